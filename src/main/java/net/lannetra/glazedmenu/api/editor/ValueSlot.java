package net.lannetra.glazedmenu.api.editor;

import net.lannetra.glazedmenu.api.config.ConfigValue;

/** Where an editor reads and writes a value: the pending value of an edit session. */
public interface ValueSlot<T> {
    ConfigValue<T> value();

    /**
     * In a session, this is the pending value, else the saved one.
     */
    T get();

    void set(T value);
}
