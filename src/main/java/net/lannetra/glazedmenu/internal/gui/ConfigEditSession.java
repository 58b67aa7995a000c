package net.lannetra.glazedmenu.internal.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.api.editor.ValueSlot;

import org.jetbrains.annotations.Nullable;

/** Edits to a config that are not saved yet, and the rules of what can be edited. */
public final class ConfigEditSession {
    private final Config config;
    /**
     * ConfigValue keeps Object's equals, so edits are keyed by the very instances config.values()
     * returns.
     */
    private final Map<ConfigValue<?>, Object> pending = new HashMap<>();

    public ConfigEditSession(Config config) {
        this.config = config;
    }

    /** The value as edited: the pending one, else the saved one. */
    public Object value(ConfigValue<?> value) {
        // containsKey, not a null check, so a pending null still counts as an edit.
        return pending.containsKey(value) ? pending.get(value) : value.get();
    }

    /** Edits a value; an edit back to the saved value is no edit. */
    public void put(ConfigValue<?> value, Object edited) {
        // Compared with the saved value, so modifiedCount counts only real changes.
        if (Objects.equals(edited, value.get())) pending.remove(value);
        else pending.put(value, edited);
    }

    public <T> ValueSlot<T> slot(ConfigValue<T> value) {
        return new ValueSlot<>() {
            @Override public ConfigValue<T> value() { return value; }
            // The cast holds only while everything put for this value is a T.
            @Override @SuppressWarnings("unchecked") public T get() { return (T) ConfigEditSession.this.value(value); }
            @Override public void set(T edited) { put(value, edited); }
        };
    }

    public boolean isModified(ConfigValue<?> value) {
        return pending.containsKey(value);
    }

    public boolean isDefault(ConfigValue<?> value) {
        return Objects.equals(value(value), value.defaultValue());
    }

    public int modifiedCount() {
        return pending.size();
    }

    /** Whether a pending value is one its control can't hold, such as a number out of range. */
    public boolean hasErrors() {
        // Out-of-range values can be pending. This keeps them from being saved by the screen.
        return pending.entrySet().stream().anyMatch(edit -> !edit.getKey().accepts(edit.getValue()));
    }

    private @Nullable ConfigValue<?> find(@Nullable String path) {
        // The first value with that path. A null path finds nothing.
        return path == null ? null : config.values().filter(value -> value.path().equals(path)).findFirst().orElse(null);
    }

    /** A value that needs a switch the config doesn't have is not shown. */
    public boolean isVisible(ConfigValue<?> value) {
        // A value whose switch exists is shown even while that switch is off. It is only inactive.
        return value.requires() == null || find(value.requires()) != null;
    }

    /** Whether the control has more than one value to offer. */
    public boolean isEditable(ConfigValue<?> value) {
        // A slider with min equal to max, or a cycle with one choice, can't change.
        return value.kind() == ConfigValue.Kind.SLIDER ? value.max() > value.min() : value.choices().size() > 1;
    }

    /** Whether the switch it needs is on, as edited. */
    public boolean isActive(ConfigValue<?> value) {
        ConfigValue<?> required = find(value.requires());
        // Reads the switch as edited, so turning it off greys its values before saving. Only
        // Boolean true counts as on.
        return required == null || Boolean.TRUE.equals(value(required));
    }

    /** Writes the pending values, then the config. */
    @SuppressWarnings("unchecked")
    public void save() {
        // No check here. Pending values are written as they are, then cleared, then the config
        // saves.
        pending.forEach((value, edited) -> ((ConfigValue<Object>) value).set(edited));
        pending.clear();
        config.save();
    }

    /** The config was changed elsewhere: edits it now holds are no longer pending. */
    public void onConfigChanged() {
        // Only edits that now equal the saved value go. Other edits stay pending.
        pending.entrySet().removeIf(edit -> Objects.equals(edit.getKey().get(), edit.getValue()));
    }
}
