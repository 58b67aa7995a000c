/*
 * Builds the control that edits one ConfigValue through a ValueSlot, choosing it by the value's
 * kind. Both controls write through the slot, so an edit lands wherever the slot puts it, and both
 * redraw their label from the slot after each change. The caller positions the returned widget,
 * adds it to a screen, and switches it with setActive.
 */
package net.lannetra.glazedmenu.api.editor;

import java.util.List;

import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** The control for a value: a slider for a number in a range, else a button that takes the next choice. */
public final class ConfigEditors {
    /**
     * Key codes compared with event.key() to step the slider.
     */
    private static final int KEY_RIGHT = 262, KEY_LEFT = 263;

    private ConfigEditors() {}

    @SuppressWarnings("unchecked")
    public static <T> ValueEditor create(ValueSlot<T> slot, int width, int height) {
        // Only sliders take the slot as Integer; toggles and cycles share the button control.
        return slot.value().kind() == ConfigValue.Kind.SLIDER
                ? new Slider((ValueSlot<Integer>) slot, width, height) : new Cycle<>(slot, width, height);
    }

    /** A switch or a choice: each click takes the next value. */
    private static final class Cycle<T> extends FlatButton implements ValueEditor {
        private final ValueSlot<T> slot;

        Cycle(ValueSlot<T> slot, int width, int height) {
            // The press handler is given the button itself, so it casts back to call next on this
            // instance.
            super(width, height, Component.empty(), button -> ((Cycle<?>) button).next());
            this.slot = slot;
            refresh();
        }

        private void next() {
            List<T> choices = slot.value().choices();
            // Moves to the choice after the current one and wraps: with true, false a toggle on
            // true goes to false and on false back to true; a current value not among the choices
            // gives index -1, so the first choice.
            slot.set(choices.get((choices.indexOf(slot.get()) + 1) % choices.size()));
            refresh();
        }

        @Override public AbstractWidget widget() { return this; }
        @Override public void setActive(boolean active) { this.active = active; }
        @Override public void refresh() { setMessage(slot.value().describe(slot.get())); }
    }

    /** A whole number in a range: a click sets it by where it lands, the arrow keys step it. */
    private static final class Slider extends AbstractWidget implements ValueEditor {
        private final ValueSlot<Integer> slot;

        Slider(ValueSlot<Integer> slot, int width, int height) {
            super(0, 0, width, height, Component.empty());
            this.slot = slot;
            refresh();
        }

        private void set(int value) {
            // Clamps to the range, so clicks and steps past either end stop there.
            slot.set(Math.clamp(value, slot.value().min(), slot.value().max()));
            refresh();
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            ConfigValue<Integer> value = slot.value();
            set(value.min() + (int) Math.round((event.x() - getX()) / Math.max(1, getWidth() - 1) * (value.max() - value.min())));
        }

        @Override
        public boolean keyPressed(KeyEvent event) {
            // Any key other than the two arrows gives 0, which is declined below.
            int step = event.key() == KEY_RIGHT ? 1 : event.key() == KEY_LEFT ? -1 : 0;
            // Returning false lets the screen handle the key when the slider is off, unfocused or
            // the key isn't an arrow.
            if (!active || !isFocused() || step == 0) return false;
            set(slot.get() + step);
            return true;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
            var colors = ConfigStyle.colors();
            ConfigValue<Integer> value = slot.value();
            int x = getX(), y = getY(), w = getWidth(), h = getHeight();
            // The filled fraction: 5 in 0 to 10 gives 0.5; a range of a single value divides by 1,
            // and the clamp keeps the bar within its box.
            float at = Math.clamp((slot.get() - value.min()) / (float) Math.max(1, value.max() - value.min()), 0f, 1f);
            ConfigStyle.rect(graphics, x, y, w, h, colors.field());
            // The filled part is drawn over the field, fainter while inactive.
            ConfigStyle.rect(graphics, x, y, Math.round(w * at), h, ConfigStyle.withAlpha(ConfigStyle.accent(), active ? 0x90 : 0x30));
            ConfigStyle.outline(graphics, x, y, w, h, active && isHoveredOrFocused() ? ConfigStyle.accent() : colors.panelBorder());
            ConfigStyle.centeredText(graphics, Minecraft.getInstance().font, getMessage(), x + w / 2, y + (h - 8) / 2, w - 4,
                    active ? colors.text() : colors.textMuted());
        }

        @Override public AbstractWidget widget() { return this; }
        @Override public void setActive(boolean active) { this.active = active; }
        @Override public void refresh() { setMessage(slot.value().describe(slot.get())); }
    }
}
