// Stand-in for Minecraft's place of an advancement in its tree.
package net.minecraft.advancements;

import java.util.*;

import org.jetbrains.annotations.Nullable;

public final class AdvancementNode {
    private final AdvancementHolder holder;
    private final @Nullable AdvancementNode parent;
    private final List<AdvancementNode> children = new ArrayList<>();

    public AdvancementNode(AdvancementHolder holder, @Nullable AdvancementNode parent) {
        this.holder = holder;
        this.parent = parent;
        // Building a node links it to its parent here; in Minecraft the tree does that linking.
        if (parent != null) parent.children.add(this);
    }

    public AdvancementHolder holder() { return holder; }
    public Advancement advancement() { return holder.value(); }
    public @Nullable AdvancementNode parent() { return parent; }
    public Iterable<AdvancementNode> children() { return children; }
}
