// Stand-in for Minecraft's version.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public record WorldVersion(String name, boolean stable, DataVersion dataVersion) {}
