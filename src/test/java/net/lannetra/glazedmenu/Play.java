package net.lannetra.glazedmenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** The start's own boot and a player's typed commands, for the tests. */
public final class Play {
    private Play() {}

    public static Minecraft boot(Path gameDirectory) {
        return Main.boot(gameDirectory);
    }

    /** Runs the commands in order; returns what the last one printed. */
    public static String play(Minecraft minecraft, String... commands) {
        // Stays empty when no commands are given.
        String out = "";
        try {
            for (String command : commands) out = Main.run(minecraft, command);
        } catch (InterruptedException e) {
            // Rethrown unchecked so tests need not declare it.
            throw new IllegalStateException(e);
        }
        return out;
    }
}
