// Stand-in for Minecraft's GUI drawing: it draws nothing, but keeps the texts, pictures, sprites
// and items drawn, where they were drawn, for the start's "look". An opaque fill hides what it
// covers, and drawing outside the scissor box is dropped.
package net.minecraft.client.gui;

import java.util.*;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record Drawn(int x, int y, String text) {}

    private final int width, height;
    private final List<Drawn> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public Matrix3x2fStack pose() { return pose; }
    public List<Drawn> drawn() { return drawn; }

    /** Keeps a thing drawn at x, y unless it falls outside the scissor box. */
    public void record(int x, int y, String text) {
        Vector2f at = pose.transformPosition(new Vector2f(x, y));
        int[] box = scissors.peek();
        // Only the anchor point is tested, so a thing starting inside the box is kept whole;
        // Minecraft clips each pixel.
        if (box == null || at.x >= box[0] && at.y >= box[1] && at.x < box[2] && at.y < box[3])
            drawn.add(new Drawn(Math.round(at.x), Math.round(at.y), text));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Nested boxes are not intersected here, only the innermost filters; Minecraft clips to
        // the overlap of all.
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    public void disableScissor() { scissors.pop(); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (color >>> 24 == 0xFF)
            drawn.removeIf(d -> d.x >= x1 && d.x < x2 && d.y >= y1 && d.y < y2);
    }

    /**
     * An empty body here: even an opaque gradient hides nothing recorded, unlike fill and unlike
     * the game.
     */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {}

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 != 0 && !text.isEmpty()) record(x, y, text);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
        if (color >>> 24 != 0) record(x, y, "[picture " + texture + "]");
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, 0xFFFFFFFF);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        if (color >>> 24 != 0) record(x, y, "[" + sprite.getPath() + "]");
    }

    public void fakeItem(ItemStack item, int x, int y) {
        if (!item.isEmpty()) record(x, y, "[item " + item.id() + "]");
    }
}
