package net.lannetra.glazedmenu.internal.style;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * A dialog over the screen it came from: a centred panel with a title bar, its content and a footer.
 * Subclasses size the panel with {@link #setPanel} and place their widgets in the content box.
 */
public abstract class StyledPopup extends StyledScreen {
    /**
     * MARGIN keeps the panel off the screen edges, INSET pads the content, and TITLE is the height
     * above the content.
     */
    private static final int MARGIN = 8, INSET = 12, TITLE = 30;

    protected final @Nullable Screen parent;
    protected final ConfigTheme theme;
    /**
     * All zero until setPanel first runs.
     */
    private int panelX, panelY, panelWidth, panelHeight;

    protected StyledPopup(@Nullable Screen parent, Component title, ConfigTheme theme) {
        super(title);
        this.parent = parent;
        this.theme = theme;
    }

    @Override
    protected final void init() {
        // Set on every init, since the theme is global.
        ConfigStyle.use(theme);
        // The parent is drawn behind the popup, so it is laid out again at this size when the
        // window has changed.
        if (parent != null && (parent.width != width || parent.height != height)) parent.init(width, height);
        initPopup();
    }

    protected abstract void initPopup();

    protected abstract void extractPopup(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a);

    protected abstract ConfigIcons.Icon titleIcon();

    /** Sizes and centres the panel; a height of 0 sets only the width. */
    protected void setPanel(int width, int height) {
        // Capped to keep MARGIN clear: 240 wide on a 200-wide screen becomes 184.
        panelWidth = Math.min(width, this.width - 2 * MARGIN);
        // A height of 0 keeps the old height but still recentres the panel.
        if (height > 0) panelHeight = Math.min(height, this.height - 2 * MARGIN);
        panelX = (this.width - panelWidth) / 2;
        panelY = (this.height - panelHeight) / 2;
    }

    protected int contentLeft() { return panelX + INSET; }
    protected int contentTop() { return panelY + TITLE; }
    protected int contentWidth() { return panelWidth - 2 * INSET; }
    protected int contentBottom() { return panelY + panelHeight - INSET; }
    /**
     * A 20-pixel button placed here ends at the content bottom.
     */
    protected int footerButtonY() { return contentBottom() - 20; }

    /**
     * With a null parent this leaves no screen open.
     */
    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    /** What shows behind the panel: the screen it came from, else the plain backdrop. */
    protected void extractPanorama(GuiGraphicsExtractor graphics, float a) {
        // The mouse is passed as -1,-1 so the parent shows no hover.
        if (parent != null) {
            parent.extractBackground(graphics, -1, -1, a);
            parent.extractRenderState(graphics, -1, -1, a);
        } else {
            ConfigStyle.background(graphics, width, height, () -> {});
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        extractPanorama(graphics, a);
        // Set again here because drawing the parent may have set its own theme.
        ConfigStyle.use(theme);
        // Dims whatever is behind with half-black.
        graphics.fill(0, 0, width, height, 0x80000000);
        ConfigStyle.panel(graphics, panelX, panelY, panelWidth, panelHeight);
        // A 2-pixel brand strip inside the side borders, along the top edge.
        GlazedBrand.fill(graphics, panelX + 1, panelY, panelWidth - 2, 2, 0xD0);
        // The title text starts 15 pixels after the icon.
        titleIcon().draw(graphics, contentLeft(), panelY + 10, ConfigStyle.accent());
        ConfigStyle.text(graphics, font, title.copy().withStyle(ChatFormatting.BOLD), contentLeft() + 15, panelY + 11,
                contentWidth() - 15, ConfigStyle.colors().text());
        extractPopup(graphics, mouseX, mouseY, a);
    }
}
