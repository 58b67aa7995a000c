// Stand-in for Minecraft's registry: entries by key, and tags naming some of them.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    /**
     * A key registered again just replaces its value and adds a second tag entry; Minecraft's
     * registries refuse duplicate keys.
     */
    public Registry<T> register(ResourceKey<T> key, T value, List<TagKey<T>> tagged) {
        entries.put(key, value);
        tagged.forEach(tag -> tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(new Holder.Reference<>(key, value)));
        return this;
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key)).map(value -> new Holder.Reference<>(key, value));
    }

    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(contents -> new HolderSet.Named<>(tag, contents));
    }
}
