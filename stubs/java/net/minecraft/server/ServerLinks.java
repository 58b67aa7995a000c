// Stand-in for the links a Minecraft server offers (the stand-in servers offer none).
package net.minecraft.server;

import java.util.List;

public record ServerLinks(List<String> entries) {
    public static final ServerLinks EMPTY = new ServerLinks(List.of());

    public boolean isEmpty() { return entries.isEmpty(); }
}
