// Stand-in for Minecraft's statistics screen.
package net.minecraft.client.gui.screens.achievement;

import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;

public class StatsScreen extends StandInScreen {
    /**
     * Ignores the stats; shows none.
     */
    public StatsScreen(Screen parent, StatsCounter stats) { super(Component.translatable("gui.stats"), parent); }
}
