// Stand-in for Minecraft's connection to the server being played on: what the server sent (the
// advancements, the day, and its own pause-menu dialog when it offers one), and what was sent to it.
package net.minecraft.client.multiplayer;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.*;
import net.minecraft.server.ServerLinks;
import net.minecraft.server.dialog.*;
import net.minecraft.tags.DialogTags;
import net.minecraft.world.timeline.*;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only a dialog registry and a timeline registry with a 24000-tick overworld day; the one
 * dialog is server:rules, tagged for the pause screen, and only when offersDialog is set.
 */
public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements(this);
    private final RegistryAccess registries;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ClientPacketListener(boolean offersDialog) {
        Registry<Dialog> dialogs = new Registry<>();
        if (offersDialog)
            dialogs.register(ResourceKey.create(Registries.DIALOG, Identifier.fromNamespaceAndPath("server", "rules")),
                    new Dialog(new CommonDialogData(Component.literal("Server Rules"), Optional.empty())),
                    List.of(DialogTags.PAUSE_SCREEN_ADDITIONS));
        registries = new RegistryAccess(Map.of(Registries.DIALOG.identifier(), dialogs, Registries.TIMELINE.identifier(),
                new Registry<Timeline>().register(Timelines.OVERWORLD_DAY, new Timeline(24_000), List.of())));
    }

    public ClientAdvancements getAdvancements() { return advancements; }
    public RegistryAccess registryAccess() { return registries; }
    /**
     * Always empty here, while a real server can send links.
     */
    public ServerLinks serverLinks() { return ServerLinks.EMPTY; }

    public void showDialog(Holder<Dialog> dialog, @Nullable Screen parent) {
        Minecraft.getInstance().setScreen(new DialogScreen(parent, dialog.value()));
    }

    /**
     * Only records the packet in sent; nothing reaches a server.
     */
    public void send(Packet<?> packet) { sent.add(packet); }
}
