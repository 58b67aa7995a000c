/*
 * Hooks the client's screen switches, ticks and frames. Every screen given to setScreen passes
 * through the pause, advancements and warning replacements, then the loading look, which sees the
 * screen that is actually set. The end of each tick drives the welcome popup. The ends of level
 * rendering and GUI extraction let the loading look draw over the world.
 */
package net.lannetra.glazedmenu.internal.mixin;

import net.lannetra.glazedmenu.internal.game.GlazedAdvancementsScreen;
import net.lannetra.glazedmenu.internal.game.GlazedPauseScreen;
import net.lannetra.glazedmenu.internal.game.GlazedWarningScreen;
import net.lannetra.glazedmenu.internal.game.LoadingLook;
import net.lannetra.glazedmenu.internal.gui.WelcomePopup;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Every screen switch passes the mod's replacements and the loading look; each tick may bring the welcome popup; the render pass feeds the loading look. */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen glazedmenu$replaceScreen(Screen screen) {
        // The innermost call runs first: pause, then advancements, then warnings, each seeing the
        // previous one's result.
        return LoadingLook.watch(GlazedWarningScreen.replace(GlazedAdvancementsScreen.replace(GlazedPauseScreen.replace(screen))));
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void glazedmenu$tick(CallbackInfo ci) {
        // Cast through Object because the mixin class is not statically a Minecraft.
        WelcomePopup.tick((Minecraft) (Object) this);
    }

    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void glazedmenu$afterLevel(CallbackInfo ci) {
        LoadingLook.afterLevel();
    }

    @Inject(method = "extractGui", at = @At("TAIL"))
    private void glazedmenu$overWorld(GuiGraphicsExtractor graphics, CallbackInfo ci) {
        LoadingLook.overWorld(graphics);
    }
}
