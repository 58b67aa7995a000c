/*
 * Boots a game once into a temporary directory through Play, creates the world Alpha and runs 20
 * ticks, then opens the advancements screen before each test and clears the screen after. Tests
 * drive the game with typed commands: "look" returns a text dump of the open screen that the
 * assertions search, and "click", "key" and "type" act on that screen. The expectations depend on
 * the world's advancements: their trees, counts, names and which ones are done.
 */
package net.lannetra.glazedmenu.internal.game;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.lannetra.glazedmenu.Play;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.network.protocol.game.ServerboundSeenAdvancementsPacket;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class GlazedAdvancementsScreenTest {
    @TempDir static Path dir;
    static Minecraft minecraft;

    @BeforeAll
    static void boot() {
        minecraft = Play.boot(dir);
        play(minecraft, "world Alpha", "tick 20");
    }

    @BeforeEach
    void open() {
        play(minecraft, "advancements");
    }

    @AfterEach
    void close() {
        minecraft.setScreen(null);
    }

    /** The x at which the text is drawn, or -1. */
    private static int x(String look, String text) {
        // Matches a line that ends in two spaces and the text, then takes its trimmed first
        // comma-separated field as x; for example, "  34,50  Stone Age" gives 34, and the first
        // match wins.
        for (String line : look.split("\n"))
            if (line.endsWith("  " + text)) return Integer.parseInt(line.trim().split(",")[0]);
        return -1;
    }

    @Test
    void tabsRowsAndDetailsThenTreeViewAndTheKeyCloseTellingTheServer() {
        String shown = play(minecraft, "look");
        // 4 of 7 done is 57.1%, shown as 57%.
        assertTrue(shown.contains("GlazedAdvancementsScreen") && shown.contains("4 of 7 done · 57%"), shown);
        assertTrue(shown.contains("Minecraft 3/5") && shown.contains("Gathering 1/2"), shown);
        String details = play(minecraft, "click Minecraft 3/5", "click Stone Age", "look");
        assertTrue(details.contains("Comes after") && details.contains("Leads to") && details.contains("Task"), details);

        // Tree View must switch to the game's own AdvancementsScreen, not the subclass.
        play(minecraft, "click Tree View");
        assertInstanceOf(AdvancementsScreen.class, minecraft.screen);
        assertFalse(minecraft.screen instanceof GlazedAdvancementsScreen);
        // After Escape and the l key, no screen may be open, and the closed-screen
        // seen-advancements packet must be among those sent.
        play(minecraft, "key escape", "key l");
        assertNull(minecraft.screen);
        assertTrue(minecraft.getConnection().sent.contains(ServerboundSeenAdvancementsPacket.closedScreen()));
    }

    @Test
    void hiddenAdvancementsShowOnceDoneWithoutIndentingTheirChildren() {
        String shown = play(minecraft, "look");
        assertFalse(shown.contains("Hidden Hollow"));
        // Deep Vein shares its x with Getting an Upgrade and sits 10 pixels right of Stone Age, so
        // a hidden parent adds no indent.
        assertEquals(x(shown, "Getting an Upgrade"), x(shown, "Deep Vein"));
        assertEquals(x(shown, "Stone Age") + 10, x(shown, "Deep Vein"));
    }

    @Test
    void theFiltersAndASearchAcrossTreesWithItsNotice() {
        play(minecraft, "click Gathering 1/2");
        // The filter button cycles its label: clicking All shows in-progress rows, In Progress
        // shows done rows, and Done comes next.
        String inProgress = play(minecraft, "click All", "look");
        assertTrue(inProgress.contains("Orchard Keeper") && !inProgress.contains("Collect what the land gives"), inProgress);
        String done = play(minecraft, "click In Progress", "look");
        assertTrue(done.contains("Collect what the land gives") && !done.contains("Orchard Keeper"), done);
        play(minecraft, "click Done");

        String found = play(minecraft, "key ctrl+f", "type mine", "look");
        // "  Minecraft\n" matches a line that is only the tree's name, so results are grouped
        // under their tree.
        assertTrue(found.contains("  Minecraft\n") && found.contains("Stone Age") && found.contains("Deep Vein"), found);
        assertTrue(found.contains("Mine Stone with your new Pickaxe"), "search results are flat, at full width: " + found);
        assertTrue(play(minecraft, "type zzz", "look").contains("No advancements match"));
        assertFalse(play(minecraft, "click Gathering 1/2", "look").contains("No advancements match"), "a tab clears the search");
    }

    @Test
    void aTreeThatGoesLeavesTheFirstTabChosen() {
        var screen = (GlazedAdvancementsScreen) minecraft.screen;
        var tree = minecraft.getConnection().getAdvancements().getTree();
        play(minecraft, "click Minecraft 3/5");
        // Removes the first root directly on the screen; the tick that follows lets the screen
        // react before the look.
        screen.onRemoveAdvancementRoot(tree.roots().getFirst());
        String shown = play(minecraft, "tick", "look");
        assertFalse(shown.contains("Minecraft 3/5"), shown);
        assertTrue(shown.contains("Collect what the land gives"), shown);
    }

    @Test
    void theGamesScreenShowsWithTheSwitchOff() {
        // Restored in finally because the settings are shared with the tests that run after this
        // one.
        GlazedSettings.values().replaceAdvancements = false;
        try {
            play(minecraft, "key escape", "advancements");
            assertSame(AdvancementsScreen.class, minecraft.screen.getClass());
        } finally {
            GlazedSettings.values().replaceAdvancements = true;
        }
    }
}
