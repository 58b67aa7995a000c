// Stand-in for Minecraft's player statistics.
package net.minecraft.stats;

public class StatsCounter {}
