/*
 * Checks the config screen opened from the title screen's Screen Settings. Edits there are shown
 * as unsaved and counted, Save writes them to config/glazedmenu.json, and search and the Changed
 * filter narrow what is listed. The client is booted for this one test into a fresh folder.
 */
package net.lannetra.glazedmenu.internal.gui;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import net.lannetra.glazedmenu.Play;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @TempDir Path dir;

    @Test
    void screenSettingsOpensGameScreensWhereEditsAreMarkedCountedSavedAndFiltered() throws Exception {
        Minecraft minecraft = Play.boot(dir);
        play(minecraft, "click Screen Settings");
        assertInstanceOf(ConfigScreen.class, minecraft.screen);
        String game = play(minecraft, "look");
        assertTrue(game.contains("Pause menu layout") && !game.contains("Welcome popup"), game);

        String edited = play(minecraft, "click Pause menu layout", "click Dock", "click Pause menu", "click On", "look");
        // Two edits are pending, so the screen shows "2 unsaved" along with the new values.
        assertTrue(edited.contains("2 unsaved") && edited.contains("Cards") && edited.contains("Off"), edited);
        play(minecraft, "click Save");
        String saved = Files.readString(dir.resolve("config/glazedmenu.json"));
        assertTrue(saved.contains("\"pauseLayout\": \"CARDS\"") && saved.contains("\"replacePause\": false"), saved);

        // Ctrl+F starts a search that finds the welcome popup setting from the game category.
        String found = play(minecraft, "key ctrl+f", "type welcome", "look");
        assertTrue(found.contains("Welcome popup") && !found.contains("Pause menu layout"), found);
        // Seven backspaces clear the seven letters of "welcome"; Changed then lists only values
        // that differ, so the pause entries stay out.
        String changed = play(minecraft, "key backspace", "key backspace", "key backspace", "key backspace",
                "key backspace", "key backspace", "key backspace", "click Changed", "look");
        assertTrue(changed.contains("Pause menu layout") && !changed.contains("Advancements"), changed);
        assertTrue(changed.contains("Pause menu  ") || changed.contains("Pause menu\n"), changed);
        // Nothing in General was edited, so with Changed still on, Transitions is not listed
        // there.
        assertFalse(play(minecraft, "click General", "look").contains("Transitions"), "nothing changed there");
    }
}
