// Stand-in for Minecraft's text field: typing adds at the end, Backspace takes the last character
// away, and a responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    protected final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private @Nullable Component hint;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int width, int height, Component message) {
        super(0, 0, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String value) {
        if (value.length() > maxLength) value = value.substring(0, maxLength);
        boolean changed = !value.equals(this.value);
        this.value = value;
        if (changed && responder != null) responder.accept(value);
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isEditable() { return editable; }
    public void setHint(Component hint) { this.hint = hint; }
    public @Nullable Component getHint() { return hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!editable || !isFocused()) return false;
        // Any code point is taken here, even a control character; Minecraft's text field drops
        // characters not allowed in chat.
        setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!editable || !isFocused() || event.key() != KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        if (!value.isEmpty()) graphics.text(font, value, getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0, true);
        else if (hint != null) graphics.text(font, hint, getX() + 4, getY() + (height - 8) / 2, 0xFF707070, true);
    }
}
