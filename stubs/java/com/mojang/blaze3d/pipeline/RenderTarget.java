// Stand-in for Blaze3D's render target: the window's frame, whose picture is one colour, the
// colour the level was last drawn in.
package com.mojang.blaze3d.pipeline;

public final class RenderTarget {
    public final int width;
    public final int height;
    public int color = 0xFF000000;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
