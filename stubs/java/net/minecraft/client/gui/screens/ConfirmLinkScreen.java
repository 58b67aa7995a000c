// Stand-in for Minecraft's "open this link?" question; the stand-in opens no browser but says it would.
package net.minecraft.client.gui.screens;

import java.net.URI;

import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends ConfirmScreen {
    private ConfirmLinkScreen(Answer answer, URI uri) {
        // Only yes and no here; Minecraft also offers to copy the link.
        super(answer, Component.translatable("chat.link.confirmTrusted"), Component.literal(uri.toString()), null);
    }

    public static void confirmLinkNow(Screen parent, URI uri) {
        var minecraft = parent.minecraft;
        minecraft.setScreen(new ConfirmLinkScreen((yes, checked) -> {
            if (yes) System.out.println("game: opening " + uri);
            minecraft.setScreen(parent);
        }, uri));
    }
}
