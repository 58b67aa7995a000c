/*
 * Builds the configs the mods screen opens. Only two ids yield any: Glazed Menu's own id gets its
 * settings, read and written by reflection on the live settings' fields, and "minecraft" gets a
 * few game options bound through getter and setter references. Both wrap their values in one
 * Source record, whose save runs the matching saver.
 */
package net.lannetra.glazedmenu.internal.source;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.internal.core.GlazedMenu;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

/** The configs a mod offers: Glazed Menu's own settings, and the game's options. */
public final class ConfigSources {
    /**
     * sections maps section keys to fallback names; sectionName uses Config's default for any key
     * not in it.
     */
    private record Source(String name, Component displayName, List<ConfigValue<?>> list, Map<String, String> sections,
                          Runnable saver) implements Config {
        @Override public Stream<? extends ConfigValue<?>> values() { return list.stream(); }
        @Override public void save() { saver.run(); }

        @Override
        public Component sectionName(String section) {
            // For example "game" becomes the key glazedmenu.options.section.game with "Game
            // Screens" as fallback.
            return sections.containsKey(section)
                    ? Component.translatableWithFallback("glazedmenu.options.section." + section, sections.get(section))
                    : Config.super.sectionName(section);
        }
    }

    private ConfigSources() {}

    public static List<Config> forMod(String modId) {
        return switch (modId) {
            // A new Source is built on each call; its values read and write the live settings, not
            // a copy made here.
            case GlazedMenu.MOD_ID -> List.of(glazedMenu());
            case "minecraft" -> List.of(gameOptions());
            default -> List.of();
        };
    }

    private static Config glazedMenu() {
        // GlazedSettings::save runs when this config saves, persisting what the values wrote into
        // the live settings.
        return new Source(GlazedMenu.MOD_ID, Component.literal("Glazed Menu"), List.of(
                setting("game.replacePause", "Pause menu"),
                setting("game.pauseLayout", "Pause menu layout").requires("game.replacePause"),
                setting("game.gameOptions", "Quick settings in the pause menu").requires("game.replacePause"),
                setting("game.replaceAdvancements", "Advancements"),
                setting("game.replaceWarnings", "World warnings"),
                setting("game.replaceLoading", "Loading screens"),
                setting("general.welcomePopup", "Welcome popup"),
                setting("general.transitions", "Transitions"),
                setting("general.darkMode", "Dark look")), Map.of("game", "Game Screens"), GlazedSettings::save);
    }

    /** A field of the settings as a value: a switch for a boolean, one of its constants for an enum. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ConfigValue<?> setting(String path, String name) {
        try {
            // The part after the first dot names a public field of Values, so "game.replacePause"
            // reads field replacePause; a missing field ends in the IllegalStateException below.
            Field field = GlazedSettings.Values.class.getField(path.substring(path.indexOf('.') + 1));
            // The default comes from a newly constructed Values; the current value comes from
            // GlazedSettings.values() through read.
            Object byDefault = field.get(new GlazedSettings.Values());
            Component label = Component.translatableWithFallback("glazedmenu.config." + path, name);
            // Any non-Boolean default is offered as one of its class's constants, labelled with
            // the first letter kept and the rest lower-cased, so a constant TWO_ROWS shows as
            // "Two_rows".
            return byDefault instanceof Boolean on
                    ? ConfigValue.toggle(path, label, on, () -> (Boolean) read(field), value -> write(field, value))
                    : ConfigValue.cycle(path, label, List.of(byDefault.getClass().getEnumConstants()), byDefault,
                    () -> read(field), value -> write(field, value))
                    .labelled(value -> Component.literal(((Enum) value).name().charAt(0) + ((Enum) value).name().substring(1).toLowerCase()));
        } catch (ReflectiveOperationException e) {
            // Thrown while the config is built, so a renamed field fails when the config is
            // opened.
            throw new IllegalStateException("No setting " + path, e);
        }
    }

    private static Object read(Field field) {
        try {
            // Read from the settings instance current at each call, so values follow any later
            // change to it.
            return field.get(GlazedSettings.values());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object value) {
        try {
            field.set(GlazedSettings.values(), value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game's options named by section, master volume as "volume_master" in percent; saved to options.txt. */
    private static Config gameOptions() {
        // Bound to the game's live options; volume is the master sound source's option instance.
        Options options = Minecraft.getInstance().options;
        var volume = options.getSoundSourceOptionInstance(SoundSource.MASTER);
        // FOV slides 30 to 110 with default 70, render distance 2 to 32 with default 12, and GUI
        // scale cycles 0 to 4 with 0 labelled Auto. Volume is kept as 0.0 to 1.0 but shown in
        // percent: 0.35 reads as 35, and a slider at 80 sets 0.8. Saving runs the options' own
        // save.
        return new Source("options", Component.translatable("menu.options"), List.of(
                ConfigValue.slider("video.fov", Component.translatableWithFallback("options.fov", "FOV"), 30, 110, 70,
                        options.fov()::get, options.fov()::set),
                ConfigValue.slider("video.renderDistance", Component.translatableWithFallback("options.renderDistance", "Render Distance"),
                        2, 32, 12, options.renderDistance()::get, options.renderDistance()::set),
                ConfigValue.cycle("video.guiScale", Component.translatableWithFallback("options.guiScale", "GUI Scale"),
                        List.of(0, 1, 2, 3, 4), 0, options.guiScale()::get, options.guiScale()::set)
                        .labelled(scale -> scale == 0 ? Component.translatableWithFallback("options.guiScale.auto", "Auto") : Component.literal("" + scale)),
                ConfigValue.slider("sound.volume_master", Component.translatableWithFallback("soundCategory.master", "Master Volume"),
                        0, 100, 100, () -> (int) Math.round(volume.get() * 100), percent -> volume.set(percent / 100.0))
                        .labelled(percent -> Component.literal(percent + "%"))), Map.of(), options::save);
    }
}
