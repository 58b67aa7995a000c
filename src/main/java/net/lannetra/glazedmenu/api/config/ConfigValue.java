/*
 * Describes one setting for a config screen without holding its value: reads and writes go through
 * the getter and setter it was built with, so the stored value lives wherever those point. A value
 * is made by one of the three factories, which fix its kind, then may be given a label function
 * and a required switch by the chaining methods. Editors use kind, choices and range to pick and
 * bound their control, and accepts tells an edit session whether a pending value fits.
 */
package net.lannetra.glazedmenu.api.config;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * One setting: its path ("section.key"), its name, how it is read and written, and its control: a
 * switch, a whole number in a range, or one of a few choices.
 */
public final class ConfigValue<T> {
    public enum Kind { TOGGLE, SLIDER, CYCLE }

    private final String path;
    private final Component displayName;
    private final Kind kind;
    private final T defaultValue;
    private final List<T> choices;
    /**
     * Inclusive bounds of a slider; toggles and cycles carry 0 and 0.
     */
    private final int min, max;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    /**
     * Turns a value into the text shown for it; by default its String.valueOf form, so 5 shows as
     * "5".
     */
    private Function<T, Component> label = value -> Component.literal(String.valueOf(value));
    /**
     * Path of the switch this value depends on, or null when it stands alone.
     */
    private @Nullable String requires;

    private ConfigValue(String path, Component displayName, Kind kind, T defaultValue, List<T> choices, int min, int max,
                        Supplier<T> getter, Consumer<T> setter) {
        this.path = path;
        this.displayName = displayName;
        this.kind = kind;
        this.defaultValue = defaultValue;
        this.choices = choices;
        this.min = min;
        this.max = max;
        this.getter = getter;
        this.setter = setter;
    }

    public static ConfigValue<Boolean> toggle(String path, Component name, boolean defaultValue, Supplier<Boolean> get, Consumer<Boolean> set) {
        // A toggle is a cycle over true then false, so the same button control can flip it.
        return new ConfigValue<>(path, name, Kind.TOGGLE, defaultValue, List.of(true, false), 0, 0, get, set)
                .labelled(on -> on ? Component.translatableWithFallback("options.on", "On") : Component.translatableWithFallback("options.off", "Off"));
    }

    public static ConfigValue<Integer> slider(String path, Component name, int min, int max, int defaultValue, Supplier<Integer> get, Consumer<Integer> set) {
        // A slider keeps no choices; accepts and the editor go by min and max instead.
        return new ConfigValue<>(path, name, Kind.SLIDER, defaultValue, List.of(), min, max, get, set);
    }

    public static <T> ConfigValue<T> cycle(String path, Component name, List<T> choices, T defaultValue, Supplier<T> get, Consumer<T> set) {
        return new ConfigValue<>(path, name, Kind.CYCLE, defaultValue, choices, 0, 0, get, set);
    }

    /**
     * Replaces the label function and returns this value, so the call chains after a factory.
     */
    public ConfigValue<T> labelled(Function<T, Component> label) {
        this.label = label;
        return this;
    }

    /** Makes the value act only while the switch at that path is on. */
    public ConfigValue<T> requires(String switchPath) {
        this.requires = switchPath;
        return this;
    }

    public String path() { return path; }
    /**
     * The text before the first dot: "video.fov" gives "video"; the path must contain a dot.
     */
    public String section() { return path.substring(0, path.indexOf('.')); }
    public Component displayName() { return displayName; }
    public Kind kind() { return kind; }
    public T defaultValue() { return defaultValue; }
    public List<T> choices() { return choices; }
    public int min() { return min; }
    public int max() { return max; }
    public @Nullable String requires() { return requires; }
    public T get() { return getter.get(); }
    public void set(T value) { setter.accept(value); }
    public Component describe(T value) { return label.apply(value); }

    /** Whether its control can hold the value: one of the choices, or a whole number in the range. */
    public boolean accepts(@Nullable Object value) {
        // For a slider from 0 to 10, 7 passes and 11 fails; for the other kinds a value, null
        // included, passes only if it equals one of the choices.
        return kind == Kind.SLIDER ? value instanceof Integer number && number >= min && number <= max
                : choices.stream().anyMatch(choice -> Objects.equals(choice, value));
    }
}
