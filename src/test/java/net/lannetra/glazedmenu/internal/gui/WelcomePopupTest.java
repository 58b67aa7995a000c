/*
 * Checks that the first title screen after a fresh boot shows the welcome popup, that Continue
 * writes welcomePopup false to config/glazedmenu.json, and that a later title screen stays without
 * the popup after a tick.
 */
package net.lannetra.glazedmenu.internal.gui;

import static net.lannetra.glazedmenu.Play.play;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import net.lannetra.glazedmenu.Play;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WelcomePopupTest {
    @TempDir Path dir;

    @Test
    void theFirstTitleScreenGetsThePopupOnceAndContinueRemembersIt() throws Exception {
        Minecraft minecraft = Play.boot(dir);
        assertInstanceOf(WelcomePopup.class, minecraft.screen);
        play(minecraft, "click Continue");
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        assertTrue(Files.readString(dir.resolve("config/glazedmenu.json")).contains("\"welcomePopup\": false"));
        minecraft.setScreen(new TitleScreen());
        play(minecraft, "tick");
        assertFalse(minecraft.screen instanceof WelcomePopup);
    }
}
