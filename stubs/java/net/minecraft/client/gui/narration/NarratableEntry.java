// Stand-in for Minecraft's NarratableEntry: a widget the narrator can read.
package net.minecraft.client.gui.narration;

/**
 * Empty here; Minecraft's entry must give its narration and priority.
 */
public interface NarratableEntry {}
