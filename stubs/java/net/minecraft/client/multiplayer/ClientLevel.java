// Stand-in for Minecraft's client-side level: the world being played, with its clock.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;

public class ClientLevel {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.translatable("multiplayer.status.quitting");

    private final String name;
    private long gameTime;

    public ClientLevel(String name) {
        this.name = name;
    }

    public void tick() {
        gameTime++;
    }

    /** The colour the level is drawn in: its sky, which differs from world to world. */
    public int skyColor() {
        return 0xFF000000 | name.hashCode() & 0xFFFFFF;
    }
}
