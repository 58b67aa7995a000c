package net.lannetra.glazedmenu.internal.game;

import com.google.common.hash.Hashing;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.lannetra.glazedmenu.api.config.ConfigTheme;
import net.lannetra.glazedmenu.internal.core.GlazedMenu;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.GuiFade;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.progress.ChunkLoadStatusView;
import net.minecraft.util.Util;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;

/**
 * The look of the world loading screens: it keeps a picture of every world and server played,
 * shows it behind the loading panel, and fades it out once the world is there.
 * <p>
 * Worlds are keyed by their save folder, servers by their address; the picture files are named
 * by a hash of that key.
 */
public final class LoadingLook {
    /**
     * One texture id serves every picture; load releases the old one before registering the next.
     */
    private static final Identifier TEXTURE = GlazedMenu.rl("snapshot");
    private static final int MARGIN = 10;
    private static final int PANEL_HEIGHT = 44;

    /** Least time between two pictures taken on pausing. */
    private static final long CAPTURE_GAP_MILLIS = 8_000L;

    /** The first picture goes in soon after arrival, then it is kept fresh while playing on. */
    private static final long FIRST_PICTURE_MILLIS = 6_000L;
    private static final long PICTURE_EVERY_MILLIS = 60_000L;

    private static @Nullable String expectedKey;
    private static @Nullable String expectedName;

    private static @Nullable String loadedKey;
    private static @Nullable DynamicTexture texture;
    /**
     * Both are kept at least 1, so the cover-fit scale never divides by zero.
     */
    private static int textureWidth, textureHeight;

    /** Written from the snapshot's worker thread once the file is safely on disk, read on render. */
    private static volatile @Nullable String staleKey;

    /**
     * lastCapture is shared by pause pictures and the periodic ones, so a pause within 8 s of
     * either is skipped.
     */
    private static long lastCapture;
    private static @Nullable String pendingKey;

    /** The server we're heading to; survives the world-join that follows. */
    private static @Nullable ServerData lastServer;

    /** Time when the current session's level first appeared. */
    private static long sessionStart;

    // Start of the fade over the joined world, in nanoseconds; zero when no fade runs.
    private static long fadeStart;
    private static final float FADE_MILLIS = 1100;

    // The level being played and when its next picture is due.
    private static WeakReference<ClientLevel> playing = new WeakReference<>(null);
    private static long nextPicture;

    private LoadingLook() {}

    public static String worldKey(String levelId) {
        return "world:" + levelId;
    }

    public static String serverKey(String address) {
        // Lower-cased so the same address typed with different case maps to one picture.
        return "server:" + address.toLowerCase(Locale.ROOT);
    }

    /** Told just before joining, so the panel is honest from the first frame. */
    public static void expect(String key, @Nullable String name) {
        // A later call with no name for the same key keeps the name given first; a new key always
        // replaces both.
        if (name == null && key.equals(expectedKey)) return; // a friendly name survives the quiet re-calls
        expectedKey = key;
        expectedName = name;
    }

    /** Told just before heading out to a server: the next loading screen is that server's. */
    public static void connecting(ServerData server) {
        lastServer = server;
        // Zero makes afterLevel restart the clock on the next drawn level.
        sessionStart = 0L;
    }

    /** The server we played last on, or that we're joining right now. */
    public static @Nullable ServerData lastServer() {
        return lastServer;
    }

    /** How long the current session has been going, or zero before the game is actually there. */
    public static long playedMillis() {
        return sessionStart == 0L ? 0L : Util.getMillis() - sessionStart;
    }

    public static void expectWorld(String levelId) {
        lastServer = null;
        sessionStart = 0L;
        expect(worldKey(levelId), null);
    }

    private static @Nullable String currentKey(Minecraft minecraft) {
        if (minecraft.hasSingleplayerServer() && minecraft.getSingleplayerServer() != null) {
            // Made absolute and normalized so the last segment is the save folder's name even for
            // a relative or dot-ended path. A root path has no name and gives no key.
            var root = minecraft.getSingleplayerServer().getWorldPath(LevelResource.ROOT).toAbsolutePath().normalize();
            return root.getFileName() != null ? worldKey(root.getFileName().toString()) : null;
        }
        var server = minecraft.getCurrentServer();
        return server != null ? serverKey(server.ip) : null;
    }

    private static @Nullable String currentName(Minecraft minecraft) {
        if (minecraft.hasSingleplayerServer() && minecraft.getSingleplayerServer() != null) {
            return minecraft.getSingleplayerServer().getWorldData().getLevelName();
        }
        var server = minecraft.getCurrentServer();
        return server != null ? server.name : null;
    }

    private static Path file(String key) {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("glazedmenu").resolve("snapshots")
                .resolve(Hashing.sha1().hashUnencodedChars(key) + ".png");
    }

    // --- taking pictures ------------------------------------------------------

    /** Called for every screen switch. */
    public static @Nullable Screen watch(@Nullable Screen screen) {
        var minecraft = Minecraft.getInstance();

        // Pausing in game asks for a picture of the world.
        if (screen instanceof PauseScreen pause && pause.showsPauseMenu()
                && minecraft.screen == null && minecraft.level != null
                && GlazedSettings.replaceLoading()) {
            // Only a pause that shows its menu, reached straight from gameplay with no screen
            // open, asks for a picture.
            capture(minecraft);
        }

        // Leaving the connect screen for a level starts the fade over the arriving world.
        if (screen == null && minecraft.screen instanceof ConnectScreen && minecraft.level != null) {
            // The connect screen giving way to no screen while a level exists means the join
            // finished.
            fadeOut();
        }

        // Back at a menu: forget the expected world and the session.
        if (screen instanceof TitleScreen || screen instanceof SelectWorldScreen
                || screen instanceof JoinMultiplayerScreen) {
            expectedKey = null;
            expectedName = null;
            lastServer = null;
            sessionStart = 0L;
        }
        return screen;
    }

    private static void capture(Minecraft minecraft) {
        long now = Util.getMillis();
        // Rate limit for repeated pauses; lastCapture only moves when a key exists.
        if (now - lastCapture < CAPTURE_GAP_MILLIS) return;
        var key = currentKey(minecraft);
        if (key == null) return;
        lastCapture = now;
        // The screenshot is taken in afterLevel, after the next level render.
        pendingKey = key;
    }

    /** On the render path after the level draws: the only place a screenshot sees the world and not its own menus. */
    public static void afterLevel() {
        // sessionStart is zero after connecting, expectWorld or a return to a menu, so the first
        // level drawn after any of these starts the session clock.
        var minecraft = Minecraft.getInstance();

        // The session starts with the first level drawn.
        if (sessionStart == 0L) sessionStart = Util.getMillis();

        // While playing on, the picture is refreshed now and then.
        if (pendingKey == null && minecraft.level != null && minecraft.player != null
                && minecraft.screen == null && GlazedSettings.replaceLoading()) {
            // Skipped while a picture is pending or any screen is open, so the periodic shot never
            // catches a menu.
            long now = Util.getMillis();
            // Compared by identity with a weakly held level. A new level, whether a new join or
            // another dimension, restarts the 6-second wait.
            if (playing.get() != minecraft.level) {
                // Just arrived: the first picture comes shortly after.
                playing = new WeakReference<>(minecraft.level);
                nextPicture = now + FIRST_PICTURE_MILLIS;
            } else if (now >= nextPicture) {
                nextPicture = now + PICTURE_EVERY_MILLIS;
                var key = currentKey(minecraft);
                // lastCapture moves too, so pausing right after this picture doesn't take another.
                if (key != null) { pendingKey = key; lastCapture = now; }
            }
        }

        var key = pendingKey;
        if (key == null) return;
        // Cleared before the attempt, so a failing screenshot isn't retried every frame.
        pendingKey = null;
        var file = file(key);
        try {
            // Downscaled so the picture stays near 960 pixels wide.
            var target = Minecraft.getInstance().getMainRenderTarget();
            // An integer divisor: 1920 wide gives 2 and 960 pixels, 2560 gives 2 and 1280, and
            // anything under 1920 stays full size.
            int factor = Math.max(1, target.width / 960);
            // Writing happens on the IO pool, off the render thread. The try-with-resources closes
            // the image whether or not the write succeeds.
            Screenshot.takeScreenshot(target, factor, image -> Util.ioPool().execute(() -> {
                try (image) {
                    Files.createDirectories(file.getParent());
                    image.writeToFile(file);
                    // Set only after the write succeeded, so the renderer never reloads a
                    // half-written file.
                    staleKey = key; // the renderer reloads the picture on its next frame
                } catch (IOException | RuntimeException e) {
                    GlazedMenu.LOGGER.warn("Couldn't keep a picture of {}: {}", key, e.toString());
                }
            }));
        } catch (RuntimeException e) {
            GlazedMenu.LOGGER.warn("Couldn't take a picture of {}: {}", key, e.toString());
        }
    }

    // --- wearing them ---------------------------------------------------------

    private static void load(Minecraft minecraft, String key) {
        if (texture != null) {
            minecraft.getTextureManager().release(TEXTURE);
            texture = null;
        }
        // Set before the file check, so a world with a missing or unreadable picture isn't retried
        // every frame; only staleKey clears it.
        loadedKey = key;

        var file = file(key);
        if (!Files.isRegularFile(file)) return;
        try (var stream = Files.newInputStream(file)) {
            var image = NativeImage.read(stream);
            textureWidth = Math.max(1, image.getWidth());
            textureHeight = Math.max(1, image.getHeight());
            texture = new DynamicTexture(() -> "Glazed Menu snapshot", image);
            minecraft.getTextureManager().register(TEXTURE, texture);
        } catch (IOException | RuntimeException e) {
            GlazedMenu.LOGGER.warn("Couldn't read the picture of {}: {}", key, e.toString());
            texture = null;
        }
    }

    /**
     * The saved world as the background, if there is one: cover-fit and centered, with dark
     * gradients at the top and bottom.
     *
     * @return whether it was drawn: the caller falls back to vanilla's backdrop otherwise.
     */
    public static boolean background(GuiGraphicsExtractor graphics, int width, int height) {
        return background(graphics, width, height, 1f);
    }

    /**
     * {@link #background} at a given opacity; {@code opacity 1} is exactly the plain background.
     */
    private static boolean background(GuiGraphicsExtractor graphics, int width, int height, float opacity) {
        if (!GlazedSettings.replaceLoading()) return false;

        var minecraft = Minecraft.getInstance();
        // The expected key wins, since during loading the level or server may not be known yet.
        var key = expectedKey != null ? expectedKey : currentKey(minecraft);
        if (key == null) return false;

        // A staleKey for some other world stays set until that world's key comes up.
        if (key.equals(staleKey)) {
            staleKey = null;
            loadedKey = null; // the next frame loads the screenshot that was just written.
        }
        if (!key.equals(loadedKey)) load(minecraft, key);
        if (texture == null) return false;

        // Cover-fit: the larger ratio fills both sides, and centering cuts the overflow. A 960x540
        // picture on a 480x320 screen scales by 0.593 to 569x320 and starts 44 pixels left of the
        // edge.
        float scale = Math.max((float) width / textureWidth, (float) height / textureHeight);
        int drawWidth = Math.round(textureWidth * scale);
        int drawHeight = Math.round(textureHeight * scale);
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, (width - drawWidth) / 2, (height - drawHeight) / 2, 0, 0, drawWidth, drawHeight, textureWidth, textureHeight, textureWidth, textureHeight, ConfigStyle.withAlpha(0xffffffff, Math.round(255 * opacity)));

        // The gradient alphas scale with opacity, so at 1 they match the plain background.
        graphics.fillGradient(0, 0, width, height / 3, ConfigStyle.withAlpha(0xFF000000, Math.round(0x50 * opacity)), 0);
        graphics.fillGradient(0, height / 2, width, height, 0, ConfigStyle.withAlpha(0xFF000000, Math.round(0xA0 * opacity)));
        return true;
    }

    // --- the hand-off ---------------------------------------------------------

    /**
     * Starts fading the loading look out over the joined world. A no-op when loading screens
     * aren't replaced or transitions are off.
     */
    public static void fadeOut() {
        if (!GlazedSettings.replaceLoading() || !GlazedSettings.transitions()) return;
        fadeStart = System.nanoTime();
    }

    /**
     * On the render path after the rest of the gui: the background and panel fading out over
     * the world for {@link #FADE_MILLIS}.
     */
    public static void overWorld(GuiGraphicsExtractor graphics) {
        if (fadeStart == 0L) return;
        var minecraft = Minecraft.getInstance();
        // Nanoseconds become milliseconds, divided by 1100: 550 ms in gives 0.5.
        float progress = (System.nanoTime() - fadeStart) / 1_000_000f / FADE_MILLIS;
        // Another screen showing or the level going away cancels the fade at once.
        if (progress >= 1 || minecraft.screen != null || minecraft.level == null) {
            fadeStart = 0L; // done, or cancelled by another screen showing up
            return;
        }
        // What is left of the fade, eased with a smootherstep curve.
        float left = 1 - progress * progress * progress * (progress * (progress * 6 - 15) + 10);
        // left is 1 minus smootherstep: at progress 0.25 the curve gives about 0.10, so left is
        // about 0.90; at 0.5 both are 0.5.
        int width = graphics.guiWidth(), height = graphics.guiHeight();
        // Without a picture, a black veil fades from alpha 0xB0 instead.
        if (!background(graphics, width, height, left)) {
            graphics.fill(0, 0, width, height, ConfigStyle.withAlpha(0xFF000000, Math.round(0xB0 * left)));
        }
        // The panel and its text fade together.
        GuiFade.set(left);
        try {
            // A full bar and 100%, with no reserved room on the right.
            panel(graphics, minecraft.font, width, height, Component.translatable("narrator.ready_to_play"), 1f, 0);
        } finally {
            // Reset in finally, so later GUI drawing is never left faded if the panel throws.
            GuiFade.reset();
        }
    }

    // --- the panel ------------------------------------------------------------

    private static ConfigTheme theme() {
        return ThemeResources.resolve("glazedmenu", GlazedBrand.THEME);
    }

    /**
     * The loading panel at the bottom of the screen: the world's name, the status, a percent and
     * a progress bar, or a walking segment when the progress is negative (unknown).
     *
     * @return the panel's top edge, for things that stand on it.
     */
    public static int panel(GuiGraphicsExtractor graphics, Font font, int width, int height, Component status, float progress, int reserved) {
        var minecraft = Minecraft.getInstance();
        ConfigStyle.use(theme());
        int x = MARGIN, panelY = height - MARGIN - PANEL_HEIGHT, panelWidth = width - 2 * MARGIN;
        ConfigStyle.panel(graphics, x, panelY, panelWidth, PANEL_HEIGHT);
        GlazedBrand.fill(graphics, x + 2, panelY, panelWidth - 4, 2, 0xd0);
        String name = expectedName != null ? expectedName : currentName(minecraft);
        int textX = x + 10, rightEdge = x + panelWidth - 10 - reserved;
        // The percent lives in the text lane, so a long name is cut instead of writing over the number.
        Component percent = progress >= 0 ? Component.literal(Math.round(Math.clamp(progress, 0f, 1f) * 100) + "%") : null;
        // Negative progress draws no percent. Otherwise it is clamped and rounded, and 8 pixels of
        // gap are kept before it.
        int percentWidth = percent != null ? font.width(percent) + 8 : 0;
        if (name != null && !name.isBlank()) {
            // The name keeps at least 20 pixels even when the percent and reserved room leave
            // less.
            GlazedBrand.text(graphics, font, font.plainSubstrByWidth(name, Math.max(20, rightEdge - percentWidth - textX)), textX, panelY + 8);
            ConfigStyle.text(graphics, font, status, textX, panelY + 20, rightEdge - percentWidth - textX, ConfigStyle.colors().textDim());
        } else {
            ConfigStyle.text(graphics, font, status.copy().withStyle(ChatFormatting.BOLD), textX, panelY + 13, rightEdge - percentWidth - textX, ConfigStyle.colors().text());
        }
        if (percent != null) {
            graphics.text(font, percent, rightEdge - font.width(percent), panelY + 13, ConfigStyle.colors().text(), false);
        }
        int barX = x + 10, barY = panelY + PANEL_HEIGHT - 9, barWidth = panelWidth - 20;
        ConfigStyle.rect(graphics, barX, barY, barWidth, 4, ConfigStyle.colors().field());
        if (progress >= 0) {
            int filled = Math.round(barWidth * Math.clamp(progress, 0f, 1f));
            if (filled > 0) GlazedBrand.fill(graphics, barX, barY, filled, 4, 0xff);
        } else {
            // Unknown total is motion, not a number: a segment walking along the track.
            int span = Math.max(20, barWidth / 5), run = barWidth + span;
            // One sweep of the walking segment takes 1.6 seconds.
            float walk = (Util.getMillis() % 1600) / 1600f;
            // The segment runs from fully left of the track to fully past it. With a 200-wide bar,
            // span is 40 and run 240; halfway through, seg is 80 and pixels 80 to 120 are lit. The
            // bounds on the next line trim what lies outside the track.
            int seg = Math.round(run * walk) - span;
            int from = Math.max(0, seg), to = Math.min(barWidth, seg + span);
            if (to > from) GlazedBrand.fill(graphics, barX + from, barY, to - from, 4, 0xff);
        }
        return panelY;
    }

    /** Vanilla's chunk map, drawn in a box above the panel's right end when there is room. */
    public static void chunks(GuiGraphicsExtractor graphics, int width, int panelY, ChunkLoadStatusView chunks) {
        // The box assumes 2 pixels per chunk: radius 11 gives 23 chunks and 46 pixels, in a
        // 56-pixel box with 5 pixels of padding each side.
        int size = (chunks.radius() * 2 + 1) * 2, map = size + 10;
        int x = width - MARGIN - map, y = panelY - 6 - map;
        // No box is drawn when it would reach above the top margin.
        if (y < MARGIN) return;
        ConfigStyle.bar(graphics, x, y, map, map);
        LevelLoadingScreen.extractChunksForRendering(graphics, x + map / 2, y + map / 2, 2, 0, chunks);
    }
}
