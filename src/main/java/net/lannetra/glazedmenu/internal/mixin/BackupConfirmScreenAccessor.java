package net.lannetra.glazedmenu.internal.mixin;

import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The backup prompt's body text, which the game keeps to itself. */
@Mixin(BackupConfirmScreen.class)
public interface BackupConfirmScreenAccessor {
    /**
     * Mixin generates this getter, and the string must match the game's field name.
     */
    @Accessor("description")
    Component glazedmenu$description();
}
