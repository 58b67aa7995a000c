// Stand-in for Minecraft's set of registry entries.
package net.minecraft.core;

import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    int size();

    Holder<T> get(int index);

    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {
        @Override public int size() { return contents.size(); }
        @Override public Holder<T> get(int index) { return contents.get(index); }
    }
}
