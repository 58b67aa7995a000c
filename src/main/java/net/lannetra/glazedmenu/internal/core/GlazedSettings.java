/*
 * Keeps a single Values object in memory, loaded lazily from config/glazedmenu.json the first time
 * any accessor runs and written back whole by save. Every getter and dismissWelcome go through
 * values(), so the load happens at most once per run, and changes made to the returned object are
 * what a later save writes.
 */
package net.lannetra.glazedmenu.internal.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

/** Glazed Menu's own settings, kept as JSON in the game directory's config folder. */
public final class GlazedSettings {
    public enum PauseLayout { DOCK, CARDS, SIDEBAR }

    /** The stored settings, each field at its default: every switch on. */
    public static final class Values {
        public boolean replacePause = true;
        public PauseLayout pauseLayout = PauseLayout.DOCK;
        public boolean gameOptions = true;
        public boolean replaceAdvancements = true;
        public boolean replaceWarnings = true;
        public boolean replaceLoading = true;
        public boolean welcomePopup = true;
        public boolean transitions = true;
        public boolean darkMode = true;
    }

    /**
     * Pretty printing keeps the written file readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until values() first runs; it is never reset afterwards.
     */
    private static @Nullable Values values;

    private GlazedSettings() {}

    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("glazedmenu.json");
    }

    /** The settings, read from the file on first use; a missing or broken file gives the defaults. */
    public static Values values() {
        if (values == null) {
            // Defaults are set first, so a read that fails or yields nothing leaves them in place.
            values = new Values();
            if (Files.exists(file())) {
                try {
                    // Gson builds Values with its no-argument constructor, so fields missing from
                    // the file keep their defaults.
                    Values read = GSON.fromJson(Files.readString(file()), Values.class);
                    // An empty file parses to null.
                    if (read != null) values = read;
                } catch (IOException | JsonParseException e) {
                    GlazedMenu.LOGGER.warn("Couldn't read {}: {}", file(), e.toString());
                }
            }
        }
        return values;
    }

    public static void save() {
        try {
            // Creates the config folder when needed, so a first save in a fresh game directory
            // works.
            Files.createDirectories(file().getParent());
            // Writes the whole object; with no earlier read, values() loads it or falls back to
            // the defaults first.
            Files.writeString(file(), GSON.toJson(values()));
        } catch (IOException e) {
            GlazedMenu.LOGGER.warn("Couldn't save {}: {}", file(), e.toString());
        }
    }

    public static boolean replacePause() { return values().replacePause; }
    public static PauseLayout pauseLayout() { return values().pauseLayout; }
    public static boolean gameOptions() { return values().gameOptions; }
    public static boolean replaceAdvancements() { return values().replaceAdvancements; }
    public static boolean replaceWarnings() { return values().replaceWarnings; }
    public static boolean replaceLoading() { return values().replaceLoading; }
    public static boolean welcomePopup() { return values().welcomePopup; }
    public static boolean transitions() { return values().transitions; }

    /** The welcome popup has been seen: it stays away from now on. */
    public static void dismissWelcome() {
        // Changed in memory before saving, so the write includes it.
        values().welcomePopup = false;
        save();
    }
}
