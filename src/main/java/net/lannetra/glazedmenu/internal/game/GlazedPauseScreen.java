/*
 * Replaces the game's pause menu with a page of navigation entries, a header showing the world,
 * and optional quick controls for the game's own options. It uses one of three layouts, chosen
 * from the settings each time the page is built. init resets the per-layout state, builds the
 * entries and the return and quit buttons, then hands off to one layout method. That method
 * records background boxes, places entry buttons and quick cells, and sets the fields that the
 * background pass later reads to draw headers, tags, hints and status. Quick edits go through a
 * ConfigEditSession on the game's "options" config. They are saved once they stay unchanged for a
 * few ticks, before returning to the game or quitting, and whenever the screen is removed.
 */
package net.lannetra.glazedmenu.internal.game;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.api.editor.ConfigEditors;
import net.lannetra.glazedmenu.api.editor.ValueEditor;
import net.lannetra.glazedmenu.api.theme.ConfigEffect;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.ConfigEditSession;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.modlist.GlazedModsScreen;
import net.lannetra.glazedmenu.internal.modlist.ModCatalog;
import net.lannetra.glazedmenu.internal.modlist.ModUpdates;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.DropdownScreen;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.GuiFade;
import net.lannetra.glazedmenu.internal.style.StyledScreen;
import net.lannetra.glazedmenu.internal.style.ThemeEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.ShareToLanScreen;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.social.SocialInteractionsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.ServerLinks;
import net.minecraft.server.dialog.Dialog;
import net.minecraft.server.dialog.Dialogs;
import net.minecraft.tags.DialogTags;
import net.minecraft.util.CommonLinks;
import net.minecraft.world.timeline.Timelines;

import org.jetbrains.annotations.Nullable;

/**
 * The pause screen, rebuilt as a GlazedMenu page: the navigation entries, a
 * header with the world's name, and a set of the game's quick options with
 * their own controls, arranged in one of three layouts.
 */
public final class GlazedPauseScreen extends PauseScreen {
    /**
     * Compared against the exact runtime class name in replace, so any subclass of the pause
     * screen has a different name and passes through unchanged.
     */
    private static final String VANILLA = "net.minecraft.client.gui.screens.PauseScreen";

    private static final Identifier DRAFT_REPORT_SPRITE = Identifier.withDefaultNamespace("icon/draft_report");

    /**
     * Layout spacing in GUI pixels; BAR_HEIGHT doubles as the short header's height and the height
     * of the bottom bars in the cards and sidebar layouts.
     */
    private static final int MARGIN = 10;
    private static final int GAP = 6;
    private static final int BAR_HEIGHT = 28;

    /**
     * The header is HEADER_HEIGHT when tall enough for the framed icon and two text lines,
     * otherwise BAR_HEIGHT; HEADER_ICON is the framed icon's side.
     */
    private static final int HEADER_HEIGHT = 46;
    private static final int HEADER_ICON = 32;

    /**
     * TILE_MIN_WIDTH decides how many dock columns fit; TILE_SHORT replaces TILE_HEIGHT when the
     * dock would not fit vertically, and EntryButton switches to its one-line drawing below
     * TILE_HEIGHT.
     */
    private static final int TILE_GAP = 4;
    private static final int TILE_MIN_WIDTH = 78;
    private static final int TILE_HEIGHT = 44;
    private static final int TILE_SHORT = 28;

    /**
     * QUICK_HEIGHT is the height of a quick-settings cell and of the return button;
     * QUICK_MIN_WIDTH is the smallest per-cell width that lets the dock put every quick setting in
     * one row.
     */
    private static final int CARD_HEIGHT = 30;
    private static final int QUICK_HEIGHT = 24;
    private static final int QUICK_MIN_WIDTH = 112;

    private static final float FADE_IN_MILLIS = 220f;
    /**
     * Keys matched against the end of each option's path by quickValues; the dock asks for these
     * four, the cards and sidebar layouts for QUICK_FEW.
     */
    private static final List<String> QUICK = List.of(
            "fov", "renderDistance", "guiScale", "volume_master"
    );
    private static final List<String> QUICK_FEW = List.of(
            "volume_master", "fov"
    );
    /**
     * Ticks the modified count must stay the same before tick() saves; at the client's 20 ticks
     * per second that is about 0.4 seconds.
     */
    private static final int SAVE_DELAY = 8;

    /**
     * Resolved once per screen and re-applied through the static ConfigStyle.use before building
     * and before each draw pass, so the drawing below always styles with this theme.
     */
    private final ConfigTheme theme = ThemeResources.resolve("glazedmenu", GlazedBrand.THEME);
    /**
     * Null when game options are disabled in the settings or no config named "options" exists;
     * session is null in exactly the same cases, and every quick-settings path checks one of them
     * first.
     */
    private final @Nullable Config options;
    private final @Nullable ConfigEditSession session;
    /**
     * Background rectangles recorded by the layout methods and drawn in insertion order by
     * extractPanels; init clears it so a rebuild does not stack old boxes.
     */
    private final List<Box> boxes = new ArrayList<>();
    /**
     * Quick cells in placement order; extractPanels uses the first and last to size the heading
     * rule, and added() refreshes each editor.
     */
    private final List<QuickCell> quick = new ArrayList<>();
    private GlazedSettings.PauseLayout layout = GlazedSettings.PauseLayout.DOCK;
    /**
     * Null until a layout runs; every layout sets it, and extractHeader skips drawing while it is
     * null.
     */
    private @Nullable Box header;
    private boolean headerTall;

    /**
     * The x the header's text must stop at, a few pixels left of the mode toggle, set by every
     * layout.
     */
    private int headerTextRight;
    /**
     * Only the sidebar layout sets this, and only when there is at least 120 pixels of room to the
     * right.
     */
    private @Nullable Box statusCard;

    /**
     * Only set by the cards layout, where the tags sit on the bar holding the quit button.
     */
    private @Nullable Box tagsBar;
    private @Nullable FlatButton quitButton;
    /**
     * -1 means no hint line; only the dock layout sets it, when the space above the dock is tall
     * enough.
     */
    private int hintY = -1;

    /**
     * -1 means no heading; only the cards layout sets it, for shapes that keep the heading and the
     * quick settings.
     */
    private int quickHeadingY = -1;
    /**
     * unsavedFor counts consecutive ticks in which the modified count matched unsavedCount, the
     * count seen on the previous tick.
     */
    private int unsavedFor;
    private int unsavedCount;

    /**
     * System.nanoTime when the screen was last added; fadeAlpha measures the fade-in from here.
     */
    private long openedAt;
    /**
     * Written by the feedback dropdown's selection callback and consumed by the next tick().
     */
    private @Nullable URI pendingLink;

    /**
     * Private because replace is the only way in; super(true) makes this a pause screen that shows
     * its menu.
     */
    private GlazedPauseScreen() {
        super(true);
        Config found = null;
        // Searches the configs registered for "minecraft" for one named "options"; if several
        // match, the last one found wins.
        if (GlazedSettings.gameOptions())
            for (Config config : ConfigSources.forMod("minecraft"))
                if (config.name().equals("options"))
                    found = config;
        this.options = found;
        // The session is where quick edits are held, checked for visibility, defaults and errors,
        // and saved.
        this.session = found != null ? new ConfigEditSession(found) : null;
    }

    /**
     * Swaps the vanilla pause screen for Glazed's, or returns the screen
     * untouched. Subclasses of the pause screen are left alone.
     */
    public static @Nullable Screen replace(@Nullable Screen screen) {
        // Keeps anything that is not a pause screen, and any pause screen that hides its menu.
        if (!(screen instanceof PauseScreen pause) || !pause.showsPauseMenu()) {
            return screen;
        } else if (!screen.getClass().getName().equals(VANILLA)) {
            return screen;
        } else if (!GlazedSettings.replacePause() || Minecraft.getInstance().player == null) {
            return screen;
        } else {
            return new GlazedPauseScreen();
        }
    }

    /** One navigation entry of the page. */
    private record Entry(ConfigIcons.Icon icon, int color, Component label, Component note,
                         boolean marked, Consumer<AbstractWidget> open) {}

    /** A link offered in the feedback dropdown. */
    private record Link(Component name, URI uri) {}

    /**
     * One rectangle drawn behind the widgets: panel picks the panel style over the bar style, and
     * accent adds a two-pixel brand strip along the top edge.
     */
    private record Box(int x, int y, int width, int height, boolean panel, boolean accent) {}

    /** A quick-options cell: the setting, its control and where it sits. */
    private record QuickCell(ConfigValue<?> value, ValueEditor editor, int x, int y, int width) {}

    /**
     * How an entry is drawn. {@link #TILE} is a dock grid cell; {@link #CARD}
     * has a coloured icon frame beside a label and note; {@link #ROW} is the
     * sidebar's list entry with a left rail.
     */
    private enum Form { TILE, CARD, ROW }

    /**
     * Builds the navigation entries in a fixed order: advancements, stats, options, mods, then LAN
     * sharing or player reporting, feedback, and a server entry when the server offers one. That
     * gives six or seven entries, never zero, which the layouts' divisions by the entry count rely
     * on. Notes such as the changed-options count are computed here, so they refresh whenever init
     * runs.
     */
    private List<Entry> entries() {
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(ConfigIcons.TROPHY, GlazedBrand.identity(0xFFF2C94C),
                Component.translatable("gui.advancements"),
                Component.translatableWithFallback("glazedmenu.pause.note.advancements", "Goals and progress"),
                false,
                button -> minecraft.setScreen(new AdvancementsScreen(minecraft.player.connection.getAdvancements(), this))));
        entries.add(new Entry(ConfigIcons.CHART, GlazedBrand.identity(0xFF4DA3FF),
                Component.translatable("gui.stats"),
                Component.translatableWithFallback("glazedmenu.pause.note.stats", "Blocks, items, mobs"),
                false,
                button -> minecraft.setScreen(new StatsScreen(this, minecraft.player.getStats()))));
        // Counts visible options that differ from their defaults; with no session it is 0, and the
        // note falls back to the plain description.
        long changed = options != null && session != null
                ? options.values().filter(value -> session.isVisible(value) && !session.isDefault(value)).count() : 0;
        entries.add(new Entry(ConfigIcons.SLIDERS, GlazedBrand.identity(0xFF8B7CF6),
                Component.translatable("menu.options"),
                changed > 0
                        ? Component.translatableWithFallback("glazedmenu.pause.note.options.changed", "%s changed", changed)
                        : Component.translatableWithFallback("glazedmenu.pause.note.options", "The game's settings"),
                false,
                button -> minecraft.setScreen(new OptionsScreen(this, minecraft.options, true))));
        // Counts only top-level mods, leaving out libraries and mods that ModCatalog reports as
        // children of another.
        long mods = ModCatalog.all().stream()
                .filter(mod -> !mod.library() && !ModCatalog.isChild(mod))
                .count();
        // mark the mods entry when updates are waiting.
        long updates = ModUpdates.count();
        // marked is true only with updates waiting, which draws this entry's note in the modified
        // colour.
        entries.add(new Entry(ConfigIcons.GRID, GlazedBrand.identity(0xFF3CC8B4),
                Component.translatableWithFallback("glazedmenu.mods.button", "Mods"),
                updates > 0
                        ? Component.translatableWithFallback("glazedmenu.pause.note.mods.updates", "%s updates", updates)
                        : Component.translatableWithFallback("glazedmenu.pause.note.mods", "%s installed", mods),
                updates > 0,
                button -> minecraft.setScreen(new GlazedModsScreen(this))));

        // Sharing to LAN is offered only on an integrated server that is not already published; in
        // multiplayer or an opened world the slot goes to player reporting instead.
        if (minecraft.hasSingleplayerServer() && !minecraft.getSingleplayerServer().isPublished())
            entries.add(new Entry(ConfigIcons.LAN, GlazedBrand.identity(0xFF5BC467),
                    Component.translatable("menu.shareToLan"),
                    Component.translatableWithFallback("glazedmenu.pause.note.lan", "Let others join"),
                    false,
                    button -> minecraft.setScreen(new ShareToLanScreen(this))));
        else
            entries.add(new Entry(ConfigIcons.PERSON, GlazedBrand.identity(0xFFE86BA8),
                    Component.translatable("menu.playerReporting"),
                    Component.translatableWithFallback("glazedmenu.pause.note.reporting", "The players here"),
                    false,
                    button -> minecraft.setScreen(new SocialInteractionsScreen(this))));

        entries.add(new Entry(ConfigIcons.CHAT, GlazedBrand.identity(0xFF9AA4B8),
                Component.translatable("menu.feedback"),
                Component.translatableWithFallback("glazedmenu.pause.note.feedback", "Ideas and bugs"),
                false, this::openFeedback));

        // Appears only when customAdditions finds a dialog, labelled with that dialog's own
        // external title.
        customAdditions().ifPresent(dialog -> entries.add(new Entry(
                ConfigIcons.GLOBE, GlazedBrand.identity(0xFF4CC9E0),
                dialog.value().common().computeExternalTitle(),
                Component.translatableWithFallback("glazedmenu.pause.note.server", "From the server"),
                false,
                button -> minecraft.player.connection.showDialog(dialog, this))));

        return entries;
    }

    /**
     * Resolves the server-supplied dialog for the extra entry. If the pause-screen-additions tag
     * holds exactly one dialog, that dialog is used; if it holds more, the custom-options dialog
     * is used. When the tag is absent or empty, the server-links dialog is used only if the server
     * sent links. The result can still be empty when the registry lacks the chosen dialog.
     */
    private Optional<? extends Holder<Dialog>> customAdditions() {
        Registry<Dialog> dialogs = minecraft.player.connection.registryAccess().lookupOrThrow(Registries.DIALOG);
        Optional<? extends HolderSet<Dialog>> additions = dialogs.get(DialogTags.PAUSE_SCREEN_ADDITIONS);
        if (additions.isPresent() && additions.get().size() > 0)
            return additions.get().size() == 1
                    ? Optional.of(additions.get().get(0))
                    : dialogs.get(Dialogs.CUSTOM_OPTIONS);
        else {
            ServerLinks links = minecraft.player.connection.serverLinks();
            return !links.isEmpty() ? dialogs.get(Dialogs.SERVER_LINKS) : Optional.empty();
        }
    }

    /**
     * Feedback, as a dropdown over the tile that opened it. The chosen link is
     * confirmed and opened on the next tick.
     */
    private void openFeedback(AbstractWidget tile) {
        // The first link targets release or snapshot feedback depending on whether the running
        // version is stable; the bug-report link is added unless the data version belongs to a
        // side series.
        List<Link> links = new ArrayList<>();
        links.add(new Link(Component.translatable("menu.sendFeedback"),
                SharedConstants.getCurrentVersion().stable()
                        ? CommonLinks.RELEASE_FEEDBACK : CommonLinks.SNAPSHOT_FEEDBACK));
        if (!SharedConstants.getCurrentVersion().dataVersion().isSideSeries())
            links.add(new Link(Component.translatable("menu.reportBugs"), CommonLinks.SNAPSHOT_BUGS_FEEDBACK));
        // The dropdown is anchored to the clicked tile's bounds with the first link preselected;
        // selecting only stores the URI, and tick() opens the confirmation afterwards.
        minecraft.setScreen(new DropdownScreen<>(this, tile.getX(), tile.getY(),
                tile.getWidth(), tile.getHeight(), links, links.getFirst(),
                Link::name, link -> null, link -> pendingLink = link.uri));
    }

    private void backToGame() {
        // Pending quick edits are written before the screen closes and the mouse is grabbed back
        // for play.
        saveQuick();
        minecraft.setScreen(null);
        minecraft.mouseHandler.grabMouse();
    }

    /** Saves the quick settings, then leaves the world through the draft report check. */
    private void quit(AbstractWidget button) {
        saveQuick();
        // Disabled so the button cannot start a second disconnect while the draft-report check is
        // in progress; the disconnect itself is passed to draftReportHandled as a callback.
        button.active = false;
        this.minecraft.getReportingContext().draftReportHandled(this.minecraft, this,
                () -> this.minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE), true);
    }

    @Override
    protected void init() {
        // init also runs on every rebuild, including the one repositionElements triggers, so all
        // layout state is reset here first; without the clears, boxes and quick cells from the
        // previous size would still be drawn.
        ConfigStyle.use(theme);
        boxes.clear();
        quick.clear();
        header = null;
        statusCard = null;
        tagsBar = null;
        hintY = -1;

        quickHeadingY = -1;

        // Read afresh on each build, so a layout change in the settings applies the next time the
        // page is rebuilt.
        layout = GlazedSettings.pauseLayout();

        List<Entry> entries = entries();
        // 150 wide by default; the cards and sidebar layouts stretch it to their column, and the
        // sidebar also lowers it to 22 pixels.
        FlatButton back = addRenderableWidget(new FlatButton(150, QUICK_HEIGHT,
                Component.translatable("menu.returnToGame"), button -> backToGame())
                .style(FlatButton.Style.PRIMARY).withIcon(ConfigIcons.PLAY));

        // Created here but added by each layout only after it is positioned; the extra 28 pixels
        // of width make room for the icon beside the label.
        Component quitLabel = CommonComponents.disconnectButtonLabel(minecraft.isLocalServer());
        quitButton = FlatButton.of(quitLabel, font.width(quitLabel) + 28, this::quit)
                .style(FlatButton.Style.DANGER).withIcon(ConfigIcons.EXIT);

        // Any layout value other than CARDS or SIDEBAR falls through to the dock.
        switch (layout) {
            case CARDS -> initCards(entries, back);
            case SIDEBAR -> initSidebar(entries, back);
            default -> initDock(entries, back);
        }
    }

    @Override
    protected void repositionElements() {
        // Every position is derived from width and height, so a resize rebuilds the whole page
        // instead of moving widgets.
        rebuildWidgets();
    }

    /**
     * Records the rectangle for extractPanels and returns it, so callers can keep a reference to
     * the header, the tags bar or the status card.
     */
    private Box box(int x, int y, int w, int h, boolean panel, boolean accent) {
        Box made = new Box(x, y, w, h, panel, accent);
        boxes.add(made);
        return made;
    }

    /**
     * The header along the top, the quick settings and navigation tiles in a
     * dock along the bottom, and the return button centred in the space
     * between them. Tiles shrink, then the quick settings drop, when the
     * height runs short.
     */
    private void initDock(List<Entry> entries, FlatButton back) {
        int docked = MARGIN, dockW = width - 2 * MARGIN;
        // The tall header needs at least 230 pixels of screen height in this layout.
        headerTall = height >= 230;
        int headerH = headerTall ? HEADER_HEIGHT : BAR_HEIGHT;

        header = box(docked, MARGIN, dockW, headerH, false, false);

        // The dock's content width, leaving 5 pixels of padding on each side.
        int inner = dockW - 10;
        int count = entries.size();
        // Takes as many minimum-width tiles as fit, then recomputes columns from the row count to
        // even out the rows. With 7 entries and inner 500, (504 / 82) gives 6 columns and 2 rows,
        // then (7 + 1) / 2 gives 4 columns, so the rows hold 4 and 3 instead of 6 and 1.
        int cols = Math.clamp((inner + TILE_GAP) / (TILE_MIN_WIDTH + TILE_GAP), 1, count);
        int rows = (count + cols - 1) / cols;
        cols = (count + rows - 1) / rows;

        // All quick settings share one row when each cell would get at least QUICK_MIN_WIDTH,
        // otherwise they use two columns. With four values and inner 400, (400 - 12) / 4 = 97 is
        // too narrow, giving 2 columns and 2 rows; with inner 500, 122 per cell gives 4 columns.
        List<ConfigValue<?>> values = quickValues(QUICK);
        int quickCols = values.isEmpty() ? 1
                : (inner - TILE_GAP * (values.size() - 1)) / values.size() >= QUICK_MIN_WIDTH
                ? values.size() : Math.min(2, values.size());
        int quickRows = (values.size() + quickCols - 1) / quickCols;

        // The height the dock may take: the screen minus margins, header and two gaps, keeping 44
        // pixels for the return capsule. At height 240 with the tall header, room is 240 - 20 - 46
        // - 12 - 44 = 118.
        int room = height - 2 * MARGIN - headerH - 2 * GAP - 44;
        int tileH = TILE_HEIGHT;
        // First shrinks the tiles, then drops the quick row entirely. With 118 of room, two tile
        // rows and one quick row need 132 at full height but 100 with short tiles, so only the
        // tiles shrink.
        if (dockHeight(rows, tileH, quickRows) > room)
            tileH = TILE_SHORT;
        if (dockHeight(rows, tileH, quickRows) > room)
            quickRows = 0;
        int dockH = dockHeight(rows, tileH, quickRows);
        // The dock is anchored to the bottom margin, and its box gets the accent strip.
        int dockY = height - MARGIN - dockH;

        box(docked, dockY, dockW, dockH, true, true);
        int gridY = dockY + GAP;
        // Quick controls sit at the top of the dock, and the tiles start below them.
        if (quickRows > 0)
            gridY = placeQuick(values, docked + 5, gridY, inner, quickCols);
        placeGrid(entries, Form.TILE, docked + 5, gridY, inner, cols, tileH, TILE_GAP);

        int innerTop = MARGIN + headerH + GAP;
        int innerBottom = dockY - GAP;
        // The "or press Esc" hint is shown only when at least 50 pixels separate the header from
        // the dock.
        boolean hint = innerBottom - innerTop >= 50;

        int capW = 160, capH = 34 + (hint ? 12 : 0);
        int capX = (width - capW) / 2;
        // The capsule is centred in that gap; when the gap is smaller than the capsule, Math.max
        // pins it to the gap's top.
        int capY = innerTop + Math.max(0, (innerBottom - innerTop - capH) / 2);
        box(capX, capY, capW, capH, false, false);
        back.setPosition(capX + 5, capY + 5);
        if (hint)
            hintY = capY + 5 + QUICK_HEIGHT + 3;

        // Header buttons are 20 pixels tall and are centred vertically in the header.
        int headerBtnY = MARGIN + (headerH - 20) / 2;
        quitButton.setPosition(docked + dockW - GAP - quitButton.getWidth(), headerBtnY);
        addRenderableWidget(quitButton);

        FlatButton modeBtn = addRenderableWidget(StyledScreen.modeToggle());
        // The mode toggle sits 4 pixels left of the quit button, and the header text must end 6
        // pixels before the toggle.
        modeBtn.setPosition(quitButton.getX() - 4 - 20, headerBtnY);
        headerTextRight = modeBtn.getX() - 6;
    }

    /** The dock's height for the given tile rows, tile height and quick-settings rows. */
    private static int dockHeight(int rows, int tileHeight, int quickRows) {
        // 12 pixels of padding, the tile rows with gaps between them, and each quick row with its
        // trailing gap. Two 44-pixel rows plus two quick rows give 12 + 88 + 4 + 56 = 160.
        return 12 + rows * tileHeight + (rows - 1) * TILE_GAP + quickRows * (QUICK_HEIGHT + TILE_GAP);
    }

    /**
     * Header, cards and tag bar stacked in one centred column. The shapes are
     * tried in order, each dropping something, until one fits the height.
     */
    private void initCards(List<Entry> entries, FlatButton back) {
        List<ConfigValue<?>> values = quickValues(QUICK_FEW);
        int count = entries.size();

        // columns, quick heading, quick settings, tall header
        int[][] shapes = {
                {2, 1, 1, 1}, {3, 1, 1, 1}, {3, 0, 1, 1}, {3, 0, 0, 1}, {3, 0, 0, 0},
        };
        // The loop stops at the first shape whose total fits within the height less 12 pixels. If
        // none fits, the last shape's values remain: three columns, no heading, no quick settings
        // and a short header. With 7 entries, the first shape needs a height of 314 (totalH 302),
        // and the second needs 280 (totalH 268).
        int cols = 2, gridRows = 1;
        boolean withHeading = false, withQuick = false;
        int cardsW = 0, cardsH = 0, totalH = 0;
        for (int[] shape : shapes) {
            // Columns never exceed the entry count, so a short entry list does not leave empty
            // columns.
            cols = Math.min(shape[0], count);
            withHeading = shape[1] == 1;
            withQuick = shape[2] == 1 && !values.isEmpty();
            headerTall = shape[3] == 1;
            gridRows = (count + cols - 1) / cols;
            // Two-column shapes take three fifths of the width, clamped to 250 to 340;
            // three-column shapes want 400; both are limited to the screen less its margins.
            cardsW = Math.min(width - 2 * MARGIN,
                    cols <= 2 ? Math.clamp(width * 3 / 5, 250, 340) : 400);
            // 36 pixels at the top hold the return button; the quick section adds 18 pixels with
            // its heading or one GAP without it, plus one control row.
            cardsH = 36
                    + gridRows * CARD_HEIGHT + (gridRows - 1) * TILE_GAP
                    + (withQuick ? (withHeading ? 18 : GAP) + QUICK_HEIGHT : 0)
                    + GAP;
            totalH = (headerTall ? HEADER_HEIGHT : BAR_HEIGHT) + GAP + cardsH + GAP + BAR_HEIGHT;
            if (totalH <= height - 12) break;
        }

        int headerH = headerTall ? HEADER_HEIGHT : BAR_HEIGHT;
        int left = (width - cardsW) / 2;
        // The column is centred vertically but never starts above y 4.
        int top = Math.max(4, (height - totalH) / 2);

        header = box(left, top, cardsW, headerH, false, false);

        int cardsY = top + headerH + GAP;
        box(left, cardsY, cardsW, cardsH, true, true);

        int barY = cardsY + cardsH + GAP;
        tagsBar = box(left, barY, cardsW, BAR_HEIGHT, false, false);

        int inside = cardsW - 2 * GAP;
        // The return button spans the cards panel's inside width, across its top.
        back.setWidth(inside);
        back.setPosition(left + GAP, cardsY + GAP);

        int gridY = placeGrid(entries, Form.CARD, left + GAP, cardsY + 36,
                inside, cols, CARD_HEIGHT, TILE_GAP);
        if (withQuick) {
            // placeGrid's result already includes a trailing gap; the heading sits 2 pixels below
            // that, and the controls sit 14 pixels lower, or 2 pixels lower without a heading.
            if (withHeading) {
                quickHeadingY = gridY + 2;
                gridY += 14;
            } else
                gridY += 2;
            // At most two columns, so QUICK_FEW's two settings share one row.
            placeQuick(values, left + GAP, gridY, inside, Math.min(2, values.size()));
        }

        FlatButton modeBtn = addRenderableWidget(StyledScreen.modeToggle());
        modeBtn.setPosition(left + cardsW - GAP - 20, top + (headerH - 20) / 2);
        headerTextRight = modeBtn.getX() - 6;

        // The quit button is right-aligned on the tags bar, while extractPanels draws the tags
        // from the bar's left end.
        quitButton.setPosition(left + cardsW - 4 - quitButton.getWidth(), barY + 4);
        addRenderableWidget(quitButton);
    }

    /**
     * Header, navigation rows and quit bar in a column on the left; a status
     * card and the quick settings on the right when the width allows.
     */
    private void initSidebar(List<Entry> entries, FlatButton back) {
        int docked = MARGIN;
        // The column takes two fifths of the width, clamped to 150 to 190 and then limited to the
        // screen less its margins.
        int dockW = Math.clamp(width * 2 / 5, 150, 190);
        dockW = Math.min(dockW, width - 2 * MARGIN);
        int inside = dockW - 2 * GAP;

        // This layout needs 300 pixels of height for the tall header.
        headerTall = height >= 300;
        int headerH = headerTall ? HEADER_HEIGHT : BAR_HEIGHT;
        header = box(docked, MARGIN, dockW, headerH, false, false);

        int barY = height - MARGIN - BAR_HEIGHT;
        box(docked, barY, dockW, BAR_HEIGHT, false, false);

        int navTop = MARGIN + headerH + GAP;
        int navBottom = barY - GAP;
        box(docked, navTop, dockW, navBottom - navTop, true, true);

        back.setWidth(inside);
        back.setHeight(22);
        back.setPosition(docked + GAP, navTop + GAP);

        int tileY = navTop + GAP + 22 + 5;
        // Shares the space below the return button among the rows, with 2 pixels between each,
        // then clamps the row height to 14 to 22. For 150 pixels and 7 entries, 152 / 7 - 2 = 19.
        int tileH = Math.clamp((navBottom - GAP - tileY + 2) / entries.size() - 2, 14, 22);
        placeGrid(entries, Form.ROW, docked + GAP, tileY, inside, 1, tileH, 2);

        FlatButton modeBtn = addRenderableWidget(StyledScreen.modeToggle());
        modeBtn.setPosition(docked + dockW - 4 - 20, MARGIN + (headerH - 20) / 2);
        // The sidebar header keeps only 4 pixels between the text and the toggle.
        headerTextRight = modeBtn.getX() - 4;

        quitButton.setWidth(dockW - 8);
        quitButton.setPosition(docked + 4, barY + 4);
        addRenderableWidget(quitButton);

        // The free width to the right of the column, which decides whether the status card and
        // quick panel appear.
        int room = width - MARGIN - (docked + dockW + GAP);
        int statusBottom = MARGIN;
        // The status card is a fixed 75-pixel-tall panel at the top right, up to 170 pixels wide.
        if (room >= 120) {
            int statusW = Math.min(170, room);
            statusCard = box(width - MARGIN - statusW, MARGIN, statusW, 75, true, false);
            statusBottom = statusCard.y + statusCard.height;
        }

        List<ConfigValue<?>> values = quickValues(QUICK_FEW);
        if (values.isEmpty() || room < 130)
            return;
        // Every setting goes in one row only if each gets about 124 pixels; for two settings that
        // needs 258 pixels of room, otherwise they stack in one column.
        boolean wide = room >= values.size() * 124 + 10;
        int cols = wide ? values.size() : 1;
        int quickRows = (values.size() + cols - 1) / cols;
        int quickW = wide ? Math.min(room, values.size() * 150 + 10)
                : Math.min(room, 180);
        int quickH = 10 + quickRows * QUICK_HEIGHT + (quickRows - 1) * TILE_GAP;
        int quickY = height - MARGIN - quickH;
        // The quick panel is anchored to the bottom, and it is left out entirely if it would climb
        // into the status card or the top margin.
        if (quickY < statusBottom + GAP) return;
        box(width - MARGIN - quickW, quickY, quickW, quickH, false, false);
        placeQuick(values, width - MARGIN - quickW + 5, quickY + 5, quickW - 10, cols);
    }

    /**
     * Lays entries out in rows of {@code cols}, dividing the width so the
     * grid reaches both edges. Returns the y just below the grid.
     */
    private int placeGrid(List<Entry> entries, Form form, int left, int y, int width, int cols, int height, int gap) {
        // Lays out the entries in rows of cols, each row dividing the full width among its own
        // cells, so a short final row gets wider cells. The last cell in a row takes the rounding
        // remainder so the row ends exactly at left + width. For 300 pixels, three cells and a
        // 4-pixel gap, cellW is 97, and the last cell is 300 - 2 * 101 = 98. The returned y
        // includes the gap after the last row.
        for (int base = 0; base < entries.size(); base += cols) {
            int inThisRow = Math.min(cols, entries.size() - base);
            int cellW = (width - gap * (inThisRow - 1)) / inThisRow;
            for (int col = 0; col < inThisRow; col++) {
                int cellWidth = col == inThisRow - 1 ? width - col * (cellW + gap) : cellW;
                EntryButton button = addRenderableWidget(new EntryButton(entries.get(base + col), form, cellWidth, height));
                button.setPosition(left + col * (cellW + gap), y);
            }
            y += height + gap;
        }
        return y;
    }

    /** The listed settings that the options file actually offers, in list order. */
    private List<ConfigValue<?>> quickValues(List<String> paths) {
        // Each key takes the first visible value whose path ends in "." plus the key; keys with no
        // match are skipped, so the list can be shorter than the keys or empty, and it is always
        // empty without a session.
        List<ConfigValue<?>> result = new ArrayList<>();
        if (options == null || session == null) return result;
        for (String key : paths)
            options.values()
                    .filter(value -> value.path().endsWith("." + key) && session.isVisible(value))
                    .findFirst().ifPresent(result::add);
        return result;
    }

    /** Lays the quick set out as labelled controls; returns the y just below them. */
    private int placeQuick(List<ConfigValue<?>> values, int left, int y, int width, int cols) {
        // Each control is half its cell, clamped to 56 to 110 pixels, right-aligned 3 pixels
        // inside the cell and centred vertically. The cells are recorded so extractQuickCell can
        // draw the label and background behind them. cols must be at least 1, which every caller
        // ensures.
        int rows = (values.size() + cols - 1) / cols;
        int cellW = (width - TILE_GAP * (cols - 1)) / cols;
        int controlW = Math.clamp(cellW / 2, 56, 110);
        for (int i = 0; i < values.size(); i++) {
            int cellX = left + (i % cols) * (cellW + TILE_GAP);
            int cellY = y + (i / cols) * (QUICK_HEIGHT + TILE_GAP);
            ValueEditor editor = editor(values.get(i), controlW);
            AbstractWidget widget = addRenderableWidget(editor.widget());
            widget.setPosition(cellX + cellW - 3 - widget.getWidth(),
                    cellY + (QUICK_HEIGHT - widget.getHeight()) / 2);
            quick.add(new QuickCell(values.get(i), editor, cellX, cellY, cellW));
        }
        return y + rows * (QUICK_HEIGHT + TILE_GAP);
    }

    /**
     * Generic so that value's type parameter flows into session.slot; the editor is only reached
     * through quickValues, which returns nothing without a session, so session is non-null here.
     */
    private <T> ValueEditor editor(ConfigValue<T> value, int controlW) {
        return ConfigEditors.create(session.slot(value), controlW, 20);
    }

    @Override
    public void tick() {
        super.tick();
        // A pending link opens the confirmation screen on top of this one and ends the tick, so
        // the autosave check waits until the next tick.
        if (pendingLink != null) {
            URI uri = pendingLink;
            pendingLink = null;
            ConfirmLinkScreen.confirmLinkNow(this, uri);
            return;
        }
        if (session == null) return;

        int modified = session.modifiedCount();
        // With nothing modified, or with edits the session reports as errors, the counters reset
        // and nothing is saved.
        if (modified == 0 || session.hasErrors()) {
            unsavedFor = 0;
            unsavedCount = 0;
            return;
        }

        // save once the pending edits have stayed unchanged for a few ticks,
        // rather than on every change.
        unsavedFor = modified == unsavedCount ? unsavedFor + 1 : 0;
        // Only the count is compared, so editing an already-modified value does not restart the
        // wait. With one edit made, the count first reads 1 on a tick that resets unsavedFor to 0;
        // eight more ticks at 1 bring it to SAVE_DELAY and trigger the save.
        unsavedCount = modified;
        if (unsavedFor >= SAVE_DELAY) saveQuick();
    }

    private void saveQuick() {
        // Saves only when there are edits and none of them are in error; the counters reset so
        // tick starts counting from zero again.
        if (session == null || session.modifiedCount() == 0 || session.hasErrors()) return;
        session.save();
        unsavedFor = 0;
        unsavedCount = 0;
    }

    @Override
    public void removed() {
        // Runs whenever this screen is replaced, including when a sub-screen such as the options
        // screen opens, so quick edits are written before that screen can show them.
        saveQuick();
        super.removed();
    }

    @Override
    public void added() {
        // Also runs when returning from a sub-screen. The session re-reads the config, and each
        // quick editor refreshes, so changes made elsewhere show up here. The fade-in restarts.
        super.added();
        ConfigStyle.use(theme);
        openedAt = System.nanoTime();
        if (session != null) {
            session.onConfigChanged();
            for (QuickCell cell : quick)
                cell.editor.refresh();
        }
    }

    private float fadeAlpha() {
        if (!GlazedSettings.transitions()) return 1f;

        // Elapsed time as a fraction of FADE_IN_MILLIS, capped at 1 once the fade is done.
        float phase = Math.min(1f, (System.nanoTime() - openedAt) / 1_000_000f / FADE_IN_MILLIS);

        // Smootherstep, 6t^5 - 15t^4 + 10t^3: at 55 ms t is 0.25 and alpha is about 0.10; at 110
        // ms t is 0.5 and alpha is exactly 0.5.
        return phase * phase * phase * (phase * (phase * 6 - 15) + 10);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        ConfigStyle.use(theme);
        // The theme background and background effects draw unfaded; only the panels and their text
        // fade in, and the fade resets afterwards so later drawing is unaffected.
        ConfigStyle.background(graphics, width, height, () -> {});
        ThemeEffects.background(graphics, width, height, mouseX, mouseY, delta);
        GuiFade.set(fadeAlpha());
        extractPanels(graphics);
        GuiFade.reset();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        ConfigStyle.use(theme);
        GuiFade.set(fadeAlpha());
        // Widgets draw under the same fade, and the draft-report sprite goes 15 pixels inside the
        // quit button's right end while a draft exists; foreground effects are drawn after the
        // reset, unfaded.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        if (quitButton != null && minecraft.getReportingContext().hasDraftReport())
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, DRAFT_REPORT_SPRITE,
                    quitButton.getX() + quitButton.getWidth() - 17, quitButton.getY() + 3, 15, 15);
        GuiFade.reset();
        ThemeEffects.foreground(graphics, width, height, mouseX, mouseY, delta);
    }

    /**
     * Called from the background pass so widgets draw over it. The order is boxes, header, hint,
     * quick heading, quick cell backgrounds and labels, the tags bar's tags, then the status card.
     */
    private void extractPanels(GuiGraphicsExtractor graphics) {
        for (Box box : boxes) {
            if (box.panel) ConfigStyle.panel(graphics, box.x, box.y, box.width, box.height);
            else ConfigStyle.bar(graphics, box.x, box.y, box.width, box.height);
            if (box.accent) GlazedBrand.fill(graphics, box.x + 1, box.y, box.width - 2, 2, 0xD0);
        }

        extractHeader(graphics);

        if (hintY >= 0)
            ConfigStyle.centeredText(graphics, font, Component.translatableWithFallback("glazedmenu.pause.hint", "or press Esc"),
                    width / 2, hintY, 150, ConfigStyle.colors().textMuted());

        // The heading spans from the first quick cell's left to the last cell's right, and its
        // rule starts 6 pixels after the heading text, clamped so it never starts past the right
        // end.
        if (quickHeadingY >= 0 && !quick.isEmpty()) {
            QuickCell first = quick.getFirst();
            Component heading = Component.translatableWithFallback("glazedmenu.options.section.quick", "Quick Settings").copy()
                    .withStyle(ChatFormatting.BOLD);
            int left = first.x + 2, right = quick.getLast().x + quick.getLast().width - 2;
            ConfigStyle.text(graphics, font, heading, left, quickHeadingY, right - left,
                    ConfigStyle.colors().textDim());
            graphics.fill(Math.min(right, left + font.width(heading) + 6), quickHeadingY + 4,
                    right, quickHeadingY + 5, ConfigStyle.colors().panelBorder());
        }

        for (QuickCell cell : quick) extractQuickCell(graphics, cell);

        if (tagsBar != null)
            extractTags(graphics, tagsBar.x + 8, tagsBar.y + (tagsBar.height - 11) / 2, false);
        if (statusCard != null) extractStatus(graphics, statusCard);
    }

    /**
     * The header: low, a pause icon and the title; tall, a framed icon, the
     * branded title and the world's line under it, with the tags beside them
     * in the dock layout when they fit.
     */
    private void extractHeader(GuiGraphicsExtractor graphics) {
        Box box = header;
        if (box == null) return;

        // The short header shows a 12-pixel pause icon and the bold title, clipped at
        // headerTextRight, and nothing else.
        if (!headerTall) {
            ConfigIcons.PAUSE.draw(graphics, box.x + 8, box.y + (box.height - 12) / 2, 12,
                    ConfigStyle.accent());
            ConfigStyle.text(graphics, font, title.copy().withStyle(ChatFormatting.BOLD),
                    box.x + 8 + 12 + 5, box.y + (box.height - 8) / 2,
                    headerTextRight - (box.x + 8 + 12 + 5), ConfigStyle.colors().text());
            return;
        }
        int iconX = box.x + 8, iconY = box.y + (box.height - HEADER_ICON) / 2;

        // A tinted square with a brand-mixed outline frames a 16-pixel white pause icon.
        GlazedBrand.fill(graphics, iconX, iconY, HEADER_ICON, HEADER_ICON, 0xFF, 0.3f);
        ConfigStyle.outline(graphics, iconX, iconY, HEADER_ICON, HEADER_ICON,
                ConfigStyle.mix(GlazedBrand.now(0.5f), 0xFFFFFFFF, 0.5f));
        ConfigIcons.PAUSE.draw(graphics, iconX + (HEADER_ICON - 16) / 2,
                iconY + (HEADER_ICON - 16) / 2, 16, 0xFFFFFFFF);

        int textX = iconX + HEADER_ICON + 9;
        // Centres a 21-pixel text block: the title, then the subtitle 13 pixels below it.
        int textY = box.y + (box.height - 21) / 2;
        int textW = headerTextRight - textX;

        int nameW = GlazedBrand.text(graphics, font, title.getString(), textX, textY);

        Component line = subtitle();
        ConfigStyle.text(graphics, font, line, textX, textY + 13, textW, ConfigStyle.colors().textMuted());

        // the tags go at the header's right end when the text leaves them room.
        if (layout == GlazedSettings.PauseLayout.DOCK) {
            // The text ends at the wider of the title and the subtitle, with the subtitle limited
            // to textW. The tags are drawn right-aligned, ending 4 pixels before headerTextRight,
            // only when at least 12 pixels would separate them from the text.
            int lineEnd = textX + Math.max(nameW, Math.min(textW, font.width(line)));
            if (lineEnd + 12 + tagsWidth() <= headerTextRight)
                extractTags(graphics, headerTextRight - 4, box.y + (box.height - 11) / 2, true);
        }
    }

    /** The singleplayer world's name, else the server's. */
    private @Nullable String worldName() {
        // The integrated world's level name; otherwise the connected server's name, or null when
        // there is no server data.
        if (minecraft.hasSingleplayerServer())
            return minecraft.getSingleplayerServer().getWorldData().getLevelName();
        ServerData server = minecraft.getCurrentServer();
        return server != null ? server.name : null;
    }

    /** The overworld day count, shared by the header line and the status card. */
    private @Nullable Component day() {
        ClientLevel level = minecraft.level;
        if (level == null) return null;
        // Null when there is no level or the registry has no overworld-day timeline; otherwise it
        // counts the timeline's periods on the level's clock.
        return level.registryAccess().get(Timelines.OVERWORLD_DAY)
                .map(timeline -> Component.translatableWithFallback("glazedmenu.pause.day", "Day %s",
                        timeline.value().getPeriodCount(level.clockManager())))
                .orElse(null);
    }

    /**
     * The header's line under the title: the world's name joined to the day.
     * The sidebar's status card shows the day itself, so it is left out there.
     */
    private Component subtitle() {
        String name = worldName();
        // Without a name the day stands alone, or the line is empty; with both it reads as the
        // name, a middle dot and the day, such as "name · Day 3".
        Component day = layout == GlazedSettings.PauseLayout.SIDEBAR ? null : day();
        if (name == null) return day != null ? day : Component.empty();
        if (day == null) return Component.literal(name);
        return Component.literal(name + " \u00B7 ").append(day);
    }

    /** The tags: game mode and difficulty, when known. */
    private List<Component> tags() {
        List<Component> tags = new ArrayList<>();
        // Game mode comes first, then difficulty; either is missing when its source is null, so
        // the list can hold 0, 1 or 2 tags.
        if (minecraft.gameMode != null)
            tags.add(minecraft.gameMode.getPlayerMode().getShortDisplayName());
        if (minecraft.level != null)
            tags.add(minecraft.level.getLevelData().getDifficulty().getDisplayName());
        return tags;
    }

    /** The tags' summed width with their gaps, for placing and for the fit check. */
    private int tagsWidth() {
        // Counts each tag as its text width plus 8 of padding and 4 of gap, then drops the final
        // gap; with no tags it returns -4.
        return tags().stream().mapToInt(tag -> font.width(tag) + 8 + 4).sum() - 4;
    }

    private void extractTags(GuiGraphicsExtractor graphics, int x, int y, boolean rightEdge) {
        List<Component> tags = tags();
        // For right alignment the start moves left by the total width, so the last tag ends at the
        // given x.
        if (rightEdge)
            x -= tagsWidth();
        // Advances by the width badge returns plus 4; the first tag uses the success colour and
        // any later one the warning colour.
        for (int i = 0; i < tags.size(); i++)
            x += ConfigStyle.badge(graphics, font, tags.get(i), x, y,
                    i == 0 ? ConfigStyle.colors().success() : ConfigStyle.colors().warning()) + 4;
    }

    /**
     * The world's state as a card: its name, the tags, then a labelled line
     * each for the day, the position and the biome.
     */
    private void extractStatus(GuiGraphicsExtractor graphics, Box box) {
        int x = box.x + 8, y = box.y + 8;
        int w = box.width - 16;

        String name = worldName();
        if (name != null)
            ConfigStyle.text(graphics, font, Component.literal(name).withStyle(ChatFormatting.BOLD),
                    x, y, w, ConfigStyle.colors().text());
        // The name's row is kept even when there is no name, so the rows below stay in fixed
        // places.
        y += 14;

        extractTags(graphics, x, y, false);
        y += 16;

        Component day = day();
        // Each statusLine returns the next line's y, so a missing day moves the position and biome
        // up.
        if (day != null)
            y = statusLine(graphics, Component.translatableWithFallback("glazedmenu.pause.status.time", "Time"), day, x, y, w);

        if (minecraft.player != null && minecraft.level != null) {
            BlockPos at = minecraft.player.blockPosition();
            // Position is the player's block coordinates, separated by spaces.
            y = statusLine(graphics, Component.translatableWithFallback("glazedmenu.pause.status.position", "Position"),
                    Component.literal(at.getX() + " " + at.getY() + " " + at.getZ()), x, y, w);

            // a biome without a registry key gets no line.
            Component biome = minecraft.level.getBiome(at).unwrapKey()
                    .map(key -> Component.translatable("biome."
                            + key.identifier().getNamespace() + "." + key.identifier().getPath().replace('/', '.')))
                    .orElse(null);
            // The key is built from the biome's identifier with slashes turned to dots, so
            // "minecraft" and "plains" give "biome.minecraft.plains".
            if (biome != null)
                statusLine(graphics, Component.translatableWithFallback("glazedmenu.pause.status.biome", "Biome"), biome, x, y, w);
        }
    }

    /**
     * The label is drawn at the left and the value right-aligned. The value gets whatever width
     * the label leaves, less 8 pixels, and each line advances y by 11.
     */
    private int statusLine(GuiGraphicsExtractor graphics, Component label, Component value, int x, int y, int width) {
        ConfigStyle.text(graphics, font, label, x, y, width, ConfigStyle.colors().textMuted());
        int valueW = Math.min(width - font.width(label) - 8, font.width(value));
        ConfigStyle.text(graphics, font, value, x + width - valueW, y, width - font.width(label) - 8,
                ConfigStyle.colors().text());
        return y + 2 + 9;
    }

    private void extractQuickCell(GuiGraphicsExtractor graphics, QuickCell cell) {
        // Modified means the value differs from its default; such cells get a 2-pixel stripe on
        // the left, and their label is drawn in the modified colour.
        boolean modified = !session.isDefault(cell.value);
        ConfigStyle.rect(graphics, cell.x, cell.y, cell.width, QUICK_HEIGHT,
                ConfigStyle.withAlpha(ConfigStyle.colors().button(), 0xB0));
        ConfigStyle.outline(graphics, cell.x, cell.y, cell.width, QUICK_HEIGHT, ConfigStyle.colors().panelBorder());
        if (modified) graphics.fill(cell.x + 1, cell.y + 1, cell.x + 3, cell.y + QUICK_HEIGHT - 1,
                ConfigStyle.colors().modified());

        AbstractWidget widget = cell.editor.widget();
        // Re-evaluated every frame, so a control disables as soon as the session reports its value
        // as not editable or not active.
        cell.editor.setActive(session.isEditable(cell.value) && session.isActive(cell.value));

        Component label = cell.value.displayName();
        // The label stops 5 pixels before the control, after its 8-pixel indent.
        int labelW = widget.getX() - cell.x - 13;
        ConfigStyle.text(graphics, font, label, cell.x + 8, cell.y + 8, labelW,
                modified ? ConfigStyle.colors().modified() : ConfigStyle.colors().text());
    }

    /** One of the page's buttons: an icon on its colour, a label and a note. */
    private final class EntryButton extends FlatButton {
        private final Entry entry;
        private final Form form;

        EntryButton(Entry entry, Form form, int width, int height) {
            // The click passes the button itself to the entry, which lets the feedback entry
            // anchor its dropdown to this tile.
            super(width, height, entry.label, button -> entry.open.accept(button));
            this.entry = entry;
            this.form = form;
        }

        @Override
        protected ConfigEffect.WidgetKind effectKind() { return ConfigEffect.WidgetKind.CARD; }

        @Override
        protected void extractButton(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            Font font = GlazedPauseScreen.this.font;
            // Highlighted only when the button is active and hovered or focused; this raises the
            // tint and brightens the border and strip.
            boolean highlighted = active && isHoveredOrFocused();
            int colour = entry.color;
            int x = getX(), y = getY(), w = getWidth(), h = getHeight();
            // The note colour for CARD and TILE forms: marked entries use the modified colour,
            // others the dim text colour.
            int note = entry.marked ? ConfigStyle.colors().modified() : ConfigStyle.colors().textDim();

            if (form == Form.ROW) {
                ConfigStyle.rect(graphics, x, y, w, h,
                        ConfigStyle.mix(ConfigStyle.colors().button(), colour, highlighted ? 0.22f : 0.06f));
                ConfigStyle.outline(graphics, x, y, w, h,
                        highlighted ? ConfigStyle.withAlpha(colour, 0xE0) : ConfigStyle.colors().panelBorder());
                graphics.fill(x + 1, y + 1, x + 3, y + h - 1, ConfigStyle.withAlpha(colour, highlighted ? 255 : 0xC0));
                entry.icon.draw(graphics, x + 7, y + (h - 10) / 2, colour);
                int labelX = x + 7 + 10 + 4;
                int labelY = y + (h - 8) / 2;
                int noteW = font.width(entry.note);
                // The note shows right-aligned only when label, 8 pixels and note fit inside the
                // 6-pixel right padding; otherwise a chevron takes its place and the label gets
                // everything up to 16 pixels from the right edge.
                if (labelX + font.width(entry.label) + 8 + noteW <= x + w - 6) {
                    ConfigStyle.text(graphics, font, entry.label, labelX, labelY, w, ConfigStyle.colors().text());
                    ConfigStyle.text(graphics, font, entry.note, x + w - 6 - noteW, labelY, noteW,
                            entry.marked ? note : ConfigStyle.colors().textMuted());
                } else {
                    ConfigStyle.text(graphics, font, entry.label, labelX, labelY, x + w - 16 - labelX,
                            ConfigStyle.colors().text());
                    ConfigIcons.CHEVRON.draw(graphics, x + w - 14, y + (h - 10) / 2,
                            highlighted ? colour : ConfigStyle.colors().textMuted());
                }
                return;
            }
            // The tile: fill, tinted border and a tinted hairline on top.
            ConfigStyle.rect(graphics, x, y, w, h,
                    ConfigStyle.mix(ConfigStyle.colors().button(), colour, highlighted ? 0.24f : 0.10f));
            ConfigStyle.outline(graphics, x, y, w, h,
                    ConfigStyle.withAlpha(colour, highlighted ? 0xE0 : 0x60));
            // The 2-pixel strip just inside the top edge is full opacity when highlighted.
            graphics.fill(x + 1, y + 1, x + w - 1, y + 3, ConfigStyle.withAlpha(colour, highlighted ? 255 : 0xB0));

            if (form == Form.CARD) {
                // the icon rides in a frame beside the label and note.
                int inset = 6, frame = h - 10;
                // The frame is 10 pixels shorter than the card and is centred in the space below
                // the top strip; for a 30-pixel card it is 20 pixels, starting at y + 6.
                int iconY = y + 2 + (h - 2 - frame) / 2;
                ConfigStyle.iconFrame(graphics, x + inset, iconY, frame, frame, ConfigStyle.withAlpha(colour, highlighted ? 255 : 0xD0));
                entry.icon.draw(graphics, x + inset + 4, iconY + 4, frame - 8, ConfigStyle.readableOn(colour));

                // The text starts 6 pixels after the frame and stops at the right inset; the bold
                // label is drawn 1 pixel below the frame's top, and the note 11 pixels below that.
                int textX = x + inset + frame + 6, textW = x + w - inset - textX;
                ConfigStyle.text(graphics, font, entry.label.copy().withStyle(ChatFormatting.BOLD), textX, iconY + 1,
                        textW, ConfigStyle.colors().text());
                ConfigStyle.text(graphics, font, entry.note, textX, iconY + 11, textW, note);
            } else if (h >= TILE_HEIGHT) {
                // A tile tall enough for it: icon, label, the note beneath it.
                entry.icon.draw(graphics, x + (w - 14) / 2, y + 7, 14, colour);
                // The label starts 23 pixels from the top, below the 14-pixel icon, and the note
                // sits 10 pixels under it, both centred with 3 pixels of padding per side.
                int sub = y + 23;
                ConfigStyle.centeredText(graphics, font, entry.label, x + w / 2, sub, w - 6, ConfigStyle.colors().text());
                ConfigStyle.centeredText(graphics, font, entry.note, x + w / 2, sub + 10, w - 6, note);
            } else {
                // Short cells keep the icon with the label, centred as a pair.
                int iconW = 10, gap = 4;
                // The label is limited so icon, gap and label leave 8 pixels of padding; with w 80
                // and a 60-pixel label, pair is 58 and the pair starts at x + 4.
                int pair = Math.min(font.width(entry.label), w - iconW - gap - 8);
                int pairX = x + (w - iconW - gap - pair) / 2;
                // Centres an 8-pixel text row in the space below the top strip; the icon is drawn
                // 1 pixel higher to line up with the text.
                int rowY = y + 2 + (h - 2 - 8) / 2;
                entry.icon.draw(graphics, pairX, rowY - 1, colour);
                ConfigStyle.text(graphics, font, entry.label, pairX + iconW + gap, rowY, pair,
                        ConfigStyle.colors().text());
            }
        }
    }
}
