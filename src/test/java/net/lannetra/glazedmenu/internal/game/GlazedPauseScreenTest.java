/*
 * Drives one booted game client through scripted plays to check the replacement pause menu: its
 * entries and the screens they open, the delayed save of a quick setting, the look toggle, when
 * the game's own pause screen is swapped out, how each layout drops parts as the window shrinks,
 * and how a server connection changes the entries. The client is booted once for the class into a
 * shared temporary folder with the world Gamma loaded, so every test starts from, and must return
 * to, that state. After each test the screen is closed and the layout reset to DOCK, which keeps
 * the tests independent of their order.
 */
package net.lannetra.glazedmenu.internal.game;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import net.lannetra.glazedmenu.Play;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.core.GlazedSettings.PauseLayout;
import net.lannetra.glazedmenu.internal.modlist.GlazedModsScreen;
import net.lannetra.glazedmenu.internal.style.DropdownScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.social.SocialInteractionsScreen;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class GlazedPauseScreenTest {
    @TempDir static Path dir;
    static Minecraft minecraft;

    @BeforeAll
    static void boot() {
        // Must be set before Play.boot; without it the first title screen gets the welcome popup,
        // as WelcomePopupTest shows.
        System.setProperty("glazedmenu.autotest", "true");
        minecraft = Play.boot(dir);
        // The server test replays this same script at its end to put the shared client back into
        // this world.
        play(minecraft, "world Gamma dialog", "tick 20");
    }

    @AfterEach
    void backToTheWorld() {
        minecraft.setScreen(null);
        // Tests that switch layouts leave their last choice behind, so it is put back here.
        GlazedSettings.values().pauseLayout = PauseLayout.DOCK;
    }

    @Test
    void eachEntryOpensItsScreen() {
        String shown = play(minecraft, "pause", "wait 0.3", "look");
        assertTrue(shown.contains("Gamma · Day 0") && shown.contains("Survival") && shown.contains("Normal"), shown);
        // In singleplayer, LAN sharing and Server Rules are offered and Player Reporting is not; a
        // server reverses this.
        assertTrue(shown.contains("Open to LAN") && shown.contains("Server Rules") && !shown.contains("Player Reporting"), shown);
        Object[][] entries = {{"Advancements", GlazedAdvancementsScreen.class}, {"Statistics", StatsScreen.class},
                {"Options...", OptionsScreen.class}, {"Mods", GlazedModsScreen.class}, {"Open to LAN", ShareToLanScreen.class},
                {"Server Rules", DialogScreen.class}, {"Feedback...", DropdownScreen.class}};
        // Each entry is clicked from a fresh vanilla PauseScreen(true); setting it shows the
        // glazed menu, since such a screen is replaced on its way in.
        for (Object[] entry : entries) {
            play(minecraft, "click " + entry[0]);
            assertInstanceOf((Class<?>) entry[1], minecraft.screen, (String) entry[0]);
            minecraft.setScreen(new PauseScreen(true));
        }
        // Report Bugs does not leave the pause screen at once: the link confirmation only appears
        // one tick later.
        play(minecraft, "click Feedback...", "click Report Bugs");
        assertInstanceOf(GlazedPauseScreen.class, minecraft.screen);
        play(minecraft, "tick");
        assertInstanceOf(ConfirmLinkScreen.class, minecraft.screen, "the chosen link is confirmed on the next tick");
    }

    @Test
    void aQuickSettingIsSavedAfterEightQuietTicksAndBackToGameGrabsTheMouse() throws Exception {
        // Eight ticks with no further input are not yet enough to write options.txt; the ninth is.
        // This relies on no earlier test in this class writing options.txt to the shared folder.
        play(minecraft, "pause", "wait 0.3", "click 100%", "key left", "tick 8");
        assertFalse(Files.exists(dir.resolve("options.txt")));
        play(minecraft, "tick");
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("soundCategory_master:0.4"));
        play(minecraft, "click Back to Game");
        assertNull(minecraft.screen);
        assertTrue(minecraft.mouseHandler.isMouseGrabbed());
    }

    @Test
    void theLookToggleIsKept() {
        play(minecraft, "pause", "click Light look");
        assertFalse(GlazedSettings.values().darkMode);
        play(minecraft, "click Dark look");
        assertTrue(GlazedSettings.values().darkMode);
    }

    @Test
    void onlyTheGamesOwnPauseMenuIsReplacedAndOnlyWhenOn() {
        // Only a plain PauseScreen that shows its menu is replaced; one without the menu, or any
        // subclass, comes back as the very same instance.
        assertInstanceOf(GlazedPauseScreen.class, GlazedPauseScreen.replace(new PauseScreen(true)));
        PauseScreen noMenu = new PauseScreen(false), subclass = new PauseScreen(true) {};
        assertSame(noMenu, GlazedPauseScreen.replace(noMenu));
        assertSame(subclass, GlazedPauseScreen.replace(subclass));
        GlazedSettings.values().replacePause = false;
        try {
            play(minecraft, "pause");
            assertSame(PauseScreen.class, minecraft.screen.getClass());
        } finally {
            GlazedSettings.values().replacePause = true;
        }
    }

    @Test
    void layoutsGiveWayAsTheWindowShrinks() {
        String tall = play(minecraft, "pause", "wait 0.3", "look");
        assertTrue(tall.contains("Gamma · Day 0") && tall.contains("Master Volume"), "dock, tall header and quick settings");
        // At 480×180 the header and quick settings give way, while the entries stay.
        minecraft.screen.resize(480, 180);
        String low = play(minecraft, "look");
        assertTrue(!low.contains("Gamma · Day 0") && !low.contains("Master Volume") && low.contains("Advancements"), low);

        // Each layout change is followed by a resize, so the open screen is laid out again with
        // the new layout before it is looked at.
        GlazedSettings.values().pauseLayout = PauseLayout.SIDEBAR;
        minecraft.screen.resize(480, 270);
        // At width 480 there is room for the status card beside the sidebar; at width 260 it is
        // dropped.
        assertTrue(play(minecraft, "look").contains("Biome"), "the status card beside the sidebar");
        minecraft.screen.resize(260, 270);
        assertFalse(play(minecraft, "look").contains("Biome"), "no room for the status card");

        GlazedSettings.values().pauseLayout = PauseLayout.CARDS;
        // Cards keep Quick Settings at height 300 and drop them at 200, while Feedback... stays.
        minecraft.screen.resize(480, 300);
        assertTrue(play(minecraft, "look").contains("Quick Settings"));
        minecraft.screen.resize(480, 200);
        String cards = play(minecraft, "look");
        assertTrue(!cards.contains("Quick Settings") && cards.contains("Feedback..."), cards);
    }

    @Test
    void aServerOffersReportingAndDisconnectLeavesTheWorld() {
        // Leaving the world and connecting to a server address gives the connected case; thirty
        // ticks let the connection settle.
        play(minecraft, "pause", "click Save and Quit to Title", "connect play.example.net Example", "tick 30");
        String shown = play(minecraft, "pause", "wait 0.3", "look");
        assertTrue(shown.contains("Player Reporting") && !shown.contains("Open to LAN") && !shown.contains("Server Rules"), shown);
        play(minecraft, "click Player Reporting");
        assertInstanceOf(SocialInteractionsScreen.class, minecraft.screen);
        // Escape takes the social screen back to the pause menu, where Disconnect is clicked.
        play(minecraft, "key escape", "click Disconnect");
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        assertNull(minecraft.level);
        // This brings back the state that the rest of the class expects.
        play(minecraft, "world Gamma dialog", "tick 20");
        assertEquals("Gamma", minecraft.getSingleplayerServer().getWorldData().getLevelName());
    }
}
