// Stand-in for Minecraft's screen showing a server's dialog.
package net.minecraft.client.gui.screens.dialog;

import net.minecraft.client.gui.screens.*;
import net.minecraft.server.dialog.Dialog;
import org.jetbrains.annotations.Nullable;

public class DialogScreen extends StandInScreen {
    /**
     * Only the title is used; Minecraft also shows the dialog's body and actions.
     */
    public DialogScreen(@Nullable Screen parent, Dialog dialog) { super(dialog.common().title(), parent); }
}
