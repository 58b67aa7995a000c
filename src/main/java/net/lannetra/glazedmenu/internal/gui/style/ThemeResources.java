package net.lannetra.glazedmenu.internal.gui.style;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.internal.core.GlazedMenu;

import org.jetbrains.annotations.Nullable;

/** A mod's own theme, from the assets/MODID/glazedmenu/theme.json it ships, else the fallback. */
public final class ThemeResources {
    private static final Map<String, ConfigTheme> SHIPPED = new HashMap<>();

    private ThemeResources() {}

    public static ConfigTheme resolve(String modId, ConfigTheme fallback) {
        if (!SHIPPED.containsKey(modId)) SHIPPED.put(modId, read(modId));
        ConfigTheme theme = SHIPPED.get(modId);
        return theme != null ? theme : fallback;
    }

    private static @Nullable ConfigTheme read(String modId) {
        var stream = ThemeResources.class.getResourceAsStream("/assets/" + modId + "/glazedmenu/theme.json");
        if (stream == null) return null;
        try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, ConfigTheme.class);
        } catch (IOException | JsonParseException e) {
            GlazedMenu.LOGGER.warn("Couldn't read the theme of {}: {}", modId, e.toString());
            return null;
        }
    }
}
