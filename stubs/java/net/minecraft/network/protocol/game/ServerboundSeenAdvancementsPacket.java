// Stand-in for Minecraft's packet telling the server which advancements tab is open, or that the screen closed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public record ServerboundSeenAdvancementsPacket(String action, @Nullable Identifier tab) implements Packet<Object> {
    public static ServerboundSeenAdvancementsPacket openedTab(Identifier tab) {
        return new ServerboundSeenAdvancementsPacket("opened_tab", tab);
    }

    public static ServerboundSeenAdvancementsPacket closedScreen() {
        return new ServerboundSeenAdvancementsPacket("closed_screen", null);
    }
}
