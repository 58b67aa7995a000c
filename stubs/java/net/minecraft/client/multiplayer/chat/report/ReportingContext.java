// Stand-in for Minecraft's player reporting: the stand-in keeps no report drafts.
package net.minecraft.client.multiplayer.chat.report;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ReportingContext {
    /**
     * Always false here; Minecraft's is true while a report draft is kept.
     */
    public boolean hasDraftReport() { return false; }

    /** With no draft to lose, goes on at once. */
    public void draftReportHandled(Minecraft minecraft, Screen screen, Runnable onDone, boolean quitToTitle) {
        onDone.run();
    }
}
