/*
 * Names a fixed set of GUI sprites and draws any of them as a tinted square. Each constant is
 * built by icon(), which puts "icon/" before the name and resolves it through GlazedMenu.rl.
 * Drawing passes the tint through GuiFade, so icons fade together with the rest of the look.
 */
package net.lannetra.glazedmenu.internal.style;

import net.lannetra.glazedmenu.internal.core.GlazedMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** The mod's icons: GUI sprites under glazedmenu:icon/, tinted when drawn. */
public final class ConfigIcons {
    public record Icon(Identifier sprite) {
        /** At the default size of 10 pixels. */
        public void draw(GuiGraphicsExtractor graphics, int x, int y, int color) {
            draw(graphics, x, y, 10, color);
        }

        public void draw(GuiGraphicsExtractor graphics, int x, int y, int size, int color) {
            // The sprite is stretched to a size-by-size square, and its tint is scaled by the
            // current GuiFade opacity before blitSprite sees it.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, size, size, GuiFade.apply(color));
        }
    }

    public static final Icon CHART = icon("chart"), CHAT = icon("chat"), CHECK = icon("check"),
            CHEVRON = icon("chevron"), CLOSE = icon("close"), EXIT = icon("exit"), GEAR = icon("gear"),
            GLOBE = icon("globe"), GRID = icon("grid"), LAN = icon("lan"), LIST = icon("list"),
            LOOK = icon("look"), PAUSE = icon("pause"), PERSON = icon("person"), PLAY = icon("play"),
            SLIDERS = icon("sliders"), STAR = icon("star"), TROPHY = icon("trophy"), WARNING = icon("warning");

    private ConfigIcons() {}

    private static Icon icon(String name) {
        // For example "gear" becomes rl("icon/gear"), so every sprite name is looked up under the
        // icon/ folder.
        return new Icon(GlazedMenu.rl("icon/" + name));
    }
}
