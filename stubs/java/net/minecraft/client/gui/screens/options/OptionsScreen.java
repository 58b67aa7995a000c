// Stand-in for Minecraft's options screen: leaving it saves the options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends StandInScreen {
    private final Options options;

    public OptionsScreen(Screen parent, Options options, boolean inGame) {
        super(Component.translatable("options.title"), parent);
        this.options = options;
    }

    @Override
    public void removed() { options.save(); }
}
