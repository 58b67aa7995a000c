// Stand-in for Minecraft's wrapped text widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class MultiLineTextWidget extends AbstractWidget {
    private final Font font;

    public MultiLineTextWidget(int x, int y, int width, Component message, Font font) {
        super(x, y, width, font.split(message, width).size() * font.lineHeight, message);
        this.font = font;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int lineY = getY();
        for (FormattedCharSequence line : font.split(getMessage(), width)) {
            // Always centred here; the game's widget is left-aligned unless set to centre.
            graphics.text(font, line, getX() + (width - font.width(line)) / 2, lineY, 0xFFFFFFFF, true);
            lineY += font.lineHeight;
        }
    }
}
