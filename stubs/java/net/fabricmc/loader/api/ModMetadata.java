// Stand-in for the Fabric loader's mod metadata: read from a mod's fabric.mod.json.
package net.fabricmc.loader.api;

import java.util.*;

import com.google.gson.*;

public final class ModMetadata {
    private final JsonObject json;

    ModMetadata(JsonObject json) {
        this.json = json;
    }

    private String text(String key, String fallback) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : fallback;
    }

    public String getId() { return text("id", ""); }
    public String getName() { return text("name", getId()); }
    public String getVersion() { return text("version", ""); }
    public String getDescription() { return text("description", ""); }

    /** A value of the "custom" block, as written in the file. */
    public Optional<JsonElement> getCustomValue(String key) {
        // Fabric's own getCustomValue returns its CustomValue type or null; this stub gives the
        // raw Gson element in an Optional.
        return json.has("custom") ? Optional.ofNullable(json.getAsJsonObject("custom").get(key)) : Optional.empty();
    }

    List<String> strings(JsonElement array) {
        return array == null ? List.of() : array.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList();
    }

    List<String> mixinConfigs() { return strings(json.get("mixins")); }

    List<String> entrypoints(String type) {
        JsonObject entrypoints = json.getAsJsonObject("entrypoints");
        return entrypoints == null ? List.of() : strings(entrypoints.get(type));
    }
}
