// Stand-in for Minecraft's item stack: an item id, or empty.
package net.minecraft.world.item;

public record ItemStack(String id) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air");

    public boolean isEmpty() { return this == EMPTY || id.equals(EMPTY.id); }
}
