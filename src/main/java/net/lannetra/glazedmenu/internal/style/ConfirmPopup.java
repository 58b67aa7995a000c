/*
 * Asks a yes/no question in a StyledPopup and reports the answer through onAnswer: true from the
 * confirm button, false from Cancel or onClose. The message is wrapped to the content width in
 * initPopup and drawn line by line in extractPopup. Neither the buttons nor onClose change the
 * screen here, so leaving the popup is up to onAnswer.
 */
package net.lannetra.glazedmenu.internal.style;

import java.util.List;
import java.util.function.Consumer;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A question over the screen it came from, answered by its confirm button or Cancel (Escape too). */
public final class ConfirmPopup extends StyledPopup {
    private static final int WIDTH = 240, BUTTON = 70;

    private final Component message, confirmLabel;
    private final boolean danger;
    private final Consumer<Boolean> onAnswer;
    private List<FormattedCharSequence> lines = List.of();

    public ConfirmPopup(Screen parent, ConfigTheme theme, Component title, Component message, Component confirmLabel,
                        boolean danger, Consumer<Boolean> onAnswer) {
        super(parent, title, theme);
        this.message = message;
        this.confirmLabel = confirmLabel;
        this.danger = danger;
        this.onAnswer = onAnswer;
    }

    @Override
    protected void initPopup() {
        // The width is set first, with height 0, so that contentWidth() is known for wrapping
        // before the height, which depends on the line count.
        setPanel(WIDTH, 0);
        lines = font.split(message, contentWidth());
        // 30 for the title, 10 per line, a 6-pixel gap, 26 for the button row and 12 of bottom
        // inset; two lines give 94.
        setPanel(WIDTH, 30 + lines.size() * 10 + 6 + 26 + 12);
        int right = contentLeft() + contentWidth();
        // Cancel sits left of the confirm button with a 4-pixel gap, and both are right-aligned to
        // the content edge.
        addRenderableWidget(FlatButton.of(CommonComponents.GUI_CANCEL, BUTTON, button -> onAnswer.accept(false)))
                .setPosition(right - 2 * BUTTON - 4, footerButtonY());
        addRenderableWidget(FlatButton.of(confirmLabel, BUTTON, button -> onAnswer.accept(true))
                .style(danger ? FlatButton.Style.DANGER : FlatButton.Style.PRIMARY)).setPosition(right - BUTTON, footerButtonY());
    }

    @Override
    public void onClose() {
        // Escape and any other close path count as a "no".
        onAnswer.accept(false);
    }

    @Override
    protected ConfigIcons.Icon titleIcon() {
        return danger ? ConfigIcons.WARNING : ConfigIcons.CHECK;
    }

    @Override
    protected void extractPopup(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        int y = contentTop();
        for (FormattedCharSequence line : lines) {
            // Each line is spaced 10 pixels below the last, starting at contentTop.
            graphics.text(font, line, contentLeft(), y, ConfigStyle.colors().textDim(), false);
            y += 10;
        }
    }
}
