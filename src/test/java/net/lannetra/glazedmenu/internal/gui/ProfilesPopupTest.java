/*
 * Runs the profiles popup of the config screen from start to end, with an automated boot and an
 * empty profiles file. It covers the locked state, saving edits under a name, listing, applying a
 * profile, deleting after a confirm popup, and how many profiles the list shows.
 */
package net.lannetra.glazedmenu.internal.gui;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.lannetra.glazedmenu.Play;
import net.lannetra.glazedmenu.internal.config.ConfigProfiles;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.lannetra.glazedmenu.internal.style.ConfirmPopup;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfilesPopupTest {
    @TempDir Path dir;

    @Test
    void profilesAreSavedListedUsedAndDeletedAfterAsking() throws Exception {
        System.setProperty("glazedmenu.autotest", "true");
        // An empty profiles file stands for no profiles at all, so names() starts empty.
        Files.createFile(Files.createDirectories(dir.resolve("config")).resolve("glazedmenu-profiles.json")); // empty: no profiles
        Minecraft minecraft = Play.boot(dir);
        assertInstanceOf(TitleScreen.class, minecraft.screen, "no welcome popup in automated runs");
        // Opens the mod's own config straight at the game category, over the title screen.
        minecraft.setScreen(ConfigScreen.createAt(minecraft.screen, ConfigSources.forMod("glazedmenu").getFirst(), "game", null, null));

        String locked = play(minecraft, "click Profiles", "look");
        // Until Changed or a search is on, Profiles only offers an inactive tip.
        assertTrue(locked.contains("Save\" at") && locked.contains("inactive tip \"Turn on Changed (or search) first"), locked);

        play(minecraft, "key escape", "click Pause menu layout", "click Dock", "click Changed", "click Profiles");
        play(minecraft, "click Profile name", "type  ", "click Save");
        // A name made only of blanks is refused.
        assertEquals(List.of(), ConfigProfiles.names(), "a blank name is not saved");
        play(minecraft, "click Profile name", "key backspace", "key backspace", "type Fast", "click Save", "click Profile name", "type Pretty", "click Save");
        String listed = play(minecraft, "look");
        assertTrue(listed.contains("[FlatButton \"Fast\"") && listed.contains("[FlatButton \"Pretty\"")
                && listed.contains("Sets its 1 settings"), listed);
        // The profile captures the pending, unsaved CARDS edit rather than the value on disk.
        assertEquals("[CARDS]", ConfigProfiles.read("Fast", ConfigSources.forMod("glazedmenu").getFirst()).values().toString(), "the unsaved edit");

        String used = play(minecraft, "key escape", "click Cards", "click Save", "click Profiles", "click Fast", "look");
        assertInstanceOf(ConfigScreen.class, minecraft.screen);
        // Applying Fast loads its value as a pending edit, counted as "1 unsaved", rather than
        // saving it.
        assertTrue(used.contains("1 unsaved") && used.contains("Cards"), used);

        play(minecraft, "click Profiles", "click Delete this profile");
        assertInstanceOf(ConfirmPopup.class, minecraft.screen);
        // Deletion waits for the ConfirmPopup; confirming removes only Fast.
        play(minecraft, "click Delete");
        assertEquals(List.of("Pretty"), ConfigProfiles.names());

        for (int i = 0; i < 8; i++) ConfigProfiles.save("P" + i, List.of());
        play(minecraft, "key escape", "click Profiles");
        // With nine profiles saved, only seven delete buttons are listed.
        assertEquals(7, play(minecraft, "look").split("tip \"Delete this profile\"").length - 1);
    }
}
