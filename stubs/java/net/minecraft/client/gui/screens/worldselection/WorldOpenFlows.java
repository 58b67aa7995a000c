// Stand-in for Minecraft's world opening: a save folder under the game directory, with the game's
// backup prompt for a world last played in an older version and its warning for experimental
// settings. A world's traits (old, experimental, dialog) are empty files in its folder.
package net.minecraft.client.gui.screens.worldselection;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.Component;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private Path save(String levelId) {
        return minecraft.gameDirectory.toPath().resolve("saves").resolve(levelId);
    }

    /** Makes the save folder when it isn't there yet, and gives the world each of the traits. */
    public void prepare(String levelId, Collection<String> traits) {
        try {
            Files.createDirectories(save(levelId));
            for (String trait : traits) if (!has(levelId, trait)) Files.createFile(save(levelId).resolve(trait));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private boolean has(String levelId, String trait) {
        return Files.exists(save(levelId).resolve(trait));
    }

    public void openWorld(String levelId, Runnable onCancel) {
        if (has(levelId, "old")) {
            minecraft.setScreen(new BackupConfirmScreen(onCancel, (backup, eraseCache) -> {
                try {
                    if (backup) backUp(levelId);
                    // Nothing is erased here; only a line is printed.
                    if (eraseCache) System.out.println("game: erased the cached data of " + levelId);
                    Files.delete(save(levelId).resolve("old"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                openWorld(levelId, onCancel);
            }, Component.translatable("selectWorld.backupQuestion.downgrade"), Component.translatable("selectWorld.backupWarning.downgrade")));
        } else if (has(levelId, "experimental") && !has(levelId, "experimentalAccepted")) {
            minecraft.setScreen(new ConfirmScreen((yes, dontAskAgain) -> {
                if (!yes) onCancel.run();
                else {
                    if (dontAskAgain) prepare(levelId, List.of("experimentalAccepted"));
                    load(levelId);
                }
            }, Component.translatable("selectWorld.warning.experimental.title"), Component.translatable("selectWorld.warning.experimental.question"),
                    Component.translatable("selectWorld.warning.experimental.dontAskAgain")));
        } else {
            load(levelId);
        }
    }

    private void load(String levelId) {
        minecraft.startSingleplayer(save(levelId), levelId, has(levelId, "dialog"));
    }

    private void backUp(String levelId) throws IOException {
        Path from = save(levelId), to = minecraft.gameDirectory.toPath().resolve("backups").resolve(levelId + "_" + System.currentTimeMillis());
        Files.createDirectories(to.getParent());
        try (Stream<Path> files = Files.walk(from)) {
            // Copies the files into a folder named with epoch milliseconds; the game's backup is a
            // single zip file.
            for (Path file : files.toList()) Files.copy(file, to.resolve(from.relativize(file).toString()));
        }
        System.out.println("game: backed up " + levelId + " to backups/" + to.getFileName());
    }
}
