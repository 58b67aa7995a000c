package net.lannetra.glazedmenu.api.config;

import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

/** A mod's config: its values, in sections named by the first part of their paths. */
public interface Config {
    String name();

    Component displayName();

    Stream<? extends ConfigValue<?>> values();

    /**
     * The fallback capitalises the first letter, so "general" shows as "General". An empty section
     * name throws.
     */
    default Component sectionName(String section) {
        return Component.translatableWithFallback("glazedmenu.options.section." + section,
                Character.toUpperCase(section.charAt(0)) + section.substring(1));
    }

    /** Writes the values where they are kept. */
    void save();
}
