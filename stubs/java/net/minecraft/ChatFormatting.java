// Stand-in for Minecraft's text formatting codes (only what the mod uses).
package net.minecraft;

public enum ChatFormatting {
    BOLD
}
