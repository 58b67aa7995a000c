// Stand-in for Minecraft's "Open to LAN" screen: Start LAN World publishes the world.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ShareToLanScreen extends StandInScreen {
    public ShareToLanScreen(Screen parent) { super(Component.translatable("lanServer.title"), parent); }

    @Override
    protected void init() {
        super.init();
        // No game mode, cheats or port choice here, unlike Minecraft.
        addRenderableWidget(new Button(width / 2 - 100, height - 54, 200, 20, Component.translatable("lanServer.start"), b -> {
            minecraft.getSingleplayerServer().publish();
            minecraft.setScreen(null);
        }));
    }
}
