// Stand-in for Minecraft's screenshots: the frame's picture, downscaled.
package net.minecraft.client;

import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public final class Screenshot {
    private Screenshot() {}

    public static void takeScreenshot(RenderTarget target, int downscale, Consumer<NativeImage> done) {
        NativeImage image = new NativeImage(target.width / downscale, target.height / downscale);
        // The picture is one flat colour, the target's, where Minecraft reads back the rendered
        // pixels.
        image.fill(target.color);
        done.accept(image);
    }
}
