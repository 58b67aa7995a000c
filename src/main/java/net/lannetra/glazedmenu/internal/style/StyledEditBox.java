/*
 * Draws the game's EditBox anew with ConfigStyle shapes: a box in the field colour, an accent
 * border while focused, and the value, or else the hint, cut with an ellipsis to the inner width.
 * The super method's drawing is not called, and editing is left to EditBox. setPlaceholder
 * forwards to setHint.
 */
package net.lannetra.glazedmenu.internal.style;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** The game's text field in the mod's look, with a placeholder shown while it is empty. */
public class StyledEditBox extends EditBox {
    public StyledEditBox(Font font, int width, int height, Component narration) {
        super(font, width, height, narration);
    }

    public void setPlaceholder(Component placeholder) {
        setHint(placeholder);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        var colors = ConfigStyle.colors();
        int x = getX(), y = getY(), textY = y + (getHeight() - 8) / 2;
        // A field that can't be edited keeps its colour at alpha 0x70.
        ConfigStyle.rect(graphics, x, y, getWidth(), getHeight(), isEditable() ? colors.field() : ConfigStyle.withAlpha(colors.field(), 0x70));
        ConfigStyle.outline(graphics, x, y, getWidth(), getHeight(), isFocused() ? ConfigStyle.accent() : colors.panelBorder());
        if (!getValue().isEmpty())
            ConfigStyle.text(graphics, font, Component.literal(getValue() + (isFocused() ? "_" : "")), x + 5, textY, getWidth() - 10, colors.text());
        else if (getHint() != null)
            ConfigStyle.text(graphics, font, getHint(), x + 5, textY, getWidth() - 10, colors.textMuted());
    }
}
