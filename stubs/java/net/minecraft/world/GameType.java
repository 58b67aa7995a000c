// Stand-in for Minecraft's game modes.
package net.minecraft.world;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public Component getShortDisplayName() {
        return Component.translatable("gameMode." + name().toLowerCase(Locale.ROOT));
    }
}
