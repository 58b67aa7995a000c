// Stand-in for Minecraft's overlay (such as the loading overlay), drawn over the screen.
package net.minecraft.client.gui.screens;

/**
 * Empty here; Minecraft's overlay also draws itself.
 */
public abstract class Overlay {}
