// Stand-in for Minecraft's option value: a value and what follows its change.
package net.minecraft.client;

import java.util.function.Consumer;

public final class OptionInstance<T> {
    private T value;
    private final Consumer<T> onChange;

    public OptionInstance(T value, Consumer<T> onChange) {
        this.value = value;
        this.onChange = onChange;
    }

    public T get() { return value; }

    public void set(T value) {
        this.value = value;
        onChange.accept(value);
    }
}
