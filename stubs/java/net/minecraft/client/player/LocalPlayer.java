// Stand-in for Minecraft's player on this client, standing at the world's spawn.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.stats.StatsCounter;

public class LocalPlayer {
    public final ClientPacketListener connection;
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(ClientPacketListener connection) { this.connection = connection; }
    public StatsCounter getStats() { return stats; }
    /**
     * A fixed spot here; Minecraft's gives where the player stands.
     */
    public BlockPos blockPosition() { return new BlockPos(8, 64, -12); }
}
