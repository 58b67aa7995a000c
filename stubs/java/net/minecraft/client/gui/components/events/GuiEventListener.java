// Stand-in for Minecraft's GuiEventListener: what takes clicks, keys, typing and focus.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.*;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }

    default boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }

    default boolean keyPressed(KeyEvent event) { return false; }

    default boolean charTyped(CharacterEvent event) { return false; }

    /**
     * Abstract in the game; here setting focus does nothing.
     */
    default void setFocused(boolean focused) {}

    default boolean isFocused() { return false; }
}
