/*
 * Checks the loading look, which draws a snapshot taken while pausing. Snapshots are PNG files
 * named by a hash of a world or server key, so the tests rebuild that path and check whether the
 * file appears. A test freezes Util.timeSource to show that a second pause within a short gap
 * takes no new picture. Another test calls the panel directly to check the name it shows and its
 * clamped percent.
 */
package net.lannetra.glazedmenu.internal.game;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.concurrent.CompletableFuture;

import com.google.common.hash.Hashing;
import net.lannetra.glazedmenu.Play;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class LoadingLookTest {
    @TempDir static Path dir;
    static Minecraft minecraft;

    @BeforeAll
    static void boot() {
        minecraft = Play.boot(dir);
    }

    @SuppressWarnings("deprecation")
    private static Path picture(String key) {
        // The file name is the lowercase hex SHA-1 of the key's UTF-16 chars; Guava marks sha1
        // deprecated, hence the suppression.
        return dir.resolve("glazedmenu/snapshots/" + Hashing.sha1().hashUnencodedChars(key) + ".png");
    }

    /** Whether the picture is on disk once the game's file work so far is done. */
    private static boolean appears(Path file) throws Exception {
        // Queues an empty task on the game's IO pool and blocks until it has run, before checking
        // the file.
        CompletableFuture.runAsync(() -> {}, Util.ioPool()).get();
        return Files.exists(file);
    }

    @Test
    void aPictureTakenOnPausingIsWornWhenTheWorldLoadsAgainAndFadesOverIt() throws Exception {
        // Pausing in Gamma and leaving the menu with escape writes the picture for world:Gamma.
        play(minecraft, "world Gamma", "tick 20", "pause", "key escape");
        assertTrue(appears(picture("world:Gamma")));
        play(minecraft, "pause", "click Save and Quit to Title");
        // One tick into the reload, the loading screen wears that snapshot, with the world name
        // and the chunk map over it.
        String loading = play(minecraft, "world Gamma", "tick", "look");
        assertTrue(loading.contains("[picture glazedmenu:snapshot]"), loading);
        assertTrue(loading.contains("Gamma") && loading.contains("[chunk map"), loading);
        // After twenty ticks the world is playing and shows "Ready to play", which fades away
        // within 1.3 seconds more.
        String arrived = play(minecraft, "tick 20", "look");
        assertTrue(arrived.contains("== playing") && arrived.contains("Ready to play"), arrived);
        assertFalse(play(minecraft, "wait 1.3", "look").contains("Ready to play"));
        play(minecraft, "pause", "click Save and Quit to Title");
    }

    @Test
    void serversAreKeyedByTheirAddressInLowerCaseAndWorldsByTheirFolder() {
        // The whole server address is lowercased, so "Play.Example.NET" gives
        // "server:play.example.net", while a world key keeps its folder name's case.
        assertEquals("server:play.example.net", LoadingLook.serverKey("Play.Example.NET"));
        assertEquals("world:Gamma", LoadingLook.worldKey("Gamma"));
        String connecting = play(minecraft, "connect Play.Example.NET Example Server", "look");
        assertTrue(connecting.contains("Example Server") && connecting.contains("Connecting to the server..."), connecting);
        // Connecting has no known progress, so no percent sign may appear anywhere.
        assertFalse(connecting.contains("%"), "an unknown progress shows no percent: " + connecting);
        play(minecraft, "tick 30", "pause", "key escape");
        play(minecraft, "click Disconnect");
    }

    @Test
    void pausingAgainWithinTheGapTakesNoNewPicture() throws Exception {
        // Later than any picture the other tests took, and frozen, so no picture falls due meanwhile.
        long[] now = {System.nanoTime() + 20_000_000_000L};
        Util.timeSource = () -> now[0];
        try {
            play(minecraft, "world Delta", "tick 20", "pause", "key escape");
            assertTrue(appears(picture("world:Delta")));
            Files.delete(picture("world:Delta"));
            // Two seconds later is still inside the gap, so pausing again must not write the
            // deleted file back.
            now[0] += 2_000_000_000L;
            play(minecraft, "pause", "key escape");
            assertFalse(appears(picture("world:Delta")));
        } finally {
            // The real clock is put back and the world left, whatever the outcome, for the other
            // tests.
            Util.timeSource = System::nanoTime;
            play(minecraft, "pause", "click Save and Quit to Title");
        }
    }

    @Test
    void thePanelShowsTheExpectedNameAndAClampedPercent() {
        LoadingLook.expect(LoadingLook.worldKey("Zeta"), "Friendly Name");
        // A later null does not clear the earlier expected name: "Friendly Name" is still drawn.
        LoadingLook.expect(LoadingLook.worldKey("Zeta"), null);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        int top = LoadingLook.panel(graphics, minecraft.font, 480, 270, Component.literal("Loading"), 1.7f, 0);
        // With a 270-high screen the panel's top comes out at 270 − 10 − 44 = 216.
        assertEquals(270 - 10 - 44, top);
        String drawn = Main.look(minecraft, graphics);
        // A progress of 1.7 is drawn as 100%, never 170%.
        assertTrue(drawn.contains("Friendly Name") && drawn.contains("100%") && !drawn.contains("170%"), drawn);
    }
}
