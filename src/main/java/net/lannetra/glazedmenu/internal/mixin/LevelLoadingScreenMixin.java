package net.lannetra.glazedmenu.internal.mixin;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.game.LoadingLook;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.progress.ChunkLoadStatusView;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The world loading screen wears the loading look, which fades out over the world once it is there. */
@Mixin(LevelLoadingScreen.class)
public abstract class LevelLoadingScreenMixin extends Screen {
    @Shadow private float progress;
    @Shadow @Final private ChunkLoadStatusView chunks;

    protected LevelLoadingScreenMixin() {
        super(null);
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void glazedmenu$look(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // With the setting off, the game's own screen draws untouched.
        if (!GlazedSettings.replaceLoading()) return;
        // The world's picture goes over the game's backdrop, which stays where there is none.
        LoadingLook.background(graphics, width, height);
        // The chunk view is placed from the value the panel returns.
        LoadingLook.chunks(graphics, width, LoadingLook.panel(graphics, font, width, height, title, progress, 0), chunks);
        ci.cancel();
    }

    /**
     * At HEAD, the fade starts as the screen closes, so the look lingers over the arriving world.
     */
    @Inject(method = "onClose", at = @At("HEAD"))
    private void glazedmenu$fadeOut(CallbackInfo ci) {
        LoadingLook.fadeOut();
    }
}
