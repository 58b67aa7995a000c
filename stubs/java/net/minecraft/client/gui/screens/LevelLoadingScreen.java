// Stand-in for Minecraft's world loading screen: the progress of the spawn chunks and their map.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.progress.ChunkLoadStatusView;

public class LevelLoadingScreen extends Screen {
    private final IntegratedServer server;
    private final ChunkLoadStatusView chunks;
    private float progress;

    public LevelLoadingScreen(IntegratedServer server) {
        super(Component.translatable("connect.joining"));
        this.server = server;
        this.chunks = server;
    }

    @Override
    public void tick() {
        progress = server.progress();
        if (minecraft.level != null) onClose();
    }

    /** The world is there: the screen gives way to it. */
    @Override
    public void onClose() { minecraft.setScreen(null); }

    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        String text = title.getString() + " " + Math.round(progress * 100) + "%";
        graphics.text(font, text, (width - font.width(text)) / 2, height / 2 - 40, 0xFFFFFFFF, true);
        extractChunksForRendering(graphics, width / 2, height / 2 + 10, 2, 0, chunks);
    }

    /** The chunk map: a cell a chunk, lit once loaded, centred on centerX, centerY. */
    public static void extractChunksForRendering(GuiGraphicsExtractor graphics, int centerX, int centerY, int cellSize,
                                                 int spacing, ChunkLoadStatusView chunks) {
        int radius = chunks.radius(), side = 2 * radius + 1, step = cellSize + spacing;
        int left = centerX - side * step / 2, top = centerY - side * step / 2, loaded = 0;
        for (int z = -radius; z <= radius; z++) {
            for (int x = -radius; x <= radius; x++) {
                boolean lit = chunks.isLoaded(x, z);
                if (lit) loaded++;
                int cellX = left + (x + radius) * step, cellY = top + (z + radius) * step;
                // Two colours only, loaded or not; the game colours each chunk by its load status.
                graphics.fill(cellX, cellY, cellX + cellSize, cellY + cellSize, lit ? 0xFF7FB238 : 0xFF545454);
            }
        }
        graphics.record(left, top, "[chunk map " + loaded + "/" + side * side + "]");
    }
}
