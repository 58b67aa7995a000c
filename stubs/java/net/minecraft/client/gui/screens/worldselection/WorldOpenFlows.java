// Stand-in for Minecraft's world opening: a save folder under the game directory, with the game's
// backup prompt for a world last played in an older version and its warning for experimental
// settings. A world's traits are kept in its level.properties.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Properties;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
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
        Properties level = read(levelId);
        traits.forEach(trait -> level.setProperty(trait, "true"));
        write(levelId, level);
    }

    private Properties read(String levelId) {
        Properties level = new Properties();
        Path file = save(levelId).resolve("level.properties");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                level.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return level;
    }

    private void write(String levelId, Properties level) {
        try {
            Files.createDirectories(save(levelId));
            try (Writer writer = Files.newBufferedWriter(save(levelId).resolve("level.properties"))) {
                level.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void openWorld(String levelId, Runnable onCancel) {
        Properties level = read(levelId);
        if (level.containsKey("old")) {
            minecraft.setScreen(new BackupConfirmScreen(onCancel, (backup, eraseCache) -> {
                if (backup) backUp(levelId);
                if (eraseCache) System.out.println("game: erased the cached data of " + levelId);
                level.remove("old");
                write(levelId, level);
                openWorld(levelId, onCancel);
            }, Component.translatable("selectWorld.backupQuestion.downgrade"),
                    Component.translatable("selectWorld.backupWarning.downgrade")));
        } else if (level.containsKey("experimental") && !level.containsKey("experimentalAccepted")) {
            minecraft.setScreen(new ConfirmScreen((yes, dontAskAgain) -> {
                if (!yes) {
                    onCancel.run();
                    return;
                }
                if (dontAskAgain) {
                    level.setProperty("experimentalAccepted", "true");
                    write(levelId, level);
                }
                minecraft.startSingleplayer(save(levelId), level.getProperty("name", levelId));
            }, Component.translatable("selectWorld.warning.experimental.title"),
                    Component.translatable("selectWorld.warning.experimental.question"),
                    Component.translatable("selectWorld.warning.experimental.dontAskAgain")));
        } else {
            minecraft.startSingleplayer(save(levelId), level.getProperty("name", levelId));
        }
    }

    private void backUp(String levelId) {
        Path from = save(levelId);
        Path to = minecraft.gameDirectory.toPath().resolve("backups").resolve(levelId + "_" + System.currentTimeMillis());
        try (Stream<Path> files = Files.walk(from)) {
            Files.createDirectories(to.getParent());
            for (Path file : files.toList()) Files.copy(file, to.resolve(from.relativize(file).toString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("game: backed up " + levelId + " to backups/" + to.getFileName());
    }
}
