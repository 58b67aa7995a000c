// Stand-in for Minecraft's client-side game mode of the player.
package net.minecraft.client.multiplayer;

import net.minecraft.world.GameType;

public record MultiPlayerGameMode(GameType getPlayerMode) {}
