// Stand-in for Minecraft's connection to the server being played on.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
