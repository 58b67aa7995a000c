/*
 * Hooks the multiplayer connect screen in two places. When a connection starts, the loading look
 * is told the target server, plus the key and name to expect. While the screen draws, and loading
 * screens are switched on in the settings, the look's background and a status panel replace the
 * game's own drawing.
 */
package net.lannetra.glazedmenu.internal.mixin;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.game.LoadingLook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Connecting tells the loading look which server is coming, and the screen wears the loading look. */
@Mixin(ConnectScreen.class)
public abstract class ConnectScreenMixin extends Screen {
    /**
     * The connect screen's current status text, which the panel shows in place of a title.
     */
    @Shadow private Component status;

    protected ConnectScreenMixin() {
        // Only satisfies Screen's constructor; the null title is never used by this mixin.
        super(null);
    }

    @Inject(method = "startConnecting", at = @At("HEAD"))
    private static void glazedmenu$connecting(Screen parent, Minecraft minecraft, ServerData server, CallbackInfo ci) {
        // Static because startConnecting is static; at HEAD, so the look knows the server before
        // the game's own connect code runs.
        LoadingLook.connecting(server);
        LoadingLook.expect(LoadingLook.serverKey(server.ip), server.name);
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void glazedmenu$look(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!GlazedSettings.replaceLoading()) return;
        // The world's picture goes over the game's backdrop, which stays where there is none.
        LoadingLook.background(graphics, width, height);
        // Passes -1f as progress, where the level loading screen passes its real progress.
        LoadingLook.panel(graphics, font, width, height, status, -1f, 0);
        // Cancelling skips the game's own drawing for this frame, so only the look shows.
        ci.cancel();
    }
}
