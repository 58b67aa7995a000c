// Stand-in for Minecraft's built-in dialogs.
package net.minecraft.server.dialog;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

/**
 * Keys only: the registries ClientPacketListener builds hold no dialog under either, so looking
 * them up gives an empty Optional.
 */
public final class Dialogs {
    public static final ResourceKey<Dialog> CUSTOM_OPTIONS = ResourceKey.create(Registries.DIALOG, Identifier.withDefaultNamespace("custom_options"));
    public static final ResourceKey<Dialog> SERVER_LINKS = ResourceKey.create(Registries.DIALOG, Identifier.withDefaultNamespace("server_links"));

    private Dialogs() {}
}
