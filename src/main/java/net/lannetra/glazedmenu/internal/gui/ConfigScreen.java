/*
 * Shows a Config as a GameListScreen whose tabs are its sections and whose rows are its values,
 * editing through a ConfigEditSession so nothing reaches the config until Save. Choosing a row
 * swaps the single editor widget in the details panel, and each draw of the details re-reads the
 * session to set that editor's state and whether Save is active. The Changed filter and the search
 * narrow the rows; Profiles points ConfigProfiles at the session's values and loads a chosen
 * profile back as pending edits.
 */
package net.lannetra.glazedmenu.internal.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.api.editor.ConfigEditors;
import net.lannetra.glazedmenu.api.editor.ValueEditor;
import net.lannetra.glazedmenu.internal.config.ConfigProfiles;
import net.lannetra.glazedmenu.internal.core.GlazedMenu;
import net.lannetra.glazedmenu.internal.game.GameListScreen;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A config in the mod's look: its sections as tabs, its values as rows, the chosen value's editor beside them. */
public final class ConfigScreen extends GameListScreen {
    /**
     * Widths in pixels of the bottom-bar buttons and of the editor control.
     */
    private static final int BUTTON = 70, EDITOR = 120;

    private final Config config;
    private final ConfigEditSession session;
    /**
     * Resolved once, when the screen is made.
     */
    private final ConfigTheme theme = ThemeResources.resolve(GlazedMenu.MOD_ID, GlazedBrand.THEME);
    /**
     * Sections in the order their first value appears, each once.
     */
    private final List<String> sections;
    /**
     * Index into sections of the tab shown.
     */
    private int section;
    private boolean changedOnly;
    /**
     * At most one editor exists: the one for the chosen value, added as a widget of this screen.
     */
    private @Nullable ValueEditor editor;
    private @Nullable FlatButton saveButton;

    private ConfigScreen(@Nullable Screen parent, Config config) {
        super(config.displayName(), parent, ConfigIcons.SLIDERS);
        this.config = config;
        this.session = new ConfigEditSession(config);
        this.sections = config.values().map(ConfigValue::section).distinct().toList();
    }

    /** The config at a section (null: the first), with the value of that path chosen and a search typed, each when given. */
    public static Screen createAt(@Nullable Screen parent, Config config, @Nullable String section, @Nullable String value,
                                  @Nullable String search) {
        ConfigScreen screen = new ConfigScreen(parent, config);
        // A null or unknown section gives indexOf -1, which max turns into the first tab.
        screen.section = Math.max(0, screen.sections.indexOf(section));
        // No value with that path, or a null path, leaves nothing chosen.
        screen.chosen = config.values().filter(v -> v.path().equals(value)).findFirst().orElse(null);
        // Set before init, so the search box opens with it and the first rows are filtered by it.
        if (search != null) screen.query = search;
        return screen;
    }

    @Override
    protected List<Tab> tabs() {
        // Every tab uses the same icon and accent; the item is empty since the icon is drawn
        // instead.
        return sections.stream().map(id -> new Tab(config.sectionName(id), ConfigIcons.SLIDERS, ItemStack.EMPTY, ConfigStyle.accent())).toList();
    }

    @Override
    protected int chosenTab() {
        return section;
    }

    @Override
    protected void chooseTab(int index) {
        section = index;
        // A new tab starts the list at its top and drops a choice not in it.
        rebuildRows(false);
    }

    /** The values the list shows: a search spans every section, and Changed keeps those not at their default. */
    private List<ConfigValue<?>> shown() {
        String query = this.query.trim().toLowerCase(Locale.ROOT);
        // Values whose required switch is missing never show; Changed drops values at their
        // default, pending edits counted; an empty query keeps the current section, and otherwise
        // "fov" matches any value whose name or path contains it, in any case.
        return config.values().filter(value -> session.isVisible(value) && (!changedOnly || !session.isDefault(value))
                && (query.isEmpty() ? value.section().equals(sections.get(section))
                : value.displayName().getString().toLowerCase(Locale.ROOT).contains(query)
                || value.path().toLowerCase(Locale.ROOT).contains(query))).<ConfigValue<?>>map(value -> value).toList();
    }

    @Override
    protected List<Row> buildRows() {
        List<Row> rows = new ArrayList<>();
        shown().forEach(value -> rows.add(new ValueRow(value)));
        // An empty list still gets one row saying nothing matched.
        if (rows.isEmpty())
            rows.add(new Notice(ConfigIcons.SLIDERS, Component.translatableWithFallback("glazedmenu.config.none", "No settings match")));
        return rows;
    }

    @Override
    protected void rebuildRows(boolean keep) {
        super.rebuildRows(keep);
        // When the rebuild dropped the choice, the editor widget is removed with it.
        if (chosen == null && editor != null) {
            removeWidget(editor.widget());
            editor = null;
        }
    }

    @Override
    protected Component searchName() {
        return Component.translatableWithFallback("glazedmenu.config.search", "Search settings");
    }

    @Override
    protected Component searchHint() {
        return Component.translatableWithFallback("glazedmenu.config.search.hint", "Search settings… (Ctrl+F)");
    }

    @Override
    protected Component subtitle() {
        // Counts pending edits only; saved changes don't appear here.
        int unsaved = session.modifiedCount();
        return unsaved == 0 ? Component.empty() : Component.translatableWithFallback("glazedmenu.config.unsaved", "%s unsaved", unsaved);
    }

    @Override
    protected void initButtons() {
        // Applies this screen's theme to ConfigStyle before the buttons below are made.
        ConfigStyle.use(theme);
        Component changed = Component.translatableWithFallback("glazedmenu.config.changed", "Changed");
        int width = font.width(changed) + 12;
        FlatButton filter = addRenderableWidget(FlatButton.of(changed, width, button -> {
                    changedOnly = !changedOnly;
                    // The button shows as primary while the filter is on.
                    button.style(changedOnly ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL);
                    rebuildRows(false);
                }).style(changedOnly ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL));
        filter.setPosition(headerRight - width, topBarWidgetY(20));
        // Leaves 5 pixels between the filter and where the title's text may reach.
        headerRight = filter.getX() - 5;

        int y = barWidgetY(bottomBarY()), right = frameLeft() + frameWidth() - 4;
        addRenderableWidget(FlatButton.of(Component.translatableWithFallback("glazedmenu.profiles.title", "Profiles"), BUTTON + 10,
                button -> openProfiles()).withIcon(ConfigIcons.LIST)).setPosition(frameLeft() + 4, y);
        saveButton = addRenderableWidget(FlatButton.of(Component.translatableWithFallback("glazedmenu.button.save_short", "Save"), BUTTON,
                button -> {
                    // Writes the pending values and the config, then rebuilds keeping the choice,
                    // so the rows lose their modified marks.
                    session.save();
                    rebuildRows(true);
                }));
        // Save sits left of Done with a 4-pixel gap; Done ends 4 pixels inside the frame's right
        // edge.
        saveButton.setPosition(right - 2 * BUTTON - 4, y);
        addRenderableWidget(FlatButton.of(CommonComponents.GUI_DONE, BUTTON, button -> onClose())
                .style(FlatButton.Style.PRIMARY).withIcon(ConfigIcons.CHECK)).setPosition(right - BUTTON, y);
        // Forgets the editor from before this init, so onChosen only adds a new one for the value
        // still chosen.
        editor = null;
        onChosen();
    }

    /** The chosen value's editor goes in the details panel. */
    @Override
    protected void onChosen() {
        // The old editor is removed before a new one is made, so only one is ever added.
        if (editor != null) removeWidget(editor.widget());
        editor = chosen instanceof ConfigValue<?> value ? editor(value) : null;
        if (editor != null) addRenderableWidget(editor.widget());
    }

    private <T> ValueEditor editor(ConfigValue<T> value) {
        // The editor writes to the session's slot, so its edits stay pending.
        return ConfigEditors.create(session.slot(value), EDITOR, 20);
    }

    private void openProfiles() {
        // Profiles then read values as this screen shows them, pending edits included.
        ConfigProfiles.shown = session::value;
        // With the filter or a search active the listed values are passed; otherwise an empty
        // list.
        List<ConfigValue<?>> listed = changedOnly || !query.isBlank() ? shown() : List.of();
        minecraft.setScreen(new ProfilesPopup(this, theme, listed, name -> {
            // Each loaded value becomes a pending edit; one equal to the saved value drops out, as
            // put does.
            ConfigProfiles.read(name, config).forEach(session::put);
            rebuildRows(true);
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> Component describe(ConfigValue<T> value, Object shown) {
        return value.describe((T) shown);
    }

    @Override
    protected void extractDetails(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int mouseX, int mouseY) {
        var colors = ConfigStyle.colors();
        // Set on each draw, so Save follows the edits: it is there for edits that can all be kept.
        if (saveButton != null) saveButton.active = session.modifiedCount() > 0 && !session.hasErrors();
        // With no value chosen, or no editor, the panel shows a prompt instead.
        if (!(chosen instanceof ConfigValue<?> value) || editor == null) {
            ConfigStyle.centeredText(graphics, font, Component.translatableWithFallback("glazedmenu.config.pick", "Pick a setting"),
                    x + width / 2, y + height / 2 - 4, width, colors.textMuted());
            return;
        }
        ConfigStyle.text(graphics, font, value.displayName().copy().withStyle(ChatFormatting.BOLD), x, y, width, colors.text());
        ConfigStyle.text(graphics, font, Component.literal(value.path()), x, y + 12, width, colors.textMuted());
        // Placed on every draw below the name and path, since the panel moves with the screen
        // size.
        editor.widget().setPosition(x, y + 28);
        // Off when the control has a single value or the switch it needs is off, as edited.
        editor.setActive(session.isEditable(value) && session.isActive(value));
        // Refreshed on every draw, so it follows edits made elsewhere, such as a loaded profile.
        editor.refresh();
        detailLine(graphics, Component.translatableWithFallback("glazedmenu.config.default", "Default"),
                describe(value, value.defaultValue()), x, y + 56, width, colors.textDim());
    }

    private final class ValueRow extends EntryRow {
        private final ConfigValue<?> value;

        ValueRow(ConfigValue<?> value) {
            this.value = value;
        }

        @Override
        protected Object key() {
            return value;
        }

        @Override
        protected void extractEntry(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                    boolean chosen, boolean hovered, int mouseX, int mouseY) {
            var colors = ConfigStyle.colors();
            Object shown = session.value(value);
            boolean modified = session.isModified(value);
            // A value its control can't hold shows the warning colour, ahead of the modified one.
            int color = !value.accepts(shown) ? colors.warning() : modified ? colors.modified() : colors.text();
            // A side mark: modified colour for a pending edit, muted for a saved value that
            // differs from its default.
            if (modified || !session.isDefault(value))
                graphics.fill(x + 1, y + 4, x + 3, y + height - 4, modified ? colors.modified() : colors.textMuted());
            Component text = describe(value, shown);
            // The value takes at most half the row, right-aligned 6 pixels from its end.
            int valueWidth = Math.min(width / 2, font.width(text));
            ConfigStyle.text(graphics, font, text, x + width - 6 - valueWidth, y + 11, valueWidth,
                    session.isActive(value) ? color : colors.textMuted());
            // The name gets the width the value leaves, less 20 pixels of margin.
            ConfigStyle.text(graphics, font, value.displayName(), x + 8, y + 11, width - valueWidth - 20, color);
        }
    }
}
