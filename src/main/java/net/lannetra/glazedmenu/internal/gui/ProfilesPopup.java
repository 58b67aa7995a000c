/*
 * Shows a popup that lists saved profiles, saves the currently listed settings under a typed name
 * and deletes profiles after a confirmation. initPopup lays out one row per shown profile, then
 * the name field and Save button; extractPopup draws the empty-list text, a separator and a hint
 * between them, using the same row arithmetic. The typed name lives in a field, so it survives
 * every widget rebuild. updateSave keeps the field's editability, the button's enabled state and
 * its tooltip in step with the name and the listed settings.
 */
package net.lannetra.glazedmenu.internal.gui;

import java.util.List;
import java.util.function.Consumer;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.internal.config.ConfigProfiles;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.ConfirmPopup;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.StyledEditBox;
import net.lannetra.glazedmenu.internal.style.StyledPopup;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Profiles: named sets of the listed settings. Save the listed settings
 *  under a name, use a saved one as unsaved changes to look over, or delete
 *  it. */
final class ProfilesPopup extends StyledPopup {
    /**
     * MAX_ROWS caps the profile rows so the panel height stays bounded; names past the seventh get
     * no row here.
     */
    private static final int WIDTH = 250, MAX_ROWS = 7;

    /**
     * The settings a save stores; when empty, the name field and Save are locked and the hint and
     * tooltips say so.
     */
    private final List<ConfigValue<?>> listed;
    /**
     * Receives the chosen profile name, called only after the parent screen is back.
     */
    private final Consumer<String> use;
    @Nullable private StyledEditBox name;
    @Nullable private FlatButton saveButton;
    /**
     * Kept outside the edit box so the text survives rebuilds; initPopup writes it back into each
     * new field.
     */
    private String typed = "";

    ProfilesPopup(Screen parent, ConfigTheme theme, List<ConfigValue<?>> listed,
                  Consumer<String> use) {
        super(parent, Component.translatableWithFallback("glazedmenu.profiles.title", "Profiles"), theme);
        this.listed = listed;
        this.use = use;
    }

    @Override protected ConfigIcons.Icon titleIcon() {
        return ConfigIcons.LIST;
    }

    /**
     * Re-read on each call, so layout and drawing see the same first seven names.
     */
    private List<String> shownProfiles() {
        List<String> names = ConfigProfiles.names();
        return names.subList(0, Math.min(names.size(), MAX_ROWS));
    }

    @Override protected void initPopup() {
        List<String> names = shownProfiles();
        // An empty list still reserves one row, where extractPopup draws the empty text.
        int rows = Math.max(1, names.size());
        // Rows, a strip of breathing room, the save row, the bottom margin.
        setPanel(WIDTH, 30 + rows * 24 + 8 + 14 + 22 + 12);

        int y = contentTop();
        for (String profile : names) {
            // The local name shadows the field, hence this.use in the handler; the parent screen
            // is set before the callback runs.
            FlatButton use = addRenderableWidget(FlatButton.of(Component.literal(profile), contentWidth() - 24,
                            b -> { minecraft.setScreen(parent); this.use.accept(profile); })
                    .withIcon(ConfigIcons.CHEVRON)
                    .tooltip(Component.translatableWithFallback("glazedmenu.profiles.use.tooltip", "Sets its %s settings, as unsaved changes to look over and save", ConfigProfiles.size(profile))));
            use.setPosition(contentLeft(), y);
            // Sits 20 pixels from the right edge, beside the 24-pixel-narrower use button.
            FlatButton delete = addRenderableWidget(FlatButton.icon(ConfigIcons.CLOSE,
                    Component.translatableWithFallback("glazedmenu.profiles.delete", "Delete this profile"),
                    b -> confirmDelete(profile)));
            delete.setPosition(contentLeft() + contentWidth() - 20, y);
            y += 24;
        }

        // The save row: the name field, then its Save button to the right.
        int saveY = contentTop() + rows * 24 + 8 + 14;
        Component save = Component.translatableWithFallback("glazedmenu.button.save_short", "Save");
        int saveWidth = font.width(save) + 16;
        name = addRenderableWidget(new StyledEditBox(font, contentWidth() - saveWidth - 4, 20,
                Component.translatableWithFallback("glazedmenu.profiles.name", "Profile name")));
        name.setPosition(contentLeft(), saveY);
        name.setMaxLength(40);
        name.setPlaceholder(Component.translatableWithFallback("glazedmenu.profiles.name", "Profile name"));
        // Restored before the responder is attached.
        name.setValue(typed);
        name.setResponder(v -> { typed = v; updateSave(); });

        saveButton = addRenderableWidget(FlatButton.of(save, saveWidth, b -> save())
                .style(FlatButton.Style.PRIMARY));
        saveButton.setPosition(contentLeft() + contentWidth() - saveWidth, saveY);
        // Sets the starting state of the button and tooltip, since no typing has happened yet.
        updateSave();
    }

    private void updateSave() {
        // Returns until both widgets exist, as initPopup creates them.
        if (saveButton == null || name == null) return;
        boolean named = !typed.isBlank();
        // The field stays locked while nothing is listed, and the tooltip
        // says why.
        name.setEditable(!listed.isEmpty());
        saveButton.active = named && !listed.isEmpty();
        // Chooses wording by case: nothing listed, a trimmed name matching an existing profile, or
        // a new name.
        saveButton.tooltip(listed.isEmpty()
                ? Component.translatableWithFallback("glazedmenu.profiles.save.none",
                "Turn on Changed (or search) first: a profile holds the settings the list shows")
                : ConfigProfiles.names().contains(typed.trim())
                ? Component.translatableWithFallback("glazedmenu.profiles.save.replace",
                "Replaces the profile of this name with the %s settings shown", listed.size())
                : Component.translatableWithFallback("glazedmenu.profiles.save.tooltip",
                "Makes a profile of the %s settings shown", listed.size()));
    }

    private void save() {
        String name = typed.trim();
        // Checks again, since Save can be triggered however the button state stands.
        if (name.isEmpty() || listed.isEmpty()) return;
        ConfigProfiles.save(name, listed);
        // Cleared before the rebuild, so the new field comes up empty.
        typed = "";
        rebuildWidgets(); // the list gains the new row
    }

    private void confirmDelete(String profile) {
        minecraft.setScreen(new ConfirmPopup(this, theme,
                Component.translatableWithFallback("glazedmenu.profiles.delete.title", "Delete %s?", profile),
                Component.translatableWithFallback("glazedmenu.profiles.delete.message", "The profile is removed; your settings stay as they are."),
                Component.translatableWithFallback("glazedmenu.profiles.delete.yes", "Delete"), true,
                delete -> {
                    // Deletes only on a yes; either answer returns to this popup.
                    if (delete) ConfigProfiles.delete(profile);
                    minecraft.setScreen(this);
                }));
    }

    @Override protected void extractPopup(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        List<String> names = shownProfiles();
        if (names.isEmpty())
            ConfigStyle.centeredText(g, font,
                    Component.translatableWithFallback("glazedmenu.profiles.none", "No profiles yet"),
                    contentLeft() + contentWidth() / 2, contentTop() + 8, contentWidth(),
                    ConfigStyle.colors().textMuted());
        // The separator sits 3 pixels below the rows and the hint 7 below it; with one row the
        // line is at contentTop() + 27, the hint at + 34 and the save row at + 46.
        int lineY = contentTop() + Math.max(1, names.size()) * 24 + 3;
        g.fill(contentLeft(), lineY, contentLeft() + contentWidth(), lineY + 1,
                ConfigStyle.colors().panelBorder());
        Component hint = listed.isEmpty()
                ? Component.translatableWithFallback("glazedmenu.profiles.hint.none", "Nothing listed to save")
                : Component.translatableWithFallback("glazedmenu.profiles.hint", "Save the %s settings shown as a profile", listed.size());
        ConfigStyle.text(g, font, hint, contentLeft(), lineY + 7,
                contentWidth(), ConfigStyle.colors().textDim());
    }
}
