// Stand-in for Minecraft's texture manager: the registered textures by id.
package net.minecraft.client.renderer.texture;

import java.util.*;

import net.minecraft.resources.Identifier;

public final class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        // Closes the old texture even when the same object is registered again, which Minecraft
        // skips.
        release(id);
        textures.put(id, texture);
    }

    public void release(Identifier id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }

}
