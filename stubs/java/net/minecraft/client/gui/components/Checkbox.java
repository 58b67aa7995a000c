// Stand-in for Minecraft's checkbox: a box that is ticked or not, and its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private boolean selected;

    public Checkbox(int x, int y, Component message, boolean selected) {
        super(x, y, 24 + Minecraft.getInstance().font.width(message), 17, message);
        this.selected = selected;
    }

    public boolean selected() { return selected; }

    /**
     * Only a click toggles it here; Minecraft's checkbox also toggles on Enter or Space.
     */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) { selected = !selected; }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.text(Minecraft.getInstance().font, (selected ? "[x] " : "[ ] ") + getMessage().getString(),
                getX(), getY() + 4, 0xFFE0E0E0, true);
    }
}
