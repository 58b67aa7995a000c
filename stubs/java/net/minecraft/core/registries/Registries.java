// Stand-in for Minecraft's registry keys (only those the mod and the stand-ins use).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.server.dialog.Dialog;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.timeline.Timeline;

public final class Registries {
    public static final ResourceKey<Registry<Dialog>> DIALOG = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dialog"));
    public static final ResourceKey<Registry<Timeline>> TIMELINE = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("timeline"));
    public static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome"));

    private Registries() {}
}
