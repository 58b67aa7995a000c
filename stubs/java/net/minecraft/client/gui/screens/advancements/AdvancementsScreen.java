// Stand-in for Minecraft's own advancements screen: the trees by their roots.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSeenAdvancementsPacket;

import org.jetbrains.annotations.Nullable;

public class AdvancementsScreen extends Screen {
    private final ClientAdvancements advancements;
    private final @Nullable Screen parent;

    public AdvancementsScreen(ClientAdvancements advancements, @Nullable Screen parent) {
        super(Component.translatable("gui.advancements"));
        this.advancements = advancements;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(new Button(width / 2 - 100, height - 30, 200, 20, CommonComponents.GUI_DONE, b -> onClose()));
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void removed() {
        if (minecraft.getConnection() != null) minecraft.getConnection().send(ServerboundSeenAdvancementsPacket.closedScreen());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!minecraft.options.keyAdvancements.matches(event)) return super.keyPressed(event);
        minecraft.setScreen(null);
        minecraft.mouseHandler.grabMouse();
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, title, 20, 20, 0xFFFFFFFF, true);
        int y = 40;
        for (AdvancementNode root : advancements.getTree().roots()) {
            graphics.text(font, root.advancement().display().orElseThrow().getTitle(), 30, y, 0xFFFFFFFF, true);
            y += 12;
        }
    }
}
