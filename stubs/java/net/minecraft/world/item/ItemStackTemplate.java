// Stand-in for Minecraft's item stack template: the item an icon shows.
package net.minecraft.world.item;

public record ItemStackTemplate(String id) {
    public ItemStack create() { return new ItemStack(id); }
}
