/*
 * Checks the rules of a ConfigEditSession and of saved profiles against the game options and the
 * mod's own settings. The checks cover pending edits, errors, defaults, switches that turn values
 * on, visibility, saving and profiles. All tests share one booted client, so any change to a game
 * option is set back before a test ends.
 */
package net.lannetra.glazedmenu.internal.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;

import net.lannetra.glazedmenu.Play;
import net.lannetra.glazedmenu.api.config.*;
import net.lannetra.glazedmenu.internal.config.ConfigProfiles;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ConfigRulesTest {
    @TempDir static Path dir;
    static Minecraft minecraft;

    @BeforeAll
    static void boot() {
        minecraft = Play.boot(dir);
    }

    private static ConfigValue<?> value(Config config, String path) {
        // Matches the path exactly and throws NoSuchElementException when no value has it.
        return config.values().filter(value -> value.path().equals(path)).findFirst().orElseThrow();
    }

    @Test
    void pendingEditsErrorsAndDefaults() {
        Config options = ConfigSources.forMod("minecraft").getFirst();
        ConfigEditSession session = new ConfigEditSession(options);
        ConfigValue<?> fov = value(options, "video.fov");
        // The saved field of view is 70 here, so an edit to 90 counts as one change, and putting
        // 70 back leaves none.
        session.put(fov, 90);
        assertEquals(1, session.modifiedCount());
        assertFalse(session.isDefault(fov));
        session.put(fov, 70);
        assertEquals(0, session.modifiedCount(), "an edit back to the saved value is no edit");
        // An out-of-range 200 puts the session in error; a valid 110 clears it.
        session.put(fov, 200);
        assertTrue(session.hasErrors());
        session.put(fov, 110);
        assertFalse(session.hasErrors());
        // A change made outside the session becomes the new saved value once onConfigChanged runs,
        // so the pending 110 no longer counts as an edit.
        minecraft.options.fov().set(110);
        session.onConfigChanged();
        assertEquals(0, session.modifiedCount());
        // Set back to 70, since the other tests share this client.
        minecraft.options.fov().set(70);
    }

    @Test
    void aValueActsOnlyWhileItsSwitchIsOnAndIsHiddenWithoutIt() {
        Config glazed = ConfigSources.forMod("glazedmenu").getFirst();
        ConfigEditSession session = new ConfigEditSession(glazed);
        ConfigValue<?> layout = value(glazed, "game.pauseLayout");
        assertTrue(session.isActive(layout) && session.isVisible(layout) && session.isEditable(layout));
        // Switches are read from pending edits: turning replacePause off in the session makes the
        // layout inactive before anything is saved, while replaceLoading stays active.
        session.put(value(glazed, "game.replacePause"), false);
        assertFalse(session.isActive(layout));
        assertTrue(session.isActive(value(glazed, "game.replaceLoading")));

        // With minimum, maximum and value all 3, the slider has nothing to edit, and it requires a
        // path that no value has, so it is hidden too.
        ConfigValue<Integer> orphan = ConfigValue.slider("x.y", net.minecraft.network.chat.Component.empty(), 3, 3, 3, () -> 3, v -> {})
                .requires("x.missing");
        assertFalse(session.isVisible(orphan));
        assertFalse(session.isEditable(orphan), "a range of one value has nothing to edit");
    }

    @Test
    void saveWritesThePendingValuesThenTheConfig() throws Exception {
        Config options = ConfigSources.forMod("minecraft").getFirst();
        ConfigEditSession session = new ConfigEditSession(options);
        session.put(value(options, "sound.volume_master"), 50);
        session.put(value(options, "video.guiScale"), 3);
        // Saving applies the pending values and then writes the config. Master volume 50 becomes
        // 0.5 in options.txt, and GUI scale 3 changes the GUI width to 640.
        session.save();
        assertEquals(0.5, minecraft.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.MASTER).get());
        String file = Files.readString(dir.resolve("options.txt"));
        assertTrue(file.contains("soundCategory_master:0.5") && file.contains("guiScale:3"), file);
        assertEquals(640, minecraft.guiWidth(), "the GUI scale takes effect");
        assertEquals(List.of("video.fov", "video.renderDistance", "video.guiScale", "sound.volume_master"),
                options.values().map(ConfigValue::path).toList());
    }

    @Test
    void profilesRoundTripAndReplaceByName() {
        Config glazed = ConfigSources.forMod("glazedmenu").getFirst();
        ConfigValue<?> layout = value(glazed, "game.pauseLayout"), transitions = value(glazed, "general.transitions");
        ConfigProfiles.save("A", List.of(layout, transitions));
        ConfigProfiles.save("B", List.of(layout));
        GlazedSettings.values().pauseLayout = GlazedSettings.PauseLayout.SIDEBAR;
        // Saving under an existing name replaces the whole profile: A then holds only the layout,
        // with the SIDEBAR value it had when saved again, while B keeps DOCK from its own save.
        ConfigProfiles.save("A", List.of(layout));
        assertEquals(List.of("A", "B"), ConfigProfiles.names());
        assertEquals(1, ConfigProfiles.size("A"));
        assertEquals(Map.of(layout, GlazedSettings.PauseLayout.SIDEBAR), ConfigProfiles.read("A", glazed));
        assertEquals(Map.of(layout, GlazedSettings.PauseLayout.DOCK), ConfigProfiles.read("B", glazed));
        // Read against a config that has none of its values, a profile gives an empty map.
        assertEquals(Map.of(), ConfigProfiles.read("A", ConfigSources.forMod("minecraft").getFirst()));
    }
}
