// Stand-in for Minecraft's title screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.translatable("narrator.screen.title")); }

    @Override
    public boolean shouldCloseOnEsc() { return false; }

    /**
     * Draws no buttons, unlike the game's title screen with its menu.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, "MINECRAFT", (width - font.width("MINECRAFT")) / 2, 40, 0xFFFFFFFF, true);
        graphics.text(font, "Minecraft stand-in", 2, height - 10, 0xFFFFFFFF, true);
    }
}
