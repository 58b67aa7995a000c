/*
 * Checks the wrapper that replaces the game's world warnings. Against a booted client, it opens
 * worlds marked old or experimental. It checks that the wrapper's backup and escape actions end
 * where the game's own would. It also calls replace directly to show which ConfirmScreens are
 * wrapped, and that wrapping the same warning twice gives back the same wrapper.
 */
package net.lannetra.glazedmenu.internal.game;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import net.lannetra.glazedmenu.Play;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class GlazedWarningScreenTest {
    @TempDir static Path dir;
    static Minecraft minecraft;

    @BeforeAll
    static void boot() {
        minecraft = Play.boot(dir);
    }

    @Test
    void backupPromptActsOnTheGamesOwn() throws Exception {
        // An old world brings up the backup prompt, wrapped but keeping the game's own title and
        // text.
        String shown = play(minecraft, "world Alpha old", "look");
        assertTrue(shown.contains("GlazedWarningScreen \"Back up this world first?\""), shown);
        assertTrue(shown.contains("This world was last played in an older"), shown);
        // Ticking the cache option shows its check icon before the backup is made.
        assertTrue(play(minecraft, "click Erase cached data", "look").contains("[icon/check]"));
        play(minecraft, "click Create Backup and Load");
        assertInstanceOf(LevelLoadingScreen.class, minecraft.screen);
        // Loading starts only after the backup is made, and exactly one backup lands in the
        // backups folder.
        try (var backups = Files.list(dir.resolve("backups"))) {
            assertEquals(1, backups.count());
        }
    }

    @Test
    void escapeIsTheGamesToAnswer() {
        play(minecraft, "world Beta experimental");
        assertInstanceOf(GlazedWarningScreen.class, minecraft.screen);
        // Escape is passed to the game's own warning, which sends the player back to the title
        // screen.
        play(minecraft, "key escape");
        assertInstanceOf(TitleScreen.class, minecraft.screen);
    }

    @Test
    void onlyTheGamesWorldWarningsAreWrappedAndAWrapperIsReused() {
        // The warning is recognised by its experimental-world title key; a second replace of the
        // same screen returns the first wrapper.
        Screen warning = new ConfirmScreen((yes, checked) -> {}, Component.translatable("selectWorld.warning.experimental.title"), Component.empty(), null);
        Screen wrapped = GlazedWarningScreen.replace(warning);
        assertInstanceOf(GlazedWarningScreen.class, wrapped);
        assertSame(wrapped, GlazedWarningScreen.replace(warning));

        Screen otherQuestion = new ConfirmScreen((yes, checked) -> {}, Component.translatable("deathScreen.quit.confirm"), Component.empty(), null);
        // A question with another title key, or any subclass, is returned untouched.
        assertSame(otherQuestion, GlazedWarningScreen.replace(otherQuestion));
        Screen subclass = new ConfirmScreen((yes, checked) -> {}, Component.translatable("selectWorld.warning.experimental.title"), Component.empty(), null) {};
        assertSame(subclass, GlazedWarningScreen.replace(subclass));

        GlazedSettings.values().replaceWarnings = false;
        try {
            assertSame(warning, GlazedWarningScreen.replace(warning));
        } finally {
            // Reset in a finally block, so a failure here does not turn off wrapping for later
            // tests.
            GlazedSettings.values().replaceWarnings = true;
        }
    }
}
