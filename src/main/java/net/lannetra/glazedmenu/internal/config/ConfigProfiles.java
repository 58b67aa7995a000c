package net.lannetra.glazedmenu.internal.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.internal.core.GlazedMenu;
import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

/** Named sets of settings, by path, kept in the game directory's config/glazedmenu-profiles.json. */
public final class ConfigProfiles {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until first use, then read once. Insertion order keeps names() in the file's order.
     */
    private static @Nullable LinkedHashMap<String, JsonObject> profiles;

    /** How save reads a value: as the config screen that opened the profiles shows it. */
    public static Function<ConfigValue<?>, Object> shown = ConfigValue::get;

    private ConfigProfiles() {}

    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("glazedmenu-profiles.json");
    }

    private static LinkedHashMap<String, JsonObject> profiles() {
        if (profiles == null) {
            profiles = new LinkedHashMap<>();
            try {
                if (Files.exists(file())) {
                    Map<String, JsonObject> read = GSON.fromJson(Files.readString(file()), new TypeToken<Map<String, JsonObject>>() {}.getType());
                    // A file that can't be read is logged, and the profiles start empty. The file
                    // is not tried again.
                    if (read != null) profiles.putAll(read); // an empty file reads as null
                }
            } catch (IOException | JsonParseException e) {
                GlazedMenu.LOGGER.warn("Couldn't read {}: {}", file(), e.toString());
            }
        }
        return profiles;
    }

    private static void write() {
        try {
            Files.createDirectories(file().getParent());
            // Always writes the whole map, every profile at once.
            Files.writeString(file(), GSON.toJson(profiles()));
        } catch (IOException e) {
            GlazedMenu.LOGGER.warn("Couldn't save {}: {}", file(), e.toString());
        }
    }

    public static List<String> names() {
        // A copy, so callers can delete profiles while going through the names.
        return List.copyOf(profiles().keySet());
    }

    /** How many settings the profile holds. */
    public static int size(String name) {
        JsonObject profile = profiles().get(name);
        return profile != null ? profile.size() : 0;
    }

    /** Keeps the values' settings as shown, unsaved edits included, under the name, replacing a profile of that name. */
    public static void save(String name, List<ConfigValue<?>> values) {
        JsonObject profile = new JsonObject();
        // Keyed by the full path. Gson writes each value as JSON, so enums are stored by name.
        values.forEach(value -> profile.add(value.path(), GSON.toJsonTree(shown.apply(value))));
        // Replacing a name keeps its place in the order.
        profiles().put(name, profile);
        write();
    }

    public static void delete(String name) {
        // The file is written only when a profile was actually removed.
        if (profiles().remove(name) != null) write();
    }

    /** The profile's settings for the config's values, read back as their values' types. */
    public static Map<ConfigValue<?>, Object> read(String name, Config config) {
        Map<ConfigValue<?>, Object> read = new HashMap<>();
        // An unknown name reads as a profile with no settings.
        JsonObject profile = profiles().getOrDefault(name, new JsonObject());
        // Paths that the config no longer has are skipped. Each setting is parsed as its default's
        // class, so numbers stay Integer and enums come back as constants. JSON that Gson can't
        // turn into that class throws out of read.
        config.values().filter(value -> profile.has(value.path()))
                .forEach(value -> read.put(value, GSON.fromJson(profile.get(value.path()), value.defaultValue().getClass())));
        return read;
    }
}
