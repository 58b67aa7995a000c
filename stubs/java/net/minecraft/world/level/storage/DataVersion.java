// Stand-in for Minecraft's data version: its number and its series ("main" unless a side series).
package net.minecraft.world.level.storage;

public record DataVersion(int version, String series) {
    public boolean isSideSeries() { return !series.equals("main"); }
}
