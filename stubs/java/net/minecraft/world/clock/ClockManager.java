// Stand-in for Minecraft's world clock: the ticks the level has run.
package net.minecraft.world.clock;

public final class ClockManager {
    private long ticks;

    public void tick() { ticks++; }
    public long ticks() { return ticks; }
}
