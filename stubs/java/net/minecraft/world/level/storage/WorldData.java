// Stand-in for Minecraft's saved world data (only its name).
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
