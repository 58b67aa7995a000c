/*
 * Base class for the mod's screens: draws the ConfigStyle backdrop as the background and builds
 * the shared light/dark toggle button.
 */
package net.lannetra.glazedmenu.internal.style;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A screen in the mod's look. */
public abstract class StyledScreen extends Screen {
    protected StyledScreen(Component title) {
        super(title);
    }

    /** The light/dark switch: flips the look, keeps it in the settings and lays the open screen out again. */
    public static FlatButton modeToggle() {
        // The mode is captured when the button is built; the resize below lays the screen out
        // again, so the next button reads the new value and shows the other tooltip.
        boolean dark = GlazedSettings.values().darkMode;
        return FlatButton.icon(ConfigIcons.LOOK, dark
                ? Component.translatableWithFallback("glazedmenu.look.light", "Light look")
                : Component.translatableWithFallback("glazedmenu.look.dark", "Dark look"), button -> {
            GlazedSettings.values().darkMode = !dark;
            GlazedSettings.save();
            Screen open = Minecraft.getInstance().screen;
            // Resizing to the same size re-runs the layout of whichever screen is open.
            if (open != null) open.resize(open.width, open.height);
        });
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // With an empty under callback, the background is only the translucent backdrop.
        ConfigStyle.background(graphics, width, height, () -> {});
    }
}
