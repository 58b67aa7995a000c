// Stand-in for Minecraft's difficulties.
package net.minecraft.world;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public Component getDisplayName() {
        return Component.translatable("options.difficulty." + name().toLowerCase(Locale.ROOT));
    }
}
