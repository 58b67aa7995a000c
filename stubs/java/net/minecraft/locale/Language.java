// Stand-in for Minecraft's language: the English names of the game's own keys, from en_us.json.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Always English, read once from the bundled en_us.json, while Minecraft's instance follows the
 * chosen language.
 */
public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> names;

    private Language() {
        var stream = Language.class.getResourceAsStream("/assets/minecraft/lang/en_us.json");
        names = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
    }

    public static Language getInstance() { return INSTANCE; }
    public String getOrDefault(String key, String fallback) { return names.getOrDefault(key, fallback); }
}
