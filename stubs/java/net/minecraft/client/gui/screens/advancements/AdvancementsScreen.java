// Stand-in for Minecraft's own advancements screen.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.screens.*;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSeenAdvancementsPacket;
import org.jetbrains.annotations.Nullable;

public class AdvancementsScreen extends StandInScreen {
    /**
     * The advancements are ignored; no tabs or tree are drawn.
     */
    public AdvancementsScreen(ClientAdvancements advancements, @Nullable Screen parent) {
        super(Component.translatable("gui.advancements"), parent);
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
}
