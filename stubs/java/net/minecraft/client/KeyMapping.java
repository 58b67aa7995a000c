// Stand-in for Minecraft's key binding.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public class KeyMapping {
    private final String name;
    private final int key;

    public KeyMapping(String name, int key) {
        this.name = name;
        this.key = key;
    }

    /**
     * Only the key code counts here; Minecraft's mapping can be rebound and saved in the options.
     */
    public boolean matches(KeyEvent event) { return event.key() == key; }
}
