// Stand-in for Minecraft's pause menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    public boolean showsPauseMenu() {
        return showPauseMenu;
    }

    @Override
    protected void init() {
        if (!showPauseMenu) return;
        int x = width / 2 - 102, y = height / 4 + 8;
        addRenderableWidget(new Button(x, y, 204, 20, Component.translatable("menu.returnToGame"), b -> {
            minecraft.setScreen(null);
            minecraft.mouseHandler.grabMouse();
        }));
        addRenderableWidget(new Button(x, y + 96, 204, 20, CommonComponents.disconnectButtonLabel(minecraft.isLocalServer()),
                b -> minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, title, (width - font.width(title)) / 2, 40, 0xFFFFFFFF, true);
    }
}
