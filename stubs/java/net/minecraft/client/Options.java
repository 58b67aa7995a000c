// Stand-in for Minecraft's options: a few of them, kept in options.txt in the game directory.
package net.minecraft.client;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.minecraft.sounds.SoundSource;

public class Options {
    private final Path file;
    private final Map<String, String> read = new LinkedHashMap<>();
    private final OptionInstance<Integer> fov, renderDistance, guiScale;
    private final OptionInstance<Double> masterVolume;
    public final KeyMapping keyAdvancements = new KeyMapping("key.advancements", 'L');

    public Options(Minecraft minecraft, Path gameDirectory) {
        file = gameDirectory.resolve("options.txt");
        try {
            if (Files.exists(file))
                for (String line : Files.readAllLines(file)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) read.put(line.substring(0, colon), line.substring(colon + 1));
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        fov = new OptionInstance<>(Integer.parseInt(read.getOrDefault("fov", "70")), v -> {});
        renderDistance = new OptionInstance<>(Integer.parseInt(read.getOrDefault("renderDistance", "12")), v -> {});
        guiScale = new OptionInstance<>(Integer.parseInt(read.getOrDefault("guiScale", "0")), v -> minecraft.resizeDisplay());
        masterVolume = new OptionInstance<>(Double.parseDouble(read.getOrDefault("soundCategory_master", "1.0")), v -> {});
    }

    public OptionInstance<Integer> fov() { return fov; }
    public OptionInstance<Integer> renderDistance() { return renderDistance; }
    public OptionInstance<Integer> guiScale() { return guiScale; }
    /**
     * The source is ignored here, so every sound category shares the master volume; Minecraft
     * keeps one volume per category.
     */
    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) { return masterVolume; }

    public void save() {
        read.put("fov", fov.get().toString());
        read.put("renderDistance", renderDistance.get().toString());
        read.put("guiScale", guiScale.get().toString());
        read.put("soundCategory_master", masterVolume.get().toString());
        try {
            Files.write(file, read.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
