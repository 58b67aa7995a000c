/*
 * Checks the mods list reached from the pause menu. It shows which mods are listed and counts
 * updates, searches, and opens a mod's config screen. A second test checks how ModUpdates compares
 * version strings.
 */
package net.lannetra.glazedmenu.internal.modlist;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.lannetra.glazedmenu.Play;
import net.lannetra.glazedmenu.internal.gui.ConfigScreen;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlazedModsScreenTest {
    @TempDir Path dir;

    @Test
    void theModsListShowsUpdatesSearchesAndConfigures() throws Exception {
        System.setProperty("glazedmenu.autotest", "true");
        Minecraft minecraft = Play.boot(dir);
        // The update check runs in the background: this polls every 50 ms, for at most 5 seconds,
        // until it has counted one.
        for (int i = 0; i < 100 && ModUpdates.count() == 0; i++) Thread.sleep(50);
        assertEquals(List.of("glazedmenu", "minecraft"), ModCatalog.listed().stream().map(ModCatalog.Mod::id).toList(),
                "the library and the mod under it are left out");
        assertEquals(1, ModUpdates.count());

        play(minecraft, "world Gamma", "tick 20", "pause");
        String pause = play(minecraft, "look");
        assertTrue(pause.contains("[EntryButton \"Mods\""), pause);
        String mods = play(minecraft, "click Mods", "look");
        // The header shows the count of listed mods next to the update count.
        assertTrue(mods.contains("2 installed · 1 updates") && mods.contains("↑ 1.1.0"), mods);
        assertTrue(play(minecraft, "key ctrl+f", "type zzz", "look").contains("No mods match"));
        // Three backspaces clear "zzz", bringing back the whole list before Minecraft is opened.
        play(minecraft, "key backspace", "key backspace", "key backspace", "click Minecraft", "click Configure");
        assertInstanceOf(ConfigScreen.class, minecraft.screen);
        assertTrue(play(minecraft, "look").contains("Render Distance"));
    }

    @Test
    void newerVersionsCompareNumberByNumber() {
        // Parts compare as numbers, so 10 beats 9; a missing part counts as zero, so 2.0 equals
        // 2.0.0.
        assertTrue(ModUpdates.compare("1.10.0", "1.9.2") > 0);
        assertTrue(ModUpdates.compare("1.0", "1.0.1") < 0);
        assertEquals(0, ModUpdates.compare("2.0", "2.0.0"));
    }
}
