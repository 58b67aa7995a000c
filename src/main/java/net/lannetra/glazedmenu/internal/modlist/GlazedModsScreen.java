/*
 * Lists the installed mods that are neither libraries nor under another mod, filtered as the user
 * types by a case-insensitive match on name, id and description. The chosen mod's details, any
 * waiting update and its description show on the right. Configure opens the first config the mod
 * offers and is active only while there is one. Update counts and badges come from the background
 * update check, so they can appear after the screen has opened.
 */
package net.lannetra.glazedmenu.internal.modlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.internal.game.GameListScreen;
import net.lannetra.glazedmenu.internal.gui.ConfigScreen;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/** The installed mods, searched, with the chosen one's details, its update, and Configure for its config. */
public final class GlazedModsScreen extends GameListScreen {
    /**
     * Kept so each details draw can switch it on or off; null until initButtons runs.
     */
    private @Nullable FlatButton configure;

    public GlazedModsScreen(Screen parent) {
        super(Component.translatableWithFallback("glazedmenu.mods.button", "Mods"), parent, ConfigIcons.GRID);
    }

    private List<Config> configs() {
        // Only Glazed Menu's id and "minecraft" yield configs; any other mod, or a choice that is
        // not a mod, gives an empty list.
        return chosen instanceof ModCatalog.Mod mod ? ConfigSources.forMod(mod.id()) : List.of();
    }

    @Override
    protected List<Row> buildRows() {
        // Trimmed and lower-cased, so "  Glazed " becomes "glazed" and matches a mod named "Glazed
        // Menu".
        String query = this.query.trim().toLowerCase(Locale.ROOT);
        List<Row> rows = new ArrayList<>();
        for (ModCatalog.Mod mod : ModCatalog.listed())
            if ((mod.name() + " " + mod.id() + " " + mod.description()).toLowerCase(Locale.ROOT).contains(query)) rows.add(new ModRow(mod));
        // A notice row keeps the list from being empty when nothing matches.
        if (rows.isEmpty()) rows.add(new Notice(ConfigIcons.GRID, Component.translatableWithFallback("glazedmenu.mods.none", "No mods match")));
        return rows;
    }

    @Override
    protected Component searchName() {
        return Component.translatableWithFallback("glazedmenu.mods.search", "Search mods");
    }

    @Override
    protected Component searchHint() {
        return Component.translatableWithFallback("glazedmenu.mods.search.hint", "Search mods… (Ctrl+F)");
    }

    @Override
    protected Component subtitle() {
        Component installed = Component.translatableWithFallback("glazedmenu.pause.note.mods", "%s installed", ModCatalog.listed().size());
        // The update part is appended only once the check has found at least one, giving for
        // example "12 installed · 2 updates".
        return ModUpdates.count() == 0 ? installed : installed.copy().append(" · ")
                .append(Component.translatableWithFallback("glazedmenu.pause.note.mods.updates", "%s updates", ModUpdates.count()));
    }

    @Override
    protected void initButtons() {
        int y = barWidgetY(bottomBarY());
        configure = addRenderableWidget(FlatButton.of(Component.translatableWithFallback("glazedmenu.mods.configure", "Configure"), 90,
                button -> leave(ConfigScreen.createAt(this, configs().getFirst(), null, null, null))).withIcon(ConfigIcons.GEAR));
        configure.setPosition(frameLeft() + 4, y);
        // Done sits at the bar's right end: frame width minus 74 leaves room for its 70 width and
        // a 4 inset, mirroring Configure's 4 on the left.
        addRenderableWidget(FlatButton.of(CommonComponents.GUI_DONE, 70, button -> onClose())
                .style(FlatButton.Style.PRIMARY).withIcon(ConfigIcons.CHECK)).setPosition(frameLeft() + frameWidth() - 74, y);
    }

    @Override
    protected void extractDetails(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int mouseX, int mouseY) {
        var colors = ConfigStyle.colors();
        // Set on each draw, so Configure follows the choice.
        if (configure != null) configure.active = !configs().isEmpty();
        if (!(chosen instanceof ModCatalog.Mod mod)) {
            ConfigStyle.centeredText(graphics, font, Component.translatableWithFallback("glazedmenu.mods.pick", "Pick a mod"),
                    x + width / 2, y + height / 2 - 4, width, colors.textMuted());
            return;
        }
        ConfigStyle.text(graphics, font, Component.literal(mod.name()).withStyle(ChatFormatting.BOLD), x, y, width, colors.text());
        // detailLine returns the y for the next line, which the update line and description
        // continue from.
        int lineY = detailLine(graphics, Component.literal(mod.id()), Component.literal(mod.version()), x, y + 14, width, colors.textDim());
        String newer = ModUpdates.newer(mod.id());
        if (newer != null)
            lineY = detailLine(graphics, Component.translatableWithFallback("glazedmenu.mods.update", "Update waiting"),
                    Component.literal(newer), x, lineY, width, colors.modified());
        for (FormattedCharSequence line : font.split(Component.literal(mod.description()), width)) {
            if (lineY + 16 > y + height) return;
            graphics.text(font, line, x, lineY += 10, colors.textDim(), false);
        }
    }

    /**
     * One list row per mod; key() hands back the mod record itself as the row's identity.
     */
    private final class ModRow extends EntryRow {
        private final ModCatalog.Mod mod;

        ModRow(ModCatalog.Mod mod) {
            this.mod = mod;
        }

        @Override
        protected Object key() {
            return mod;
        }

        @Override
        protected void extractEntry(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                    boolean chosen, boolean hovered, int mouseX, int mouseY) {
            var colors = ConfigStyle.colors();
            String newer = ModUpdates.newer(mod.id());
            int right = x + width - 6;
            // The badge is right-aligned at right minus its text width and 8; right then moves
            // left by the badge's returned width plus a 4 gap. For example right 200 and a badge
            // of 40 give 156, leaving the name and version 156 - x - 12 wide.
            if (newer != null) right -= ConfigStyle.badge(graphics, font, Component.literal("↑ " + newer), right - font.width("↑ " + newer) - 8,
                    y + 9, colors.modified()) + 4;
            ConfigStyle.text(graphics, font, Component.literal(mod.name()).withStyle(ChatFormatting.BOLD), x + 8, y + 5, right - x - 12, colors.text());
            ConfigStyle.text(graphics, font, Component.literal(mod.version()), x + 8, y + 16, right - x - 12, colors.textMuted());
        }
    }
}
