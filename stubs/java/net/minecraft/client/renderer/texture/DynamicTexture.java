// Stand-in for Minecraft's DynamicTexture: a texture made from a picture in memory.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) { this.pixels = pixels; }

    @Override
    public void close() { pixels.close(); }
}
