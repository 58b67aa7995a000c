// Stand-in for Minecraft's FormattedText: text that can be measured and wrapped.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
