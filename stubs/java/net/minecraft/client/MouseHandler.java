// Stand-in for Minecraft's mouse handler: whether the game holds the mouse.
package net.minecraft.client;

public final class MouseHandler {
    private boolean grabbed;

    public void grabMouse() { grabbed = true; }
    public void releaseMouse() { grabbed = false; }
    public boolean isMouseGrabbed() { return grabbed; }
}
