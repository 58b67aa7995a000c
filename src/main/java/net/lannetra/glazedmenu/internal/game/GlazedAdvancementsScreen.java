/*
 * Shows the client's advancement trees as a filterable, searchable list, with one tab per tree and
 * a detail panel, in place of the game's advancements screen. replace() swaps in this screen;
 * added() registers it as the ClientAdvancements listener, whose callbacks fill roots and progress
 * and set dirty. tick() then rebuilds the tabs and rows. Each tab's rows come from flattening its
 * root depth-first over shown advancements. The detail panel draws the chosen row's advancement.
 * removed() unregisters the listener and reports the closed screen to the server.
 */
package net.lannetra.glazedmenu.internal.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSeenAdvancementsPacket;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class GlazedAdvancementsScreen extends GameListScreen implements ClientAdvancements.Listener {
    /**
     * Matched by exact class name, so any subclass of the game's screen, anonymous ones included,
     * is left alone by replace().
     */
    private static final String VANILLA = "net.minecraft.client.gui.screens.advancements.AdvancementsScreen";

    /**
     * Side of the detail tile in pixels: the item is drawn at twice its 16-pixel size (32) with a
     * 4-pixel margin on each side, 4 + 32 + 4 = 40.
     */
    private static final int PICTURE = 40;
    private static final int INDENT = 10;
    /**
     * Indentation cap: a row at depth 7 is clamped to 5 and indented 5 * INDENT = 50 pixels.
     */
    private static final int MAX_DEPTH = 5;

    /**
     * Static, so the chosen filter carries over to the next instance of this screen.
     */
    private static Filter filter = Filter.ALL;

    private final ClientAdvancements advancements;
    /**
     * Insertion order is kept, so the tabs follow the order the roots arrive in, and the default
     * choice is the earliest root. Only roots with display info are stored.
     */
    private final Map<AdvancementHolder, AdvancementNode> roots = new LinkedHashMap<>();
    /**
     * Filled by onUpdateAdvancementProgress; an advancement with no entry counts as neither done
     * nor started.
     */
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    /**
     * Item stacks are created once per advancement and reused on every frame until
     * onAdvancementsCleared empties the cache.
     */
    private final Map<AdvancementHolder, ItemStack> icons = new HashMap<>();

    /**
     * Parallel to tabRoots: the tab at index i belongs to tabRoots.get(i).
     */
    private List<Tab> tabs = List.of();
    private List<AdvancementNode> tabRoots = List.of();
    private @Nullable AdvancementHolder chosenRoot;
    /**
     * Summed over shown advancements of every tree by rebuildTabs and read by subtitle().
     */
    private int done;
    private int total;
    /**
     * Set by every listener callback and consumed in tick(), so bursts of updates cost one rebuild
     * per tick.
     */
    private boolean dirty;

    private enum Filter {
        ALL, IN_PROGRESS, DONE;

        Component label() {
            return switch (this) {
                case ALL -> Component.translatableWithFallback("glazedmenu.advancements.filter.all", "All");
                case IN_PROGRESS -> Component.translatableWithFallback("glazedmenu.advancements.filter.in_progress", "In Progress");
                case DONE -> Component.translatableWithFallback("glazedmenu.advancements.filter.done", "Done");
            };
        }
    }

    private final List<FlatButton> filterButtons = new ArrayList<>();

    private GlazedAdvancementsScreen(@Nullable Screen parent, ClientAdvancements advancements) {
        super(Component.translatable("gui.advancements"), parent, ConfigIcons.TROPHY);
        this.advancements = advancements;
    }

    /**
     * Returns the given screen untouched unless it is exactly the game's advancements screen,
     * replacement is enabled and a player exists. The new screen's parent is whatever screen is
     * open now, not the screen being replaced.
     */
    public static @Nullable Screen replace(@Nullable Screen screen) {
        if (!(screen instanceof AdvancementsScreen) || !screen.getClass().getName().equals(VANILLA)
                || !GlazedSettings.replaceAdvancements()) {
            return screen;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return screen;
        return new GlazedAdvancementsScreen(minecraft.screen,
                minecraft.player.connection.getAdvancements());
    }

    // -- Events from the client's tree --------------------------------------

    @Override
    public void onAddAdvancementRoot(AdvancementNode root) {
        // Roots without display info get no tab, but the change still marks the screen dirty.
        if (root.advancement().display().isPresent()) {
            roots.put(root.holder(), root);
        }
        dirty = true;
    }

    @Override
    public void onRemoveAdvancementRoot(AdvancementNode root) {
        roots.remove(root.holder());
        dirty = true;
    }

    @Override
    public void onAddAdvancementTask(AdvancementNode task) {
        // Task changes only mark the screen dirty, because rows are always re-walked from the
        // roots rather than kept per task.
        dirty = true;
    }

    @Override
    public void onRemoveAdvancementTask(AdvancementNode task) {
        dirty = true;
    }

    @Override
    public void onAdvancementsCleared() {
        // icons is only emptied here, since cached stacks stay valid across a listener replay but
        // not across a full clear.
        roots.clear();
        progress.clear();
        icons.clear();
        chosenRoot = null;
        dirty = true;
    }

    @Override
    public void onUpdateAdvancementProgress(AdvancementNode advancement,
                                            AdvancementProgress advancementProgress) {
        progress.put(advancement.holder(), advancementProgress);
        dirty = true;
    }

    @Override
    public void onSelectedTabChanged(@Nullable AdvancementHolder root) {
        // Follows tab changes made through ClientAdvancements so the highlighted tab matches the
        // client's choice.
        chosenRoot = root;
        dirty = true;
    }

    @Override
    public void added() {
        super.added();
        // The listener replays the whole tree once it's registered.
        roots.clear();
        progress.clear();
        advancements.setListener(this);
        // After the replay, keep the previous choice if its root still exists; otherwise fall back
        // to the first root received.
        if ((chosenRoot == null || !roots.containsKey(chosenRoot)) && !roots.isEmpty()) {
            chosenRoot = roots.keySet().iterator().next();
        }
        // Passes the choice back to the client's tree; the true flag asks it to notify the server
        // as well.
        advancements.setSelectedTab(chosenRoot, true);
        rebuildTabs();
        // The replay set dirty, but rebuildTabs has just used its results, so the next tick need
        // not rebuild again.
        dirty = false;
    }

    @Override
    public void removed() {
        super.removed();
        // Stops callbacks from updating a screen that is no longer open.
        advancements.setListener(null);
        // Tell the server the advancements screen was closed.
        ClientPacketListener connection = minecraft.getConnection();
        if (connection != null) {
            connection.send(ServerboundSeenAdvancementsPacket.closedScreen());
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!dirty) return;
        dirty = false;
        // When the screen goes from no tabs to some, or back, every widget is rebuilt; otherwise
        // only the rows are refreshed.
        boolean hadTabs = !tabs.isEmpty();
        rebuildTabs();
        if (hadTabs != !tabs.isEmpty()) {
            rebuildWidgets();
        } else {
            rebuildRows(true);
        }
    }

    // -- The trees ------------------------------------------------------------

    private @Nullable DisplayInfo display(AdvancementNode node) {
        return node.advancement().display().orElse(null);
    }

    private boolean isDone(AdvancementNode node) {
        AdvancementProgress advancementProgress = progress.get(node.holder());
        // A missing progress entry means not done.
        return advancementProgress != null && advancementProgress.isDone();
    }

    private boolean isStarted(AdvancementNode node) {
        AdvancementProgress advancementProgress = progress.get(node.holder());
        return advancementProgress != null && advancementProgress.hasProgress();
    }

    /** Hidden advancements only show once earned. */
    private boolean isShown(AdvancementNode node) {
        DisplayInfo display = display(node);
        // Advancements without display info are never shown, hidden or not.
        return display != null && (!display.isHidden() || isDone(node));
    }

    /**
     * A node paired with its indentation depth among shown ancestors.
     */
    private record Listed(AdvancementNode node, int depth) {}

    /**
     * One tree flattened depth-first, with the depth it takes in that tree
     * (shown advancements only, so a hidden parent doesn't indent the rest).
     */
    private List<Listed> listed(AdvancementNode root) {
        List<Listed> listed = new ArrayList<>();
        collect(root, 0, listed);
        return listed;
    }

    /**
     * Example: a shown root at depth 0 with a hidden child A, whose shown child B is listed at
     * depth 1, not 2, because A does not add a level.
     */
    private void collect(AdvancementNode node, int depth, List<Listed> into) {
        boolean shown = isShown(node);
        if (shown) {
            into.add(new Listed(node, depth));
        }
        for (AdvancementNode child : node.children()) {
            collect(child, shown ? depth + 1 : depth, into);
        }
    }

    private ItemStack icon(AdvancementNode node) {
        // A node without display info caches ItemStack.EMPTY, so it is not looked up again.
        return icons.computeIfAbsent(node.holder(), holder -> {
            DisplayInfo display = display(node);
            return display != null ? display.getIcon().create() : ItemStack.EMPTY;
        });
    }

    /**
     * The five known tree prefixes get fixed colours. Any other path falls through to the palette.
     */
    private static int colorOf(AdvancementHolder root) {
        String path = root.id().getPath();
        if (path.startsWith("story/")) return GlazedBrand.identity(0xFF5BC467);
        if (path.startsWith("nether/")) return GlazedBrand.identity(0xFFF07A5A);
        if (path.startsWith("end/")) return GlazedBrand.identity(0xFFB07CF0);
        if (path.startsWith("adventure/")) return GlazedBrand.identity(0xFF4DA3FF);
        if (path.startsWith("husbandry/")) return GlazedBrand.identity(0xFFF2C94C);
        // Other trees get a stable colour from their id.
        int[] colors = {
                GlazedBrand.identity(0xFF3CC8B4),
                GlazedBrand.identity(0xFFE86BA8),
                GlazedBrand.identity(0xFF4CC9E0),
                GlazedBrand.identity(0xFFF2A33B),
                GlazedBrand.identity(0xFF8B7CF6),
                GlazedBrand.identity(0xFF9AA4B8)
        };
        // floorMod keeps the index non-negative for negative hash codes: a hash of -7 gives -7
        // floorMod 6 = 5, the last colour.
        return colors[Math.floorMod(root.id().hashCode(), colors.length)];
    }

    /**
     * Builds one tab per displayed root, labelled with its title and the count of done versus
     * shown advancements, for example a title followed by " 3/12". The totals cover shown
     * advancements only, so unearned hidden ones are not counted. The new lists replace the old
     * ones in a single assignment each.
     */
    private void rebuildTabs() {
        List<Tab> next = new ArrayList<>();
        List<AdvancementNode> nextRoots = new ArrayList<>();
        int doneCount = 0;
        int total = 0;
        for (AdvancementNode root : roots.values()) {
            DisplayInfo display = display(root);
            if (display == null) continue;
            List<Listed> tree = listed(root);
            int doneHere = (int) tree.stream().filter(entry -> isDone(entry.node)).count();
            doneCount += doneHere;
            total += tree.size();
            next.add(new Tab(
                    display.getTitle().copy().append(" " + doneHere + "/" + tree.size()),
                    null,
                    icon(root),
                    colorOf(root.holder())));
            nextRoots.add(root);
        }
        tabs = next;
        tabRoots = nextRoots;
        done = doneCount;
        this.total = total;
        // If the chosen root has vanished, or none was chosen, the first listed tree becomes the
        // choice.
        if ((chosenRoot == null || !roots.containsKey(chosenRoot)) && !nextRoots.isEmpty()) {
            chosenRoot = nextRoots.getFirst().holder();
        }
    }

    @Override
    protected List<Tab> tabs() {
        return tabs;
    }

    @Override
    protected int chosenTab() {
        // Linear search over the parallel list; returns 0 when nothing matches, including when
        // chosenRoot is null.
        for (int i = 0; i < tabRoots.size(); i++) {
            if (tabRoots.get(i).holder().equals(chosenRoot)) return i;
        }
        return 0;
    }

    @Override
    protected void chooseTab(int index) {
        // Out-of-range indexes are ignored, leaving the current choice.
        if (index < 0 || index >= tabRoots.size()) return;
        chosenRoot = tabRoots.get(index).holder();
        advancements.setSelectedTab(chosenRoot, true);
        // The rows are rebuilt right here, so the change needs no later refresh.
        dirty = false;
        if (!query.isEmpty() && search != null) {
            // Searching spans every tree, so the tab choice starts a fresh query.
            search.setValue("");
        } else {
            rebuildRows(false);
        }
    }

    // -- Rows -----------------------------------------------------------------

    private boolean passes(AdvancementNode node) {
        return switch (filter) {
            case ALL -> true;
            // Started but not yet done; an advancement with no progress entry never passes.
            case IN_PROGRESS -> !isDone(node) && isStarted(node);
            case DONE -> isDone(node);
        };
    }

    /**
     * The caller passes the query already trimmed and lower-cased; the title or the description
     * containing it is enough to match.
     */
    private boolean matches(AdvancementNode node, String query) {
        DisplayInfo display = display(node);
        return display != null && (display.getTitle().getString().toLowerCase(Locale.ROOT).contains(query)
                || display.getDescription().getString().toLowerCase(Locale.ROOT).contains(query));
    }

    @Override
    protected List<Row> buildRows() {
        List<Row> rows = new ArrayList<>();
        String query = this.query.trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty()) {
            // A search spans every tree, each under its own heading.
            for (AdvancementNode root : tabRoots) {
                List<Listed> found = listed(root).stream()
                        .filter(entry -> passes(entry.node) && matches(entry.node, query))
                        .toList();
                if (found.isEmpty()) continue;
                // display(root) cannot be null here, since rebuildTabs only puts roots with
                // display info into tabRoots.
                rows.add(new Heading(display(root).getTitle()));
                for (Listed entry : found) {
                    // Search results are never indented, as their parents may not be among the
                    // matches.
                    rows.add(new AdvancementRow(entry.node, 0));
                }
            }
        } else {
            for (AdvancementNode root : tabRoots) {
                if (!root.holder().equals(chosenRoot)) continue;
                for (Listed entry : listed(root)) {
                    if (passes(entry.node)) {
                        // Depth sorts out relatives only while every node gets
                        // a row; any filter turns the tree into a flat list.
                        rows.add(new AdvancementRow(entry.node, filter == Filter.ALL ? entry.depth : 0));
                    }
                }
            }
        }
        // With no trees at all the game's own empty text is shown; otherwise the filter or query
        // matched nothing.
        if (rows.isEmpty()) {
            rows.add(new Notice(ConfigIcons.TROPHY, tabRoots.isEmpty()
                    ? Component.translatable("advancements.empty")
                    : Component.translatableWithFallback("glazedmenu.advancements.none",
                    "No advancements match")));
        }
        return rows;
    }

    private @Nullable AdvancementNode chosenNode() {
        // The chosen row key is the advancement holder set by AdvancementRow.key(), looked up
        // again in the client's current tree.
        return chosen instanceof AdvancementHolder holder ? advancements.getTree().get(holder) : null;
    }

    // -- Chrome ---------------------------------------------------------------

    @Override
    protected Component searchName() {
        return Component.translatableWithFallback("glazedmenu.advancements.search", "Search advancements");
    }

    @Override
    protected Component searchHint() {
        return Component.translatableWithFallback("glazedmenu.advancements.search.hint",
                "Search advancements… (Ctrl+F)");
    }

    private void setFilter(Filter chosen) {
        // Writes the shared static field, then refreshes the button looks and rebuilds the rows.
        filter = chosen;
        updateFilterButtons();
        rebuildRows(false);
    }

    private void updateFilterButtons() {
        // A single button means the narrow layout, where the label names the current filter.
        // Otherwise button i is highlighted when Filter.values()[i] is current, which relies on
        // filterButtons being kept in enum order.
        if (filterButtons.size() == 1) {
            filterButtons.getFirst().setMessage(filter.label());
            return;
        }
        for (int i = 0; i < filterButtons.size(); i++) {
            filterButtons.get(i).style(
                    Filter.values()[i] == filter ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL);
        }
    }

    @Override
    protected void initButtons() {
        filterButtons.clear();
        int y = topBarWidgetY(20);
        // On wide frames three buttons are laid out right to left from headerRight, with a 3-pixel
        // gap; addFirst keeps the list in enum order. headerRight then moves left past them so
        // later header widgets sit to their left.
        if (frameWidth() >= 520) {
            int x = headerRight;
            for (int i = Filter.values().length - 1; i >= 0; i--) {
                Filter filter = Filter.values()[i];
                int width = font.width(filter.label()) + 12;
                FlatButton button = addRenderableWidget(FlatButton.of(filter.label(), width,
                        pressed -> setFilter(filter)));
                x -= width;
                button.setPosition(x, y);
                x -= 3;
                filterButtons.addFirst(button);
            }
            headerRight = x - 5;
        } else {
            // Narrow windows cycle one button through the filters instead of
            // spending the width on three.
            int width = 12;
            for (Filter value : Filter.values()) {
                // Sized to the widest label so the button does not change width while cycling.
                width = Math.max(width, font.width(value.label()) + 12);
            }
            // Each press moves to the next filter and wraps: DONE has ordinal 2, so (2 + 1) % 3 =
            // 0 gives ALL.
            FlatButton button = addRenderableWidget(FlatButton.of(filter.label(), width,
                    pressed -> setFilter(Filter.values()[(filter.ordinal() + 1) % Filter.values().length]))
                    .tooltip(Component.translatableWithFallback("glazedmenu.advancements.filter.tooltip",
                            "Every advancement, the ones under way, or the ones done")));
            button.setPosition(headerRight - width, y);
            filterButtons.add(button);
            headerRight = button.getX() - 8;
        }
        updateFilterButtons();

        int barY = barWidgetY(bottomBarY());
        Component tree = Component.translatableWithFallback("glazedmenu.advancements.tree", "Tree View");
        int treeWidth = font.width(tree) + 28;
        FlatButton treeButton = addRenderableWidget(FlatButton.of(tree, treeWidth, pressed ->
                        // An anonymous subclass, so replace() lets the game's screen through.
                        leave(new AdvancementsScreen(advancements, this) {}))
                .withIcon(ConfigIcons.LIST)
                .tooltip(Component.translatableWithFallback("glazedmenu.advancements.tree.tooltip",
                        "The game's own screen: the advancements as a tree")));
        treeButton.setPosition(frameLeft() + 4, barY);
        FlatButton doneButton = addRenderableWidget(FlatButton.of(CommonComponents.GUI_DONE, 84, pressed -> onClose())
                .style(FlatButton.Style.PRIMARY).withIcon(ConfigIcons.CHECK));
        // The done button is right-aligned with a 4-pixel margin, mirroring the tree button on the
        // left.
        doneButton.setPosition(frameLeft() + frameWidth() - 4 - 84, barY);
    }

    @Override
    protected void onChosen() {}

    @Override
    public boolean keyPressed(KeyEvent event) {
        boolean typing = search != null && search.isFocused();
        // The advancements key closes the screen, as it does in the game's screen, unless the
        // search box has focus and the key is just typed text. Grabbing the mouse hands control
        // back to the game.
        if (!typing && minecraft.options.keyAdvancements.matches(event)) {
            minecraft.setScreen(null);
            minecraft.mouseHandler.grabMouse();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    protected Component subtitle() {
        // The total check also keeps the percentage below from dividing by zero.
        if (total == 0) return Component.translatable("advancements.empty");
        // Integer division rounds down: 7 of 30 gives 700 / 30 = 23 percent.
        return Component.translatableWithFallback("glazedmenu.advancements.status",
                "%s of %s done · %s%%", done, total, done * 100 / total);
    }

    // -- The detail panel ------------------------------------------------------

    private static int typeColor(AdvancementType type) {
        return switch (type) {
            case CHALLENGE -> 0xFFB07CF0;
            case GOAL -> 0xFFF2C94C;
            case TASK -> ConfigStyle.colors().textDim();
        };
    }

    private static Component typeName(AdvancementType type) {
        return switch (type) {
            case CHALLENGE -> Component.translatableWithFallback("glazedmenu.advancements.type.challenge", "Challenge");
            case GOAL -> Component.translatableWithFallback("glazedmenu.advancements.type.goal", "Goal");
            case TASK -> Component.translatableWithFallback("glazedmenu.advancements.type.task", "Task");
        };
    }

    /** A criterion id without its namespace, in words. */
    private static String stepName(String criterion) {
        // Drops everything up to the first colon and turns underscores and slashes into spaces:
        // "minecraft:kill_a_mob" becomes "Kill a mob". With no colon, indexOf gives -1, so the
        // whole id is kept.
        String name = criterion.substring(criterion.indexOf(':') + 1).replace('_', ' ').replace('/', ' ').trim();
        return name.isEmpty() ? criterion : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    protected void extractDetails(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                  int mouseX, int mouseY) {
        AdvancementNode node = chosenNode();
        DisplayInfo display = node != null ? display(node) : null;
        // Nothing is chosen, or the chosen advancement has no display info, so only a prompt is
        // drawn.
        if (node == null || display == null) {
            ConfigStyle.centeredText(graphics, font,
                    Component.translatableWithFallback("glazedmenu.advancements.pick", "Pick an advancement"),
                    x + width / 2, y + height / 2 - 4, width, ConfigStyle.colors().textMuted());
            return;
        }
        int bottom = y + height;
        AdvancementProgress progress = this.progress.get(node.holder());
        boolean done = isDone(node);
        boolean started = isStarted(node);
        // Done advancements take the success colour; others take the colour of their type.
        int accent = done ? ConfigStyle.colors().success() : typeColor(display.getType());

        // The picture: a tinted tile with the item drawn at double size.
        ConfigStyle.rect(graphics, x, y, PICTURE, PICTURE,
                ConfigStyle.mix(ConfigStyle.colors().button(), accent, 0.30f));
        ConfigStyle.outline(graphics, x, y, PICTURE, PICTURE, ConfigStyle.withAlpha(accent, 0xC0));
        // The matrix is pushed and popped so the doubled scale applies to the item only.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x + 4, y + 4);
        graphics.pose().scale(2.0f, 2.0f);
        graphics.fakeItem(icon(node), 0, 0);
        graphics.pose().popMatrix();

        int textX = x + PICTURE + 7;
        int textWidth = width - PICTURE - 7;
        int lineY = y + 2;
        for (FormattedCharSequence line : font.split(display.getTitle().copy().withStyle(ChatFormatting.BOLD), textWidth)) {
            // Lines are drawn at y+2 and y+12; a third would start at y+22 and stops the loop.
            if (lineY > y + 14) break; // Two lines is the most a title gets.
            graphics.text(font, line, textX, lineY, ConfigStyle.colors().text(), false);
            lineY += 10;
        }

        // Type and state badges under the title.
        int tagY = y + PICTURE - 12;
        int tagX = textX + ConfigStyle.badge(graphics, font, typeName(display.getType()),
                textX, tagY, typeColor(display.getType())) + 4;
        Component state = done
                ? Component.translatableWithFallback("glazedmenu.advancements.state.done", "Done")
                : started
                ? Component.translatableWithFallback("glazedmenu.advancements.state.in_progress", "In progress")
                : Component.translatableWithFallback("glazedmenu.advancements.state.not_started", "Not started");
        // The state badge is dropped when its text plus 8 pixels would run past the panel's right
        // edge.
        if (tagX + font.width(state) + 8 <= x + width) {
            ConfigStyle.badge(graphics, font, state, tagX, tagY,
                    done ? ConfigStyle.colors().success()
                            : started ? ConfigStyle.colors().warning() : ConfigStyle.colors().textMuted());
        }

        // The flavour text.
        lineY = y + PICTURE + 7;
        for (FormattedCharSequence line : font.split(display.getDescription(), width)) {
            // Running out of room in the description ends the whole panel, so the links and steps
            // below are not drawn.
            if (lineY + 10 > bottom) return;
            graphics.text(font, line, x, lineY, ConfigStyle.colors().textDim(), false);
            lineY += 10;
        }
        lineY += 5;

        // The tree around it: what this one follows from and what follows.
        List<Component> links = new ArrayList<>();
        List<Component> linkNames = new ArrayList<>();
        AdvancementNode parent = node.parent();
        DisplayInfo parentDisplay = parent != null ? display(parent) : null;
        if (parentDisplay != null) {
            linkNames.add(Component.translatableWithFallback("glazedmenu.advancements.after", "Comes after"));
            links.add(parentDisplay.getTitle());
        }
        List<AdvancementNode> next = new ArrayList<>();
        for (AdvancementNode child : node.children()) {
            if (isShown(child)) next.add(child);
        }
        if (!next.isEmpty()) {
            linkNames.add(Component.translatableWithFallback("glazedmenu.advancements.leads_to", "Leads to"));
            // display() is not null here, since only shown children were collected.
            Component first = display(next.getFirst()).getTitle();
            links.add(next.size() == 1 ? first : first.copy()
                    .append(Component.translatableWithFallback("glazedmenu.advancements.more", " +%s", next.size() - 1)));
        }
        // Links are anchored to the bottom edge at 11 pixels each. They are drawn only if they
        // stay clear of the text above; in that case bottom moves up so the steps stop 5 pixels
        // above them.
        int linksTop = bottom - links.size() * 11;
        if (linksTop >= lineY) {
            for (int i = 0; i < links.size(); i++) {
                detailLine(graphics, linkNames.get(i), links.get(i), x, linksTop + i * 11, width,
                        ConfigStyle.colors().text());
            }
            bottom = linksTop - 5;
        }

        // The criteria, when there's progress to show: the count and the
        // steps themselves.
        if (progress == null || progress.getProgressText() == null) return;
        List<String> completed = new ArrayList<>();
        progress.getCompletedCriteria().forEach(completed::add);
        List<String> remaining = new ArrayList<>();
        progress.getRemainingCriteria().forEach(remaining::add);
        if (lineY + 11 <= bottom) {
            lineY = detailLine(graphics, Component.translatableWithFallback("glazedmenu.advancements.steps", "Steps"),
                    progress.getProgressText(), x, lineY, width,
                    done ? ConfigStyle.colors().success() : ConfigStyle.colors().text());
        }
        // Completed criteria are listed first, then remaining ones, each in the order progress
        // yields them.
        int steps = completed.size() + remaining.size();
        for (int i = 0; i < steps; i++) {
            boolean ticked = i < completed.size();
            // No room for this step plus the line that counts the rest.
            if (lineY + 10 > bottom - (i < steps - 1 ? 10 : 0) && i < steps - 1) {
                if (lineY + 10 <= bottom) {
                    ConfigStyle.text(graphics, font,
                            Component.translatableWithFallback("glazedmenu.advancements.steps.more",
                                    "and %s more", steps - i),
                            x + 12, lineY, width - 12, ConfigStyle.colors().textMuted());
                }
                return;
            }
            // The last step needs only its own line.
            if (lineY + 10 > bottom) return;
            String name = stepName(ticked ? completed.get(i) : remaining.get(i - completed.size()));
            if (ticked) {
                ConfigIcons.CHECK.draw(graphics, x, lineY - 1, 9, ConfigStyle.colors().success());
            } else {
                ConfigStyle.outline(graphics, x + 1, lineY, 7, 7, ConfigStyle.colors().textMuted());
            }
            ConfigStyle.text(graphics, font, Component.literal(name), x + 12, lineY, width - 12,
                    ticked ? ConfigStyle.colors().text() : ConfigStyle.colors().textDim());
            lineY += 10;
        }
    }

    // -- Rows -------------------------------------------------------------------

    private final class AdvancementRow extends EntryRow {
        private final AdvancementNode node;
        private final int depth;

        AdvancementRow(AdvancementNode node, int depth) {
            this.node = node;
            this.depth = Math.min(depth, MAX_DEPTH);
        }

        @Override
        protected Object key() {
            // The holder doubles as the chosen value read back by chosenNode().
            return node.holder();
        }

        @Override
        protected int indent() {
            return depth * INDENT;
        }

        @Override
        protected void extractEntry(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                    boolean chosen, boolean hovered, int mouseX, int mouseY) {
            DisplayInfo display = display(node);
            if (display == null) return;
            AdvancementProgress progress = GlazedAdvancementsScreen.this.progress.get(node.holder());
            boolean done = isDone(node);
            boolean started = isStarted(node);
            int box = 24;
            // Centres the 24-pixel tile vertically; the 16-pixel item sits 4 pixels inside it.
            int boxY = y + (height - box) / 2;
            int accent = done ? ConfigStyle.colors().success() : typeColor(display.getType());
            ConfigStyle.rect(graphics, x + 3, boxY, box, box,
                    ConfigStyle.mix(ConfigStyle.colors().button(), accent, done ? 0.40f : 0.16f));
            ConfigStyle.outline(graphics, x + 3, boxY, box, box,
                    ConfigStyle.withAlpha(accent, done ? 0xE0 : 0x70));
            graphics.fakeItem(icon(node), x + 3 + (box - 16) / 2, boxY + (box - 16) / 2);

            int right = x + width - 6;
            Component steps = progress != null ? progress.getProgressText() : null;
            // The right side shows one thing: a check when done, the step text when started, or
            // else a type badge if the row is at least 190 pixels wide. right moves left by its
            // width so the title stops short of it.
            if (done) {
                right -= 10;
                ConfigIcons.CHECK.draw(graphics, right, y + (height - 10) / 2, ConfigStyle.colors().success());
            } else if (steps != null && started) {
                right -= font.width(steps);
                graphics.text(font, steps, right, y + (height - 8) / 2, ConfigStyle.colors().warning(), false);
            } else if (width >= 190) {
                Component type = typeName(display.getType());
                right -= font.width(type) + 8;
                ConfigStyle.badge(graphics, font, type, right, y + (height - 11) / 2, typeColor(display.getType()));
            }

            int textX = x + 3 + box + 6;
            // The 5-pixel gap before right keeps the title clear of the right-side marker.
            int textWidth = right - 5 - textX;
            ConfigStyle.text(graphics, font, display.getTitle().copy().withStyle(ChatFormatting.BOLD), textX, y + 5,
                    textWidth, done || started ? ConfigStyle.colors().text() : ConfigStyle.colors().textDim());
            if (!done && started && steps != null && progress != null) {
                // A bar shows how far the steps have gone.
                int barWidth = Math.max(10, textWidth);
                graphics.fill(textX, y + 19, textX + barWidth, y + 22,
                        ConfigStyle.withAlpha(ConfigStyle.colors().textMuted(), 0x60));
                graphics.fill(textX, y + 19,
                        textX + Math.round(barWidth * progress.getPercent()), y + 22, ConfigStyle.accent());
            } else {
                // Rows without a bar show the description on their second line instead.
                ConfigStyle.text(graphics, font, display.getDescription(), textX, y + 16, textWidth,
                        done ? ConfigStyle.colors().textDim() : ConfigStyle.colors().textMuted());
            }
        }
    }
}
