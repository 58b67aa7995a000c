// Stand-in for Minecraft's pause menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.*;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    public boolean showsPauseMenu() { return showPauseMenu; }

    @Override
    protected void init() {
        if (!showPauseMenu) return;
        int x = width / 2 - 102, y = height / 4 + 8;
        addRenderableWidget(new MultiLineTextWidget(0, 40, width, title, font));
        addRenderableWidget(new Button(x, y, 204, 20, Component.translatable("menu.returnToGame"), b -> {
            minecraft.setScreen(null);
            minecraft.mouseHandler.grabMouse();
        }));
        // Fewer buttons than the game's pause menu: no statistics, feedback, bug report, LAN or
        // player reporting buttons, so those spots stay empty.
        addRenderableWidget(new Button(x, y + 24, 98, 20, Component.translatable("gui.advancements"),
                b -> minecraft.setScreen(new AdvancementsScreen(minecraft.player.connection.getAdvancements(), this))));
        addRenderableWidget(new Button(x, y + 72, 98, 20, Component.translatable("menu.options"),
                b -> minecraft.setScreen(new OptionsScreen(this, minecraft.options, true))));
        addRenderableWidget(new Button(x, y + 96, 204, 20, CommonComponents.disconnectButtonLabel(minecraft.isLocalServer()),
                b -> minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)));
    }
}
