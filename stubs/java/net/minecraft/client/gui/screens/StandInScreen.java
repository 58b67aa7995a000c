// Stand-in helper for the game's simpler screens: a title and Done, back to the screen it came from.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.*;
import org.jetbrains.annotations.Nullable;

public abstract class StandInScreen extends Screen {
    protected final @Nullable Screen parent;

    protected StandInScreen(Component title, @Nullable Screen parent) {
        super(title);
        this.parent = parent;
    }


    @Override
    protected void init() {
        addRenderableWidget(new Button(width / 2 - 100, height - 30, 200, 20, CommonComponents.GUI_DONE, b -> onClose()));
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, title, (width - font.width(title)) / 2, 15, 0xFFFFFFFF, true);
    }
}
