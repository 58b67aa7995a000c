// Stand-in for Minecraft's connection to the server being played on; it keeps what it sent.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements(this);
    public final List<Packet<?>> sent = new ArrayList<>();

    public ClientAdvancements getAdvancements() {
        return advancements;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
    }
}
