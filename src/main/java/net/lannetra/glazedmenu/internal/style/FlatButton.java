/*
 * A clickable box whose fill, border and text colour come from the current ConfigStyle palette and
 * accent, chosen by its Style and by whether it is active and hovered or focused. The setters
 * return the button, so of() and icon() can be chained with calls like style() at creation. Each
 * draw runs extractButton and then lets ThemeEffects add the effect for effectKind(); subclasses
 * can override both of these. A click runs onPress with the button itself.
 */
package net.lannetra.glazedmenu.internal.style;

import java.util.function.Consumer;

import net.lannetra.glazedmenu.api.theme.ConfigEffect;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** The mod's button: a flat box in the look's colours, with an optional icon before its label. */
public class FlatButton extends AbstractWidget {
    public enum Style { NORMAL, PRIMARY, DANGER }

    /**
     * A fixed red used as the DANGER tint in both the light and the dark look.
     */
    private static final int DANGER = 0xFFE05555;

    private final Consumer<FlatButton> onPress;
    private Style style = Style.NORMAL;
    private @Nullable ConfigIcons.Icon icon;

    public FlatButton(int width, int height, Component message, Consumer<FlatButton> onPress) {
        super(0, 0, width, height, message);
        this.onPress = onPress;
    }

    public static FlatButton of(Component message, int width, Consumer<FlatButton> onPress) {
        return new FlatButton(width, 20, message, onPress);
    }

    /** A 20-pixel square with only the icon; the tooltip names it. */
    public static FlatButton icon(ConfigIcons.Icon icon, Component tooltip, Consumer<FlatButton> onPress) {
        return new FlatButton(20, 20, Component.empty(), onPress).withIcon(icon).tooltip(tooltip);
    }

    public FlatButton withIcon(ConfigIcons.Icon icon) {
        this.icon = icon;
        return this;
    }

    public FlatButton tooltip(Component tooltip) {
        setTooltip(Tooltip.create(tooltip));
        return this;
    }

    public FlatButton style(Style style) {
        this.style = style;
        return this;
    }

    protected ConfigEffect.WidgetKind effectKind() {
        return ConfigEffect.WidgetKind.BUTTON;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress.accept(this);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractButton(graphics, mouseX, mouseY, delta);
        // Effects are drawn after the box, so they lie on top; they count as hovered only while
        // the button is active.
        ThemeEffects.widget(graphics, effectKind(), getX(), getY(), getWidth(), getHeight(), active && isHoveredOrFocused());
    }

    protected void extractButton(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        var colors = ConfigStyle.colors();
        boolean lit = active && isHoveredOrFocused();
        int tint = switch (style) {
            case NORMAL -> colors.button();
            case PRIMARY -> ConfigStyle.accent();
            case DANGER -> DANGER;
        };
        // NORMAL uses the palette's button colour and moves 20% toward the accent when lit;
        // PRIMARY and DANGER keep their tint and darken 15% toward black when not lit, so hovering
        // brightens them.
        int fill = style == Style.NORMAL ? (lit ? ConfigStyle.mix(tint, ConfigStyle.accent(), 0.2f) : tint)
                : ConfigStyle.mix(tint, 0xFF000000, lit ? 0f : 0.15f);
        // A disabled button keeps its colour at alpha 0x70 instead of turning grey.
        if (!active) fill = ConfigStyle.withAlpha(fill, 0x70);
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        ConfigStyle.rect(graphics, x, y, w, h, fill);
        ConfigStyle.outline(graphics, x, y, w, h, lit ? ConfigStyle.accent() : colors.panelBorder());

        // Coloured styles pick black or white text by the tint's brightness, so the label reads on
        // any accent.
        int textColor = !active ? colors.textMuted() : style == Style.NORMAL ? colors.text() : ConfigStyle.readableOn(tint);
        Font font = Minecraft.getInstance().font;
        // Space for the icon: 10 when there is no label, 14 (the icon plus a 4-pixel gap) when a
        // label follows, and 0 without an icon.
        int iconWidth = icon == null ? 0 : getMessage().getString().isEmpty() ? 10 : 14;
        // The label leaves 4 pixels of padding on each side; a 70-wide button with an icon and an
        // 80-wide label gives min(80, 70 - 8 - 14) = 48, so the label is cut with an ellipsis.
        int labelWidth = Math.min(font.width(getMessage()), w - 8 - iconWidth);
        // The icon and label are centred as one group.
        int left = x + (w - iconWidth - labelWidth) / 2;
        if (icon != null) icon.draw(graphics, left, y + (h - 10) / 2, textColor);
        ConfigStyle.text(graphics, font, getMessage(), left + iconWidth, y + (h - 8) / 2, labelWidth, textColor);
    }
}
