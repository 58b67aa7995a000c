// Stand-in for Minecraft's server list screen (the start connects by address instead).
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    /**
     * No parent and no list here; Minecraft's constructor takes the parent screen.
     */
    public JoinMultiplayerScreen() { super(Component.translatable("multiplayer.title")); }
}
