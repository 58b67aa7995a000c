/*
 * Holds the current look: two fixed palettes, picked on each call by the dark-mode setting, and a
 * theme whose accent is static state shared by every screen. The colour helpers work on packed
 * ARGB ints. Every drawing helper ends in rect or text, and both of those pass their colour
 * through GuiFade. The accent is that of whichever theme was last given to use(), starting from
 * GlazedBrand.THEME.
 */
package net.lannetra.glazedmenu.internal.style;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** The mod's look: the palette of the light or dark look, the theme's accent, and the shapes drawn with them. */
public final class ConfigStyle {
    public record Palette(int text, int textDim, int textMuted, int panel, int panelBorder, int bar, int button,
                          int field, int success, int warning, int modified, int backdrop) {}

    private static final Palette DARK = new Palette(0xFFF2F4F8, 0xFFB4BAC6, 0xFF7D8594, 0xFF1B1E26, 0xFF343A48,
            0xFF232733, 0xFF2A2F3B, 0xFF12141A, 0xFF5BC467, 0xFFF2C94C, 0xFF4DA3FF, 0xFF0E1016);
    private static final Palette LIGHT = new Palette(0xFF1C2030, 0xFF4A5163, 0xFF7A8294, 0xFFF4F5F8, 0xFFC9CDD6,
            0xFFE8EAEF, 0xFFFFFFFF, 0xFFE1E4EA, 0xFF2E9A3E, 0xFFB88A12, 0xFF2F7FD8, 0xFFD8DCE4);

    /**
     * Static and shared, so it stays at the last theme passed to use() until another caller
     * changes it.
     */
    private static ConfigTheme theme = GlazedBrand.THEME;

    private ConfigStyle() {}

    public static void use(ConfigTheme theme) {
        ConfigStyle.theme = theme;
    }

    public static Palette colors() {
        // The setting is read on every call rather than cached, so flipping it shows at the next
        // draw.
        return GlazedSettings.values().darkMode ? DARK : LIGHT;
    }

    public static int accent() {
        return theme.accent();
    }

    /**
     * Interpolates each 8-bit channel on its own, alpha included, so a t of 0 gives from and a t
     * of 1 gives to; for example, a channel going from 0x00 to 0xFF at t 0.5 becomes round(127.5)
     * = 128, or 0x80.
     */
    public static int mix(int from, int to, float t) {
        int mixed = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF, b = to >>> shift & 0xFF;
            mixed |= Math.round(a + (b - a) * t) << shift;
        }
        return mixed;
    }

    public static int withAlpha(int argb, int alpha) {
        // Keeps the RGB bits and replaces the top byte; alpha is clamped first, so 300 becomes
        // 0xFF and -5 becomes 0.
        return argb & 0xFFFFFF | Math.clamp(alpha, 0, 255) << 24;
    }

    /** Black or white, whichever reads better on the background. */
    public static int readableOn(int background) {
        int r = background >> 16 & 0xFF, g = background >> 8 & 0xFF, b = background & 0xFF;
        // The weights 299/587/114 add up to 1000, so 150_000 means an average brightness of 150
        // out of 255; white gives 255_000 and gets near-black text, while pure blue gives 29_070
        // and gets white.
        return r * 299 + g * 587 + b * 114 > 150_000 ? 0xFF101010 : 0xFFFFFFFF;
    }

    /** The text, cut with an ellipsis where it would run past maxWidth. */
    public static void text(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth, int color) {
        String shown = text.getString();
        // Trims to maxWidth less the width of the ellipsis, so the cut text plus "…" still fits;
        // text that already fits is left whole.
        if (font.width(shown) > maxWidth) shown = font.plainSubstrByWidth(shown, maxWidth - font.width("…")) + "…";
        // A zero or negative width draws nothing at all.
        if (maxWidth > 0) graphics.text(font, shown, x, y, GuiFade.apply(color), false);
    }

    public static void centeredText(GuiGraphicsExtractor graphics, Font font, Component text, int centerX, int y, int maxWidth, int color) {
        // Centres on the width actually drawn, capped at maxWidth, so a label cut with an ellipsis
        // is centred by its cut width.
        int width = Math.min(maxWidth, font.width(text));
        text(graphics, font, text, centerX - width / 2, y, maxWidth, color);
    }

    /** A small tag with the text on a tint of the colour; returns its width. */
    public static int badge(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int color) {
        // Adds 4 pixels of padding on each side; the height is fixed at 11, and the text sits 2
        // pixels down.
        int width = font.width(text) + 8;
        rect(graphics, x, y, width, 11, withAlpha(color, 0x40));
        outline(graphics, x, y, width, 11, withAlpha(color, 0xA0));
        text(graphics, font, text, x + 4, y + 2, width, color);
        return width;
    }

    public static void rect(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        graphics.fill(x, y, x + w, y + h, GuiFade.apply(color));
    }

    public static void outline(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        rect(graphics, x, y, w, 1, color);
        rect(graphics, x, y + h - 1, w, 1, color);
        // The side edges skip the top and bottom rows, so no corner pixel is filled twice and
        // translucent borders don't darken at the corners.
        rect(graphics, x, y + 1, 1, h - 2, color);
        rect(graphics, x + w - 1, y + 1, 1, h - 2, color);
    }

    /** A filled frame for an icon, its edge lighter than its fill. */
    public static void iconFrame(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        rect(graphics, x, y, w, h, color);
        // The edge is the fill moved 35% toward white.
        outline(graphics, x, y, w, h, mix(color, 0xFFFFFFFF, 0.35f));
    }

    public static void panel(GuiGraphicsExtractor graphics, int x, int y, int w, int h) {
        rect(graphics, x, y, w, h, colors().panel());
        outline(graphics, x, y, w, h, colors().panelBorder());
    }

    public static void bar(GuiGraphicsExtractor graphics, int x, int y, int w, int h) {
        rect(graphics, x, y, w, h, withAlpha(colors().bar(), 0xE8));
        outline(graphics, x, y, w, h, colors().panelBorder());
    }

    /** The backdrop over the whole screen, over what {@code under} draws first. */
    public static void background(GuiGraphicsExtractor graphics, int width, int height, Runnable under) {
        // The under callback draws first, so the backdrop at alpha 0xD0 lies over it and dims it
        // without fully hiding it.
        under.run();
        rect(graphics, 0, 0, width, height, withAlpha(colors().backdrop(), 0xD0));
    }
}
