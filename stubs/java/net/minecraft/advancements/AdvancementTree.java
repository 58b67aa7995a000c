// Stand-in for Minecraft's advancement trees: every node by its advancement, and the roots in order.
package net.minecraft.advancements;

import java.util.*;

import org.jetbrains.annotations.Nullable;

public final class AdvancementTree {
    private final Map<AdvancementHolder, AdvancementNode> nodes = new HashMap<>();
    private final List<AdvancementNode> roots = new ArrayList<>();

    public void add(AdvancementNode node) {
        nodes.put(node.holder(), node);
        if (node.parent() == null) roots.add(node);
    }

    public @Nullable AdvancementNode get(AdvancementHolder holder) { return nodes.get(holder); }
    public List<AdvancementNode> roots() { return roots; }

    /** Every node, each after its parent. */
    public List<AdvancementNode> nodes() {
        List<AdvancementNode> all = new ArrayList<>();
        roots.forEach(root -> collect(root, all));
        return all;
    }

    private static void collect(AdvancementNode node, List<AdvancementNode> into) {
        into.add(node);
        node.children().forEach(child -> collect(child, into));
    }
}
