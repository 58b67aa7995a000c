// Stand-in for Minecraft's shared button and narration texts.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class CommonComponents {
    public static final Component EMPTY = Component.empty();
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
    public static final Component GUI_YES = Component.translatable("gui.yes");
    public static final Component GUI_NO = Component.translatable("gui.no");

    private CommonComponents() {}

    /**
     * Flattens the parts into one literal text, dropping styles, where Minecraft appends them as
     * components with ". " between.
     */
    public static Component joinForNarration(Component... parts) {
        return Component.literal(Arrays.stream(parts).map(Component::getString).collect(Collectors.joining(". ")));
    }

    public static Component disconnectButtonLabel(boolean isLocalServer) {
        return Component.translatable(isLocalServer ? "menu.returnToMenu" : "menu.disconnect");
    }
}
