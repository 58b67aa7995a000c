// Stand-in for Minecraft's world list screen (the start opens worlds by name instead).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    /**
     * No parent and no list here; Minecraft's constructor takes the parent screen.
     */
    public SelectWorldScreen() { super(Component.translatable("selectWorld.title")); }
}
