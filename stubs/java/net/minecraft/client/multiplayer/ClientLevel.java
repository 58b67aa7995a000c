// Stand-in for Minecraft's client-side level: the world being played, its clock, difficulty and biome.
package net.minecraft.client.multiplayer;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.world.Difficulty;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.translatable("multiplayer.status.quitting");
    private static final ResourceKey<Biome> PLAINS = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains"));

    public record ClientLevelData(Difficulty getDifficulty) {}

    private final String name;
    private final RegistryAccess registries;
    private final ClockManager clock = new ClockManager();

    public ClientLevel(String name, RegistryAccess registries) {
        this.name = name;
        this.registries = registries;
    }

    public void tick() { clock.tick(); }
    public RegistryAccess registryAccess() { return registries; }
    public ClockManager clockManager() { return clock; }
    public ClientLevelData getLevelData() { return new ClientLevelData(Difficulty.NORMAL); }
    /**
     * Ignores the position and always gives plains, unlike Minecraft, which gives the biome there.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return new Holder.Reference<>(PLAINS, new Biome()); }

    /** The colour the level is drawn in: its sky, which differs from world to world. */
    public int skyColor() { return 0xFF000000 | name.hashCode() & 0xFFFFFF; }
}
