/*
 * Passes the id of the level about to open to the loading look before openWorld does any of its
 * own work.
 */
package net.lannetra.glazedmenu.internal.mixin;

import net.lannetra.glazedmenu.internal.game.LoadingLook;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Opening a world tells the loading look which world is coming. */
@Mixin(WorldOpenFlows.class)
public abstract class WorldOpenFlowsMixin {
    @Inject(method = "openWorld", at = @At("HEAD"))
    private void glazedmenu$expectWorld(String levelId, Runnable onCancel, CallbackInfo ci) {
        // The level id is all the look gets here; the loading screens use it later.
        LoadingLook.expectWorld(levelId);
    }
}
