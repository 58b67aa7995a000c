/*
 * Shows vanilla's world warning screens and its backup confirm screen as a Glazed popup while
 * keeping the vanilla screen alive behind it. The vanilla screen is inited at this popup's size,
 * and its buttons and checkbox are gathered from its children. Each drawn button and the drawn
 * checkbox answer by sending a synthetic click to the vanilla widget they copy, so the vanilla
 * screen still decides what happens and when the dialog closes. Ticks and Escape are passed
 * through to the vanilla screen, and enabled states are copied back every tick.
 */
package net.lannetra.glazedmenu.internal.game;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.mixin.BackupConfirmScreenAccessor;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.StyledPopup;
import net.lannetra.glazedmenu.internal.style.StyledScreen;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/**
* Reskins the vanilla {@link ConfirmScreen} world warnings and the {@link BackupConfirmScreen} into a Glazed dialog.
* <p>
* The vanilla screen is wrapped rather than copied: it is inited off-sight, and this class draws a panel, its lines
* and buttons that press the vanilla ones.
*/
public final class GlazedWarningScreen extends StyledPopup {
    /**
     * Matched against the exact runtime class name, so subclasses of these screens are passed
     * through unwrapped.
     */
    private static final String CONFIRM = "net.minecraft.client.gui.screens.ConfirmScreen";
    private static final String BACKUP = "net.minecraft.client.gui.screens.BackupConfirmScreen";

    private static final int WIDTH = 300;
    private static final int LINE = 10;
    private static final int MAX_LINES = 9;
    /**
     * GLFW's key code for Escape.
     */
    private static final int KEY_ESCAPE = 256;

    /** The last wrapper made, so the same vanilla screen shown again keeps its face. */
    private static WeakReference<GlazedWarningScreen> current = new WeakReference<>(null);

    private final Screen game;
    private final List<Button> gameButtons = new ArrayList<>();
    private final List<FlatButton> buttons = new ArrayList<>();
    private @Nullable Checkbox gameCheckbox;
    private List<FormattedCharSequence> lines = List.of();
    private boolean stacked;
    private int checkboxY;

    private GlazedWarningScreen(@Nullable Screen parent, Screen game) {
        super(parent, game.getTitle(), ThemeResources.resolve(
                "glazedmenu", GlazedBrand.THEME));
        this.game = game;
    }

    /** Wraps vanilla's warning screens when the warning rewrite is on; everything else passes through. */
    public static @Nullable Screen replace(@Nullable Screen screen) {
        // Null passes through, and so does every screen while the setting is off.
        if (screen == null || !GlazedSettings.replaceWarnings()) return screen;

        var name = screen.getClass().getName();
        boolean warning =
                (name.equals(BACKUP) && screen instanceof BackupConfirmScreen)
                        || (name.equals(CONFIRM) && screen instanceof ConfirmScreen
                                && screen.getTitle().getContents() instanceof TranslatableContents title
                                && title.getKey().startsWith("selectWorld.warning."));
        if (!warning) return screen;

        var existing = current.get();
        // The same vanilla instance gets back the wrapper it already has, so its laid-out state is
        // kept and no second popup is built.
        if (existing != null && existing.game == screen) return existing; // already wrapped, reuse the face

        var open = Minecraft.getInstance().screen;
        // The open screen becomes the parent only when it is itself a StyledScreen; otherwise
        // there is none.
        existing = new GlazedWarningScreen(open instanceof StyledScreen ? open : null, screen);
        current = new WeakReference<>(existing);
        return existing;
    }

    private static void press(AbstractWidget widget) {
        // A left click with no modifiers at the widget's centre; the widget's own hit test and
        // handler do the rest, and its result is ignored.
        widget.mouseClicked(new MouseButtonEvent(widget.getX() + widget.getWidth() / 2D, widget.getY() + widget.getHeight() / 2D, new MouseButtonInfo(0, 0)), false);
    }

    /** The warning's body text, whichever screen holds it. */
    private Component message() {
        // The backup screen's text is read through an accessor, while a confirm screen gives the
        // first MultiLineTextWidget among its children, or empty text when it has none.
        if (game instanceof BackupConfirmScreen) return ((BackupConfirmScreenAccessor) game).glazedmenu$description();

        for (var child : game.children()) {
            if (child instanceof MultiLineTextWidget text) return text.getMessage();
        }
        return CommonComponents.EMPTY;
    }

    @Override
    protected void initPopup() {
        // The vanilla screen has to be inited first so its children exist; they are gathered again
        // on every init, and the last checkbox found wins.
        game.init(width, height);
        gameButtons.clear();
        gameCheckbox = null;
        for (var child : game.children()) {
            if (child instanceof Button button) gameButtons.add(button);
            else if (child instanceof Checkbox box) gameCheckbox = box;
        }

        int titleWidth = font.width(title.copy().withStyle(ChatFormatting.BOLD)) + 10 + 5;
        // Never narrower than 300, widening for long titles: a title 320 wide needs 346.
        int wanted = Math.max(WIDTH, titleWidth + 24 + 2);
        // Capped at screen width minus 16, less 24 of padding: on a 250-wide screen, min(300, 234)
        // - 24 = 210.
        int inner = Math.min(wanted, width - 16) - 24;

        // A title too wide for the header goes into the body; long bodies are clipped to MAX_LINES.
        lines = new ArrayList<>(font.split(message(), inner - 12));
        // A title wider than the header room is put in front of the body lines, bold as in the
        // header.
        if (titleWidth > inner) lines.addAll(0, font.split(title.copy().withStyle(ChatFormatting.BOLD), inner - 12));
        if (lines.size() > MAX_LINES) lines = lines.subList(0, MAX_LINES);

        int[] widths = new int[gameButtons.size()];
        int rowWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            // Each button is at least 70 wide, or its label plus 18.
            widths[i] = Math.max(70, font.width(gameButtons.get(i).getMessage().getString()) + 18);
            // Buttons are 4 apart, so three 70-wide buttons need 218.
            rowWidth += widths[i] + (i == 0 ? 0 : 4);
        }
        stacked = rowWidth > inner;
        // A stack gives each button 20 plus 3 between, so three buttons take 3 * 23 - 3 = 66.
        int buttonsHeight = stacked ? widths.length * 23 - 3 : 20;

        // Ten per line plus 5 of padding above and below; extractPopup draws the same box height.
        int textHeight = lines.size() * LINE + 10;
        int checkboxHeight = gameCheckbox == null ? 0 : 18;
        // Header 30, text box, a 6 gap, the optional 18 checkbox row, the buttons, then 18 more;
        // three lines, no checkbox and one row give 114.
        setPanel(wanted, 30 + textHeight + 6 + checkboxHeight + buttonsHeight + 6 + 12);

        int left = contentLeft();
        int content = contentWidth();
        // Six below the text box; both the click test and the drawing read this value.
        checkboxY = contentTop() + textHeight + 6;
        buttons.clear();

        int y = contentBottom() - buttonsHeight;
        int x = left + content; // starts at the right edge and moves left
        for (int i = 0; i < widths.length; i++) {
            Button target = gameButtons.get(i);
            // The label is copied as plain text, so its formatting is dropped; stacked buttons
            // take the full content width.
            FlatButton button = FlatButton.of(Component.literal(target.getMessage().getString()), stacked ? content : widths[i], pressed -> press(target));
            // The first vanilla button gets the primary style and, in a row, sits at the right
            // end.
            if (i == 0) button.style(FlatButton.Style.PRIMARY);
            if (stacked) {
                button.setPosition(left, y + i * 23);
            } else {
                x -= widths[i];
                button.setPosition(x, y);
                x -= 4;
            }
            // The list stays index-aligned with gameButtons, which follow relies on.
            buttons.add(addRenderableWidget(button));
        }

        follow();
    }

    /** Mirrors the vanilla buttons' active state onto ours. */
    private void follow() {
        // Buttons were built one per vanilla button, so each index is present in both lists.
        for (int i = 0; i < buttons.size(); i++) buttons.get(i).active = gameButtons.get(i).active;
    }

    @Override
    public void tick() {
        super.tick();
        // Ticking the vanilla screen lets it change its own buttons' state, which is then copied
        // over.
        game.tick();
        follow();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape is the game's screen to answer.
        if (event.key() == KEY_ESCAPE) return game.keyPressed(event);
        return super.keyPressed(event);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Together with the empty onClose, the popup never closes itself; only the vanilla
        // screen's buttons do.
        return false;
    }

    @Override
    public void onClose() {
        // Closing is left to the game's own buttons.
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The vanilla checkbox lives off-sight: hit-tested here, answered by pressing it there.
        var box = gameCheckbox;
        // Only a left click inside the content width and the 14-high checkbox row reaches the
        // vanilla checkbox.
        if (box == null || event.button() != 0
                || event.x() < contentLeft() || event.x() >= contentLeft() + contentWidth()
                || event.y() < checkboxY || event.y() >= checkboxY + 14) {
            return super.mouseClicked(event, doubleClick);
        }
        press(box);
        return true;
    }

    @Override
    public Component getNarrationMessage() {
        return CommonComponents.joinForNarration(title, message());
    }

    @Override
    protected ConfigIcons.Icon titleIcon() {
        return ConfigIcons.WARNING;
    }

    @Override
    protected void extractPanorama(GuiGraphicsExtractor graphics, float a) {
        // Over the saved world's picture when there is one, dimmed by a dark scrim.
        if (LoadingLook.background(graphics, width, height)) {
            // The scrim only applies over the saved picture; otherwise the styled panorama is
            // drawn.
            graphics.fill(0, 0, width, height, 0x8C000000);
            return;
        }
        super.extractPanorama(graphics, a);
    }

    @Override
    protected void extractPopup(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        int left = contentLeft();
        int content = contentWidth();
        int y = contentTop();
        int boxHeight = lines.size() * LINE + 10;

        ConfigStyle.rect(graphics, left, y, content, boxHeight, ConfigStyle.withAlpha(ConfigStyle.colors().field(), 0x90));
        ConfigStyle.outline(graphics, left, y, content, boxHeight, ConfigStyle.withAlpha(0xFFE0B040, 0xa0));
        for (int i = 0; i < lines.size(); i++) {
            graphics.text(font, lines.get(i), left + 6, y + 5 + i * LINE, ConfigStyle.colors().text(), false);
        }

        // A drawn copy of the off-sight checkbox.
        var box = gameCheckbox;
        if (box != null) {
            // The same rectangle as the click test in mouseClicked.
            boolean hovered = mouseX >= left && mouseX < left + content && mouseY >= checkboxY && mouseY < checkboxY + 14;
            // The state is read from the vanilla checkbox, so a toggle made through press shows on
            // the next frame.
            boolean on = box.selected();
            ConfigStyle.rect(graphics, left + 1, checkboxY + 2, 10, 10, on ? ConfigStyle.accent() : ConfigStyle.colors().field());
            if (on) ConfigIcons.CHECK.draw(graphics, left + 2, checkboxY + 3, 8, 0xffffffff);
            else ConfigStyle.outline(graphics, left + 1, checkboxY + 2, 10, 10, ConfigStyle.colors().panelBorder());
            // The label brightens on hover and is confined to the content width minus 18.
            ConfigStyle.text(graphics, font, Component.literal(box.getMessage().getString()), left + 16, checkboxY + 3, content - 18, hovered ? ConfigStyle.colors().text() : ConfigStyle.colors().textDim());
        }
    }
}
