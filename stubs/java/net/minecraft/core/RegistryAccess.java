// Stand-in for Minecraft's registries as a server sends them.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;

public record RegistryAccess(Map<Identifier, Registry<?>> registries) {
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = registries.get(key.identifier());
        if (registry == null) throw new IllegalStateException("Missing registry " + key.identifier());
        return (Registry<T>) registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable((Registry<T>) registries.get(key.registry())).flatMap(registry -> registry.get(key));
    }
}
