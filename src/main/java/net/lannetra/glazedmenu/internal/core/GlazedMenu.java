package net.lannetra.glazedmenu.internal.core;

import net.fabricmc.api.ClientModInitializer;
import net.lannetra.glazedmenu.internal.modlist.ModUpdates;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's start: the loader calls it once the game is up. */
public final class GlazedMenu implements ClientModInitializer {
    /**
     * The namespace for the mod's identifiers and its theme lookup.
     */
    public static final String MOD_ID = "glazedmenu";
    public static final Logger LOGGER = LoggerFactory.getLogger("Glazed Menu");

    /**
     * rl("icon") gives the identifier glazedmenu:icon.
     */
    public static Identifier rl(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitializeClient() {
        // Read now, so a settings file that can't be read is reported at start.
        GlazedSettings.values();
        ModUpdates.start();
    }
}
