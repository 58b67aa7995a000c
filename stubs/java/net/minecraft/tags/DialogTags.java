// Stand-in for Minecraft's dialog tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dialog.Dialog;

public final class DialogTags {
    public static final TagKey<Dialog> PAUSE_SCREEN_ADDITIONS = new TagKey<>(Registries.DIALOG, Identifier.withDefaultNamespace("pause_screen_additions"));

    private DialogTags() {}
}
