// Stand-in for Minecraft's key press event (GLFW key codes).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    /**
     * Bit 2 only; Minecraft reads the Command key instead on macOS.
     */
    public boolean hasControlDown() { return (modifiers & 2) != 0; }
}
