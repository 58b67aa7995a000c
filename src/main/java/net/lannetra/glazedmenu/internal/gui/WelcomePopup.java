/*
 * Shows a one-time welcome popup over the title screen that explains the restyled game screens.
 * The static tick method decides whether to open it: at most once per run, only once a title
 * screen is up with no overlay, and only if enabled in settings and not in an automated test run.
 * Both buttons dismiss the welcome through GlazedSettings. Continue returns to the title screen,
 * and Screen Settings opens the mod's own config screen, or returns to the title screen if the mod
 * has no config.
 */
package net.lannetra.glazedmenu.internal.gui;

import java.util.List;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.StyledPopup;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/** Welcome popup on the title screen: the game's own screens now wear Glazed
 *  Menu's look, and each can be turned back into the game's own in settings. */
public final class WelcomePopup extends StyledPopup {
    private static final int WIDTH = 270;
    /**
     * Static, so it holds for the whole run, across every popup instance.
     */
    private static boolean checked;

    private List<FormattedCharSequence> lines = List.of();

    private WelcomePopup(@Nullable Screen parent) {
        super(parent, Component.translatableWithFallback("glazedmenu.welcome.title", "Welcome to Glazed Menu"),
                ThemeResources.resolve("glazedmenu", GlazedBrand.THEME));
    }

    /** Opens the popup on the first title screen with no overlay up, checked
     *  once per run; skipped when turned off in settings or in automated test
     *  runs. */
    public static void tick(Minecraft minecraft) {
        // Returns without marking, so later calls keep waiting for the title screen.
        if (checked || !(minecraft.screen instanceof TitleScreen) || minecraft.getOverlay() != null)
            return;
        // Marked before the settings check, so a disabled or test run checks once and then stops.
        checked = true;
        // Boolean.getBoolean reads a JVM system property, true only when it is set to "true".
        if (GlazedSettings.welcomePopup() && !Boolean.getBoolean("glazedmenu.autotest"))
            minecraft.setScreen(new WelcomePopup(minecraft.screen));
    }

    @Override protected void initPopup() {
        Component message = Component.translatableWithFallback("glazedmenu.welcome.message",
                "The title screen, the pause menu, the lists of worlds and servers, the options and more of the game's screens now open in Glazed Menu's look.\n\nEach of them can be turned back into the game's own, one by one, in Glazed Menu's settings under Game Screens.");
        // A zero-height panel first, so contentWidth() is known for wrapping the message.
        setPanel(WIDTH, 0);
        lines = font.split(message, contentWidth());
        // Height follows the wrapped lines at 10 pixels each: 8 lines give 30 + 80 + 6 + 26 + 12 =
        // 154.
        setPanel(WIDTH, 30 + lines.size() * 10 + 6 + 26 + 12);

        int y = footerButtonY();
        Component settings = Component.translatableWithFallback("glazedmenu.welcome.settings", "Screen Settings");
        // The settings button never outgrows the footer, leaving room for Continue.
        int settingsWidth = Math.min(font.width(settings) + 28, contentWidth() - 4 - 84);
        FlatButton settingsButton = addRenderableWidget(FlatButton.of(settings, settingsWidth, b -> openSettings())
                .withIcon(ConfigIcons.GEAR)
                .tooltip(Component.translatableWithFallback("glazedmenu.welcome.settings.tooltip", "Choose which of the game's screens Glazed Menu replaces")));
        settingsButton.setPosition(contentLeft(), y);

        FlatButton continueButton = addRenderableWidget(FlatButton.of(
                Component.translatableWithFallback("glazedmenu.welcome.continue", "Continue"), 84,
                b -> { GlazedSettings.dismissWelcome(); minecraft.setScreen(parent); })
                .style(FlatButton.Style.PRIMARY).withIcon(ConfigIcons.CHECK));
        continueButton.setPosition(contentLeft() + contentWidth() - 84, y);
    }

    private void openSettings() {
        GlazedSettings.dismissWelcome();
        List<Config> configs = ConfigSources.forMod("glazedmenu");
        // With no config for the mod, it goes back to the title screen; otherwise it opens the
        // first config at "game".
        minecraft.setScreen(configs.isEmpty() ? parent
                : ConfigScreen.createAt(parent, configs.getFirst(), "game", null, null));
    }

    @Override protected ConfigIcons.Icon titleIcon() {
        return ConfigIcons.STAR;
    }

    @Override protected void extractPopup(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        int y = contentTop();
        // Draws the lines wrapped in initPopup, stepping 10 pixels to match the height reserved
        // there.
        for (FormattedCharSequence line : lines) {
            g.text(font, line, contentLeft(), y, ConfigStyle.colors().textDim(), false);
            y += 10;
        }
    }
}
