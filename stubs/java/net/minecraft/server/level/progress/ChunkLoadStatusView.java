// Stand-in for Minecraft's view of the spawn chunks being loaded.
package net.minecraft.server.level.progress;

public interface ChunkLoadStatusView {
    int radius();

    /** Whether the chunk at x, z (each from -radius to radius) is loaded. */
    boolean isLoaded(int x, int z);
}
