package net.lannetra.glazedmenu.internal.style;

import net.lannetra.glazedmenu.api.theme.ConfigEffect;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** The theme's touches: a glow behind the panels where the mouse is, a shade over the screen's foot, and a halo on hovered cards. */
public final class ThemeEffects {
    /**
     * The side length of the square glow.
     */
    private static final int GLOW = 60;

    private ThemeEffects() {}

    public static void background(GuiGraphicsExtractor graphics, int width, int height, int mouseX, int mouseY, float delta) {
        // A negative mouse means the screen is drawn behind another one, so no glow is drawn.
        if (mouseX < 0 || mouseY < 0) return;
        // Centred on the mouse at alpha 0x18.
        ConfigStyle.rect(graphics, mouseX - GLOW / 2, mouseY - GLOW / 2, GLOW, GLOW, ConfigStyle.withAlpha(ConfigStyle.accent(), 0x18));
    }

    public static void foreground(GuiGraphicsExtractor graphics, int width, int height, int mouseX, int mouseY, float delta) {
        // A 16-pixel shade from clear to 0x30 black at the screen's foot.
        graphics.fillGradient(0, height - 16, width, height, 0, GuiFade.apply(0x30000000));
    }

    static void widget(GuiGraphicsExtractor graphics, ConfigEffect.WidgetKind kind, int x, int y, int w, int h, boolean hovered) {
        // Only cards get the halo, one pixel outside their edge.
        if (kind == ConfigEffect.WidgetKind.CARD && hovered)
            ConfigStyle.outline(graphics, x - 1, y - 1, w + 2, h + 2, ConfigStyle.withAlpha(ConfigStyle.accent(), 0x60));
    }
}
