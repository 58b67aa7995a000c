// Stand-in for Minecraft's built-in timelines.
package net.minecraft.world.timeline;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public final class Timelines {
    public static final ResourceKey<Timeline> OVERWORLD_DAY = ResourceKey.create(Registries.TIMELINE, Identifier.withDefaultNamespace("overworld_day"));

    private Timelines() {}
}
