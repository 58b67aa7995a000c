// Stand-in for Minecraft's screen shown while connecting to a server: every server answers, and
// the player joins after a moment.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    private static final int JOIN_TICKS = 30;

    private final Screen parent;
    private final ServerData server;
    private Component status;
    private int ticks;

    private ConnectScreen(Screen parent, ServerData server) {
        super(Component.translatable("connect.connecting"));
        this.parent = parent;
        this.server = server;
        this.status = title;
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerData server) {
        minecraft.setScreen(new ConnectScreen(parent, server));
    }

    @Override
    public void tick() {
        // No network here: the text turns to joining at tick 10 and the player joins at tick 30.
        if (++ticks == JOIN_TICKS / 3) status = Component.translatable("connect.joining");
        if (ticks == JOIN_TICKS) {
            minecraft.joinServer(server);
            minecraft.setScreen(null);
        }
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, status, (width - font.width(status)) / 2, height / 2 - 20, 0xFFFFFFFF, true);
    }
}
