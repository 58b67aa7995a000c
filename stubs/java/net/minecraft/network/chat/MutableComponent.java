// Stand-in for Minecraft's MutableComponent: contents, appended siblings and a bold style.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private boolean bold;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents getContents() { return contents; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public boolean isBold() { return bold; }

    /**
     * Only BOLD has any effect; every other formatting is ignored, where Minecraft applies colours
     * and the other styles too.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        bold |= format == ChatFormatting.BOLD;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    @Override
    public String toString() { return getString(); }
}
