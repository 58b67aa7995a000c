// Stand-in for Blaze3D's NativeImage: a picture in memory, read and written as PNG through ImageIO.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }
    public NativeImage(int width, int height) { this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)); }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not a picture");
        return new NativeImage(image);
    }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }

    public void fill(int argb) {
        for (int y = 0; y < getHeight(); y++)
            for (int x = 0; x < getWidth(); x++) image.setRGB(x, y, argb);
    }

    public void writeToFile(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }

    /**
     * Does nothing in this stub, whereas Blaze3D's NativeImage frees its native pixel memory here.
     */
    @Override
    public void close() {}
}
