// Stand-in for Minecraft's "back up this world first?" screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

public class BackupConfirmScreen extends Screen {
    public interface Listener {
        void proceed(boolean backup, boolean eraseCache);
    }

    private final Runnable onCancel;
    private final Listener listener;
    private final Component description;
    private final Checkbox eraseCache = new Checkbox(0, 0, Component.translatable("selectWorld.backupEraseCache"), false);

    public BackupConfirmScreen(Runnable onCancel, Listener listener, Component title, Component description) {
        super(title);
        this.onCancel = onCancel;
        this.listener = listener;
        this.description = description;
    }

    @Override
    protected void init() {
        int y = 60 + font.split(description, width - 50).size() * font.lineHeight;
        addRenderableWidget(new Button(width / 2 - 155, y + 30, 150, 20, Component.translatable("selectWorld.backupJoinConfirmButton"),
                b -> listener.proceed(true, eraseCache.selected())));
        addRenderableWidget(new Button(width / 2 + 5, y + 30, 150, 20, Component.translatable("selectWorld.backupJoinSkipButton"),
                b -> listener.proceed(false, eraseCache.selected())));
        addRenderableWidget(new Button(width / 2 - 75, y + 54, 150, 20, CommonComponents.GUI_CANCEL, b -> onCancel.run()));
        // The cache checkbox always shows here; the game's screen takes a flag for whether to
        // offer it.
        addRenderableWidget(eraseCache).setPosition(width / 2 - 80, y + 6);
    }

    @Override
    public void onClose() { onCancel.run(); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, title, (width - font.width(title)) / 2, 40, 0xFFFFFFFF, true);
        int y = 60;
        for (FormattedCharSequence line : font.split(description, width - 50)) {
            graphics.text(font, line, (width - font.width(line)) / 2, y, 0xFFFFFFFF, true);
            y += font.lineHeight;
        }
    }
}
