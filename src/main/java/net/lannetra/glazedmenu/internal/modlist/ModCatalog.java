package net.lannetra.glazedmenu.internal.modlist;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.jetbrains.annotations.Nullable;

/**
 * The mods the loader found. A mod's "modmenu" custom block marks a library (its "badges") and names
 * the mod it belongs under (its "parent"), as mods commonly write it.
 */
public final class ModCatalog {
    public record Mod(String id, String name, String version, String description, boolean library, @Nullable String parent) {}

    /** Read once: the loader's mods don't change while the game runs. */
    private static @Nullable List<Mod> all;

    private ModCatalog() {}

    public static List<Mod> all() {
        // Built on first use. Later calls return the same list.
        if (all == null) all = read();
        return all;
    }

    private static List<Mod> read() {
        return FabricLoader.getInstance().getAllMods().stream().map(container -> {
            var metadata = container.getMetadata();
            JsonObject menu = metadata.getCustomValue("modmenu").filter(JsonElement::isJsonObject)
                    .map(JsonElement::getAsJsonObject).orElseGet(JsonObject::new);
            // A library only when its badges list the string "library".
            boolean library = menu.has("badges") && menu.getAsJsonArray("badges").contains(new JsonPrimitive("library"));
            return new Mod(metadata.getId(), metadata.getName(), metadata.getVersion(), metadata.getDescription(), library,
                    menu.has("parent") ? menu.get("parent").getAsString() : null);
        }).sorted(Comparator.comparing(Mod::name, String.CASE_INSENSITIVE_ORDER)).toList();
    }

    /** Whether the mod belongs under another mod that is installed. */
    public static boolean isChild(Mod mod) {
        // A parent that isn't installed leaves the mod listed on its own.
        return mod.parent() != null && all().stream().anyMatch(other -> other.id().equals(mod.parent()));
    }

    /** The mods the list shows: neither libraries nor mods under another. */
    public static List<Mod> listed() {
        // Recomputed on every call, not cached.
        return all().stream().filter(mod -> !mod.library() && !isChild(mod)).toList();
    }
}
