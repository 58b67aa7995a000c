// Stand-in for Minecraft's ComponentContents: what a text component holds of its own.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
