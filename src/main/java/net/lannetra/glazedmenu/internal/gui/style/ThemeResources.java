/*
 * Resolves a mod's shipped theme by reading a JSON resource from the classpath once per mod id and
 * caching the outcome, absence included, so later calls skip the lookup and return the fallback
 * whenever nothing usable was found.
 */
package net.lannetra.glazedmenu.internal.gui.style;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.internal.core.GlazedMenu;

/** A mod's own theme, from the assets/MODID/glazedmenu/theme.json it ships, else the fallback. */
public final class ThemeResources {
    /**
     * An empty Optional is cached for a missing or unparsable theme, so neither is looked up or
     * retried again.
     */
    private static final Map<String, Optional<ConfigTheme>> SHIPPED = new HashMap<>();

    private ThemeResources() {}

    public static ConfigTheme resolve(String modId, ConfigTheme fallback) {
        return SHIPPED.computeIfAbsent(modId, ThemeResources::read).orElse(fallback);
    }

    private static Optional<ConfigTheme> read(String modId) {
        var stream = ThemeResources.class.getResourceAsStream("/assets/" + modId + "/glazedmenu/theme.json");
        try {
            return stream == null ? Optional.empty() : Optional.of(new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), ConfigTheme.class));
        } catch (JsonParseException e) {
            // Only a parse error is logged; a mod that ships no theme is quietly empty.
            GlazedMenu.LOGGER.warn("Couldn't read the theme of {}: {}", modId, e.toString());
            return Optional.empty();
        }
    }
}
