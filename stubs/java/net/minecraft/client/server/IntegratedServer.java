// Stand-in for Minecraft's integrated server: a singleplayer world from its save folder, whose
// spawn chunks load a few each tick.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.level.progress.ChunkLoadStatusView;
import net.minecraft.world.level.storage.*;

/**
 * Loading is counted, not real: 8 of the 121 chunks of an 11 by 11 square load each tick, so
 * isReady turns true on the 16th tick.
 */
public class IntegratedServer implements ChunkLoadStatusView {
    private static final int RADIUS = 5, SIDE = 2 * RADIUS + 1, CHUNKS_PER_TICK = 8;

    private final Path worldPath;
    private final String levelName;
    public final boolean offersDialog;
    private int loaded;
    private boolean published;

    public IntegratedServer(Path worldPath, String levelName, boolean offersDialog) {
        this.worldPath = worldPath;
        this.levelName = levelName;
        this.offersDialog = offersDialog;
    }

    public boolean isPublished() { return published; }
    public void publish() { published = true; }
    public void tick() { loaded = Math.min(SIDE * SIDE, loaded + CHUNKS_PER_TICK); }
    public boolean isReady() { return loaded == SIDE * SIDE; }
    public float progress() { return loaded / (float) (SIDE * SIDE); }

    @Override
    public int radius() { return RADIUS; }

    @Override
    public boolean isLoaded(int x, int z) { return (z + RADIUS) * SIDE + x + RADIUS < loaded; }
    public WorldData getWorldData() { return () -> levelName; }
    public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.id()); }
}
