// Stand-in for Minecraft's timeline: a period of the world clock, such as the day.
package net.minecraft.world.timeline;

import net.minecraft.world.clock.ClockManager;

public record Timeline(int periodTicks) {
    public long getPeriodCount(ClockManager clock) { return clock.ticks() / periodTicks; }
}
