// Stand-in for Minecraft's player reporting screen: the stand-in servers have no other players.
package net.minecraft.client.gui.screens.social;

import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.Component;

public class SocialInteractionsScreen extends StandInScreen {
    public SocialInteractionsScreen(Screen parent) {
        super(Component.translatable("gui.socialInteractions.title"), parent);
    }
}
