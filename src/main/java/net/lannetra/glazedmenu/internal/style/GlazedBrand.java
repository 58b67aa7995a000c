package net.lannetra.glazedmenu.internal.style;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;

/** Glazed Menu's own brand: its theme and its gradient, which drifts slowly with time. */
public final class GlazedBrand {
    public static final ConfigTheme THEME = new ConfigTheme(0xFF5B8CFF, 0xFFB07CF0);
    /**
     * The gradient makes one full cycle every 6 seconds.
     */
    private static final long DRIFT_MILLIS = 6000;
    /**
     * At most 8 bands of flat colour across the width.
     */
    private static final int SLICES = 8;

    private GlazedBrand() {}

    /** An identity colour as the current look shows it: deepened in the light look, so it reads there too. */
    public static int identity(int argb) {
        // Moved 25% toward black.
        return GlazedSettings.values().darkMode ? argb : ConfigStyle.mix(argb, 0xFF000000, 0.25f);
    }

    /** The gradient's colour at a position from 0 to 1, now. */
    public static int now(float position) {
        // Positions 0 to 1 cover one full sine period, so both ends of a fill show the same
        // colour.
        double phase = position + (Util.getMillis() % DRIFT_MILLIS) / (double) DRIFT_MILLIS;
        // The sine is mapped to 0..1 between the two theme colours. A phase of 0 gives t 0.5,
        // halfway.
        return ConfigStyle.mix(THEME.accent(), THEME.accentEnd(), (float) (0.5 + 0.5 * Math.sin(2 * Math.PI * phase)));
    }

    public static void fill(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int alpha) {
        fill(graphics, x, y, w, h, alpha, 0f);
    }

    /** The gradient across the width, with {@code sheen} of white mixed in. */
    public static void fill(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int alpha, float sheen) {
        // Never more slices than pixels, and at least one. A width of 0 gives one empty slice.
        int slices = Math.max(1, Math.min(w, SLICES));
        for (int i = 0; i < slices; i++) {
            // Integer edges make the slices tile with no gap: w 10 in 8 slices gives widths
            // 1,1,1,2,1,1,1,2.
            int from = x + w * i / slices, to = x + w * (i + 1) / slices;
            int color = ConfigStyle.mix(now(i / (float) slices), 0xFFFFFFFF, sheen);
            ConfigStyle.rect(graphics, from, y, to - from, h, ConfigStyle.withAlpha(color, alpha));
        }
    }

    /** The text in the brand's colour; returns its width. */
    public static int text(GuiGraphicsExtractor graphics, Font font, String text, int x, int y) {
        graphics.text(font, text, x, y, GuiFade.apply(now(0f)), false);
        return font.width(text);
    }
}
