// Stand-in for Minecraft's constants (only the version).
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public final class SharedConstants {
    private static final WorldVersion VERSION = new WorldVersion("1.21.11", true, new DataVersion(4671, "main"));

    private SharedConstants() {}

    public static WorldVersion getCurrentVersion() { return VERSION; }
}
