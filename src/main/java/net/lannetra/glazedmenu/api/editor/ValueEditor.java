package net.lannetra.glazedmenu.api.editor;

import net.minecraft.client.gui.components.AbstractWidget;

/** A control editing one value. */
public interface ValueEditor {
    /**
     * The widget the screen places. Both editors return themselves.
     */
    AbstractWidget widget();

    void setActive(boolean active);

    /** Shows the slot's value again, after it changed elsewhere. */
    void refresh();
}
