/*
 * Lays out and runs a two-column list screen: the frame, bars, tabs, list and details panel are
 * placed by fixed pixel sizes from the screen's width and height, and subclasses fill them through
 * the abstract hooks. On init the search box is made, then initButtons runs, then the rows are
 * built; later changes of query or scroll rebuild the row list through rebuildRows. The choice is
 * held as the key of an EntryRow rather than the row, so it outlasts rebuilds, and clicking,
 * scrolling and drawing all walk the same row heights from the same top offset.
 */
package net.lannetra.glazedmenu.internal.game;

import java.util.List;

import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.StyledEditBox;
import net.lannetra.glazedmenu.internal.style.StyledScreen;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * A list screen in the mod's look: a top bar with the icon, the title and a subtitle, a tab strip, a
 * search box over a scrolling list of rows, the chosen row's details beside it, and a bottom bar.
 * Subclasses give the tabs, the rows and the details, and place their widgets in the bars.
 */
public abstract class GameListScreen extends StyledScreen {
    /**
     * Layout sizes in GUI pixels: frame margin, bar height, gap between parts, tab strip and
     * search box heights, and the distance one wheel notch scrolls.
     */
    private static final int MARGIN = 10, BAR = 28, GAP = 6, TAB_HEIGHT = 20, SEARCH_HEIGHT = 18, SCROLL_STEP = 20;
    /**
     * The letter's character code, matched with event.key() together with Ctrl to focus the
     * search.
     */
    private static final int KEY_F = 'F';

    /** A tab: its label, an icon or else an item, and its colour. */
    public record Tab(Component label, @Nullable ConfigIcons.Icon icon, ItemStack item, int color) {}

    /**
     * Sealed to three kinds, so the switches in height and extractBackground cover every row
     * without a default.
     */
    public abstract static sealed class Row permits Heading, Notice, EntryRow {}

    public static final class Heading extends Row {
        private final Component title;

        public Heading(Component title) {
            this.title = title;
        }
    }

    /** A line of its own, such as the one saying nothing matched. */
    public static final class Notice extends Row {
        private final ConfigIcons.Icon icon;
        private final Component text;

        public Notice(ConfigIcons.Icon icon, Component text) {
            this.icon = icon;
            this.text = text;
        }
    }

    /** A row that can be chosen; its key names it across rebuilds. */
    public abstract static non-sealed class EntryRow extends Row {
        // Compared with chosen by equals, so it must stay equal across rebuilds for the choice to
        // hold.
        protected abstract Object key();

        // Pixels the entry is shifted right; its drawing width shrinks by the same amount.
        protected int indent() {
            return 0;
        }

        protected abstract void extractEntry(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                             boolean chosen, boolean hovered, int mouseX, int mouseY);
    }

    protected final @Nullable Screen parent;
    private final ConfigIcons.Icon icon;
    /**
     * Kept across init, so the search box is filled with it again when the screen is rebuilt.
     */
    protected String query = "";
    protected @Nullable StyledEditBox search;
    /**
     * The key of the chosen EntryRow, not the row itself; null when nothing is chosen.
     */
    protected @Nullable Object chosen;
    /** Where the top bar's widgets end on the right; each placed there moves it left. */
    protected int headerRight;
    private List<Row> rows = List.of();
    /**
     * scroll is the list's offset in pixels from its top; bodyTop is the y where the search box
     * and details panel start, set in init.
     */
    private int scroll, bodyTop;

    protected GameListScreen(Component title, @Nullable Screen parent, ConfigIcons.Icon icon) {
        super(title);
        this.parent = parent;
        this.icon = icon;
    }

    /**
     * No tabs by default, which also drops the tab strip's space from the layout in init.
     */
    protected List<Tab> tabs() {
        return List.of();
    }

    protected int chosenTab() {
        return 0;
    }

    protected void chooseTab(int index) {}

    protected abstract List<Row> buildRows();

    protected abstract Component searchName();

    protected abstract Component searchHint();

    /** Places the screen's own widgets, from headerRight leftwards and in the bottom bar. */
    protected void initButtons() {}

    protected void onChosen() {}

    protected Component subtitle() {
        return Component.empty();
    }

    protected abstract void extractDetails(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                           int mouseX, int mouseY);

    protected int frameLeft() { return MARGIN; }
    protected int frameWidth() { return width - 2 * MARGIN; }
    protected int bottomBarY() { return height - MARGIN - BAR; }
    protected int topBarWidgetY(int widgetHeight) { return MARGIN + (BAR - widgetHeight) / 2; }
    /**
     * Centres a 20-pixel widget in the 28-pixel bar, 4 pixels below its top.
     */
    protected int barWidgetY(int barY) { return barY + (BAR - 20) / 2; }
    /**
     * The list takes 11/20 of the frame: a 400-pixel frame gives a 220-pixel list, and the details
     * start 6 pixels after it.
     */
    private int listWidth() { return frameWidth() * 11 / 20; }
    private int listTop() { return bodyTop + SEARCH_HEIGHT + 4; }
    private int bodyBottom() { return bottomBarY() - GAP; }
    private int detailsX() { return frameLeft() + listWidth() + GAP; }

    @Override
    protected void init() {
        // Reset on every init, so widgets placed by initButtons start again from the right edge.
        headerRight = frameLeft() + frameWidth() - GAP;
        // With tabs the body starts at 10 + 28 + 6 + 20 + 6 = 70, without them at 44.
        bodyTop = MARGIN + BAR + GAP + (tabs().isEmpty() ? 0 : TAB_HEIGHT + GAP);
        search = addRenderableWidget(new StyledEditBox(font, listWidth(), SEARCH_HEIGHT, searchName()));
        search.setPosition(frameLeft(), bodyTop);
        search.setPlaceholder(searchHint());
        search.setValue(query);
        // Each typed change stores the query and rebuilds from the top, dropping a choice the new
        // rows no longer show.
        search.setResponder(value -> {
            query = value;
            rebuildRows(false);
        });
        initButtons();
        // keep is true, so a re-init such as a resize keeps the scroll and the choice.
        rebuildRows(true);
    }

    /** Builds the rows again; {@code keep} keeps the scroll and the choice, else the list starts at its top. */
    protected void rebuildRows(boolean keep) {
        rows = buildRows();
        if (!keep) {
            scroll = 0;
            // Only a fresh start drops the choice, and only when no entry's key equals it; with
            // keep, a choice whose row is gone stays set.
            if (rows.stream().noneMatch(row -> row instanceof EntryRow entry && entry.key().equals(chosen))) chosen = null;
        }
        // Clamps scroll to the rows' height plus 4 pixels of padding minus the list's visible
        // height: ten entries make 304 pixels, so in a 200-pixel list scroll stays within 0 to
        // 104.
        scroll = Math.clamp(scroll, 0, Math.max(0, rows.stream().mapToInt(GameListScreen::height).sum() + 4 - (bodyBottom() - listTop())));
    }

    private static int height(Row row) {
        // These heights are used to draw, to hit-test clicks and to clamp the scroll, so all three
        // agree.
        return switch (row) {
            case Heading heading -> 16;
            case Notice notice -> 28;
            case EntryRow entry -> 30;
        };
    }

    /**
     * Goes to another screen without returning to parent, unlike onClose.
     */
    protected void leave(Screen next) {
        minecraft.setScreen(next);
    }

    @Override
    public void onClose() {
        // A null parent closes the screen back to the game.
        minecraft.setScreen(parent);
    }

    /** A label with its value at the right end of the line; returns the next line's y. */
    protected int detailLine(GuiGraphicsExtractor graphics, Component label, Component value, int x, int y, int width, int color) {
        ConfigStyle.text(graphics, font, label, x, y, width, ConfigStyle.colors().textMuted());
        // The value gets what is left after the label and an 8-pixel gap, and no more than it
        // needs, so it sits right-aligned at the line's end.
        int valueWidth = Math.min(width - font.width(label) - 8, font.width(value));
        ConfigStyle.text(graphics, font, value, x + width - valueWidth, y, valueWidth, color);
        // Lines are 11 pixels apart.
        return y + 11;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Ctrl+F is checked before the default handling and moves focus to the search box.
        if (event.key() == KEY_F && event.hasControlDown() && search != null) {
            setFocused(search);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Only scrolls over the list area; elsewhere the event gets the default handling.
        if (x < frameLeft() || x >= frameLeft() + listWidth() || y < listTop() || y >= bodyBottom()) return super.mouseScrolled(x, y, scrollX, scrollY);
        // Wheel up gives a positive scrollY and moves the list toward its top by 20 pixels a
        // notch; the rebuild after it clamps the result.
        scroll -= (int) Math.round(scrollY * SCROLL_STEP);
        rebuildRows(true);
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so the search box and buttons are not masked by the tabs or
        // list.
        if (super.mouseClicked(event, doubleClick)) return true;
        int x = (int) event.x(), y = (int) event.y(), tabsY = MARGIN + BAR + GAP;
        List<Tab> tabs = tabs();
        if (!tabs.isEmpty() && y >= tabsY && y < tabsY + TAB_HEIGHT && x >= frameLeft() && x < frameLeft() + frameWidth()) {
            // Tabs share the width evenly: with a 400-pixel frame and 3 tabs, a click 150 pixels
            // in gives 150 × 3 / 400 = 1.
            chooseTab(Math.min(tabs.size() - 1, (x - frameLeft()) * tabs.size() / frameWidth()));
            return true;
        }
        if (x < frameLeft() || x >= frameLeft() + listWidth() || y < listTop() || y >= bodyBottom()) return false;
        // Starts 2 pixels below the list top, less the scroll, as drawing does, so a click lands
        // on the row drawn there.
        int rowY = listTop() + 2 - scroll;
        for (Row row : rows) {
            // Headings and notices take up height but can't be chosen; a click on one ends in
            // false.
            if (y >= rowY && y < rowY + height(row) && row instanceof EntryRow entry) {
                chosen = entry.key();
                onChosen();
                return true;
            }
            rowY += height(row);
        }
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);
        var colors = ConfigStyle.colors();
        int left = frameLeft(), width = frameWidth();

        ConfigStyle.bar(graphics, left, MARGIN, width, BAR);
        icon.draw(graphics, left + 8, MARGIN + 9, ConfigStyle.accent());
        Component name = title.copy().withStyle(ChatFormatting.BOLD);
        // The title is cut at headerRight so it doesn't run under the top bar's widgets; the
        // subtitle follows it 8 pixels on.
        ConfigStyle.text(graphics, font, name, left + 24, MARGIN + 10, headerRight - left - 24, colors.text());
        int subtitleX = left + 24 + font.width(name) + 8;
        ConfigStyle.text(graphics, font, subtitle(), subtitleX, MARGIN + 10, headerRight - subtitleX, colors.textMuted());

        List<Tab> tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            // Each tab spans its share of the frame by integer division, less a 2-pixel gap: 3
            // tabs across 400 pixels start at 0, 133 and 266.
            int x = left + width * i / tabs.size(), w = left + width * (i + 1) / tabs.size() - x - 2, y = MARGIN + BAR + GAP;
            boolean on = i == chosenTab();
            ConfigStyle.rect(graphics, x, y, w, TAB_HEIGHT, ConfigStyle.mix(colors.button(), tab.color(), on ? 0.35f : 0.1f));
            if (on) ConfigStyle.rect(graphics, x, y + TAB_HEIGHT - 2, w, 2, tab.color());
            // A tab with an icon draws it; otherwise it draws its item.
            if (tab.icon() != null) tab.icon().draw(graphics, x + 5, y + 5, tab.color());
            else graphics.fakeItem(tab.item(), x + 2, y + 2);
            ConfigStyle.text(graphics, font, tab.label(), x + 21, y + 6, w - 24, on ? colors.text() : colors.textDim());
        }

        int listTop = listTop(), bottom = bodyBottom(), listWidth = listWidth();
        ConfigStyle.panel(graphics, left, listTop, listWidth, bottom - listTop);
        // Clips rows 1 pixel inside the panel, so partly scrolled rows are cut at its edges.
        graphics.enableScissor(left + 1, listTop + 1, left + listWidth - 1, bottom - 1);
        int y = listTop + 2 - scroll;
        for (Row row : rows) {
            int h = height(row), x = left + 2, w = listWidth - 4;
            // Rows wholly above or below the visible list are skipped, but y still advances past
            // them.
            if (y + h > listTop && y < bottom) {
                boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
                switch (row) {
                    case Heading heading -> ConfigStyle.text(graphics, font, heading.title.copy().withStyle(ChatFormatting.BOLD),
                            x + 4, y + 5, w - 8, colors.textDim());
                    case Notice notice -> {
                        notice.icon.draw(graphics, x + 6, y + 9, colors.textMuted());
                        ConfigStyle.text(graphics, font, notice.text, x + 20, y + 10, w - 24, colors.textMuted());
                    }
                    case EntryRow entry -> {
                        boolean on = entry.key().equals(chosen);
                        // The chosen row gets a stronger accent than a hovered one.
                        if (on || hovered) ConfigStyle.rect(graphics, x, y, w, h, ConfigStyle.withAlpha(ConfigStyle.accent(), on ? 0x40 : 0x18));
                        entry.extractEntry(graphics, x + entry.indent(), y, w - entry.indent(), h, on, hovered, mouseX, mouseY);
                    }
                }
            }
            y += h;
        }
        graphics.disableScissor();

        int detailsX = detailsX(), detailsWidth = left + width - detailsX;
        // The details panel runs from bodyTop, beside both the search box and the list, to the
        // frame's right edge.
        ConfigStyle.panel(graphics, detailsX, bodyTop, detailsWidth, bottom - bodyTop);
        // Subclasses draw inside an 8-pixel inset.
        extractDetails(graphics, detailsX + 8, bodyTop + 8, detailsWidth - 16, bottom - bodyTop - 16, mouseX, mouseY);
        // The bottom bar is drawn in the background, so the widgets placed on it render above it.
        ConfigStyle.bar(graphics, left, bottomBarY(), width, BAR);
    }
}
