// Stand-in for Minecraft's yes/no question screen, here with an optional checkbox under the message.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.*;
import org.jetbrains.annotations.Nullable;

public class ConfirmScreen extends Screen {
    /**
     * The game's confirm callback takes only yes or no; here the second value is the checkbox,
     * false when there is none.
     */
    public interface Answer {
        void answer(boolean yes, boolean checked);
    }

    private final Answer callback;
    private final Component message;
    private final @Nullable Checkbox checkbox;

    public ConfirmScreen(Answer callback, Component title, Component message, @Nullable Component checkboxLabel) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.checkbox = checkboxLabel != null ? new Checkbox(0, 0, checkboxLabel, false) : null;
    }

    @Override
    protected void init() {
        MultiLineTextWidget text = addRenderableWidget(new MultiLineTextWidget(20, 50, width - 40, message, font));
        int y = text.getY() + text.getHeight() + 10;
        if (checkbox != null) {
            addRenderableWidget(checkbox).setPosition(width / 2 - 60, y);
            y += checkbox.getHeight() + 6;
        }
        addRenderableWidget(new Button(width / 2 - 155, y, 150, 20, CommonComponents.GUI_YES, b -> callback.answer(true, checked())));
        addRenderableWidget(new Button(width / 2 + 5, y, 150, 20, CommonComponents.GUI_NO, b -> callback.answer(false, checked())));
    }

    private boolean checked() {
        return checkbox != null && checkbox.selected();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == KEY_ESCAPE) {
            callback.answer(false, checked());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, title, (width - font.width(title)) / 2, 30, 0xFFFFFFFF, true);
    }
}
