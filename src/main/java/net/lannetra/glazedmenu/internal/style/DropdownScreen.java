/*
 * Shows a list of choices as FlatButtons stacked 20 pixels apart below an anchor rectangle, with
 * the parent screen drawn beneath. Picking a row first returns to the parent and then passes the
 * item to onPick; the row equal to selected is styled PRIMARY. A click that no row handles also
 * returns to the parent, and the click is consumed either way. The list moves up when it would run
 * past the bottom of the screen.
 */
package net.lannetra.glazedmenu.internal.style;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * A list of items under the widget that opened it, over the screen it came from. Clicking an item
 * goes back and hands it on; clicking anywhere else, or Escape, only goes back.
 */
public final class DropdownScreen<T> extends StyledScreen {
    private static final int ROW = 20;

    private final Screen parent;
    /**
     * left, anchorY and anchorHeight describe the widget that opened the list; itemWidth is its
     * width and the width of every row.
     */
    private final int left, anchorY, anchorHeight, itemWidth;
    private final List<T> items;
    private final T selected;
    private final Function<T, Component> label;
    private final Function<T, @Nullable Object> extra;
    private final Consumer<T> onPick;

    /** {@code extra} gives a note drawn at an item's right end, or null. */
    public DropdownScreen(Screen parent, int x, int y, int width, int height, List<T> items, T selected,
                          Function<T, Component> label, Function<T, @Nullable Object> extra, Consumer<T> onPick) {
        super(Component.empty());
        this.parent = parent;
        this.left = x;
        this.anchorY = y;
        this.itemWidth = width;
        this.anchorHeight = height;
        this.items = items;
        this.selected = selected;
        this.label = label;
        this.extra = extra;
        this.onPick = onPick;
    }

    /**
     * Opens just below the anchor unless the list would overflow; for example, a screen height of
     * 240 with 5 items (100 pixels) and an anchor bottom at 180 gives min(180, 140) = 140.
     */
    private int top() {
        return Math.min(anchorY + anchorHeight, height - items.size() * ROW);
    }

    @Override
    protected void init() {
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            addRenderableWidget(FlatButton.of(label.apply(item), itemWidth, button -> {
                // Going back before onPick runs means any screen that onPick opens is not replaced
                // by the parent afterwards.
                onClose();
                onPick.accept(item);
            }).style(item.equals(selected) ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL)).setPosition(left, top() + i * ROW);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Clicks that no row takes close the list, and the click is reported as handled either
        // way.
        if (!super.mouseClicked(event, doubleClick)) onClose();
        return true;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Passing -1 coordinates keeps the parent's widgets from drawing as hovered under the
        // list.
        parent.extractBackground(graphics, -1, -1, delta);
        parent.extractRenderState(graphics, -1, -1, delta);
        // The panel extends one pixel beyond the rows on each side to serve as their border.
        ConfigStyle.panel(graphics, left - 1, top() - 1, itemWidth + 2, items.size() * ROW + 2);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        for (int i = 0; i < items.size(); i++) {
            // Only notes that are Components are drawn, and any other value from extra is ignored;
            // each note is right-aligned 6 pixels in from the row's end and capped at half the row
            // width.
            if (extra.apply(items.get(i)) instanceof Component note)
                ConfigStyle.text(graphics, font, note, left + itemWidth - 6 - font.width(note), top() + i * ROW + 6, itemWidth / 2, ConfigStyle.colors().textMuted());
        }
    }
}
