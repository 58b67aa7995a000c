// Stand-in for how Minecraft shows an advancement.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStackTemplate;

public record DisplayInfo(ItemStackTemplate getIcon, Component getTitle, Component getDescription,
                          AdvancementType getType, boolean isHidden) {}
