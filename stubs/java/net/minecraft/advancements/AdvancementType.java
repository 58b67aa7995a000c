// Stand-in for Minecraft's kinds of advancement.
package net.minecraft.advancements;

public enum AdvancementType { TASK, GOAL, CHALLENGE }
