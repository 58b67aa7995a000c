// Stand-in for Minecraft's client: the screen, the world being played, ticks, a render pass (level,
// then gui), and the keys, typing and clicks the start hands on.
package net.minecraft.client;

import java.io.File;
import java.nio.file.Path;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.input.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.multiplayer.chat.report.ReportingContext;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.GameType;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /**
     * The window is fixed at 1920 by 1080 here, where Minecraft follows the real, resizable
     * window; with the option at 0 the GUI scale comes out as 4, since 1080 / 5 = 216 is under
     * 240.
     */
    private static final int WINDOW_WIDTH = 1920, WINDOW_HEIGHT = 1080;
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Options options;
    public final MouseHandler mouseHandler = new MouseHandler();
    public @Nullable Screen screen;
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable MultiPlayerGameMode gameMode;
    private @Nullable IntegratedServer singleplayerServer;
    private @Nullable ServerData currentServer;
    private final TextureManager textureManager = new TextureManager();
    private final ReportingContext reportingContext = new ReportingContext();
    private final RenderTarget mainRenderTarget = new RenderTarget(WINDOW_WIDTH, WINDOW_HEIGHT);
    /**
     * The pointer is known here only from the last click, and -1, -1 until one; Minecraft follows
     * the real mouse as it moves.
     */
    private int mouseX = -1, mouseY = -1;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.options = new Options(this, gameDirectory.toPath());
    }

    public static Minecraft getInstance() { return instance; }

    /** The GUI scale: the option's, or the largest that leaves at least 320 x 240. */
    public int guiScale() {
        int largest = 1;
        while (WINDOW_WIDTH / (largest + 1) >= 320 && WINDOW_HEIGHT / (largest + 1) >= 240) largest++;
        int chosen = options.guiScale().get();
        return chosen <= 0 ? largest : Math.min(chosen, largest);
    }

    public int guiWidth() { return WINDOW_WIDTH / guiScale(); }
    public int guiHeight() { return WINDOW_HEIGHT / guiScale(); }
    public void resizeDisplay() { if (screen != null) screen.resize(guiWidth(), guiHeight()); }

    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        if (screen == null && level == null) screen = new TitleScreen();
        this.screen = screen;
        if (screen != null) {
            mouseHandler.releaseMouse();
            screen.added();
            screen.init(guiWidth(), guiHeight());
        }
    }

    /**
     * Always null here, so nothing ever covers the screen; Minecraft returns its current overlay,
     * such as the loading overlay.
     */
    public @Nullable Overlay getOverlay() { return null; }

    public void tick() {
        if (singleplayerServer != null) {
            singleplayerServer.tick();
            if (level == null && singleplayerServer.isReady())
                join(singleplayerServer.getWorldData().getLevelName(), singleplayerServer.offersDialog);
        }
        if (screen != null) screen.tick();
        if (level != null) level.tick();
    }

    /** One frame: the level, then the gui. */
    public GuiGraphicsExtractor render() {
        if (level != null) renderLevel();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth(), guiHeight());
        extractGui(graphics);
        return graphics;
    }

    /**
     * No world is drawn here: the frame only takes the level's sky colour, where Minecraft renders
     * the level into this target.
     */
    private void renderLevel() { mainRenderTarget.color = level.skyColor(); }

    private void extractGui(GuiGraphicsExtractor graphics) {
        // The partial tick is always 0 here, where Minecraft passes how far the frame is between
        // ticks.
        if (screen != null) screen.extractRenderStateWithTooltip(graphics, mouseX, mouseY, 0f);
    }

    public WorldOpenFlows createWorldOpenFlows() { return new WorldOpenFlows(this); }

    public void startSingleplayer(Path worldPath, String levelName, boolean offersDialog) {
        singleplayerServer = new IntegratedServer(worldPath, levelName, offersDialog);
        setScreen(new LevelLoadingScreen(singleplayerServer));
    }

    public void joinServer(ServerData server) {
        currentServer = server;
        join(server.name, false);
    }

    private void join(String levelName, boolean offersDialog) {
        ClientPacketListener connection = new ClientPacketListener(offersDialog);
        level = new ClientLevel(levelName, connection.registryAccess());
        player = new LocalPlayer(connection);
        // The game mode is always survival here; in Minecraft the server's login data sets it.
        gameMode = new MultiPlayerGameMode(GameType.SURVIVAL);
    }

    public void disconnectFromWorld(Component reason) {
        level = null;
        player = null;
        gameMode = null;
        singleplayerServer = null;
        currentServer = null;
        setScreen(new TitleScreen());
    }

    public void pauseGame() { if (screen == null && level != null) setScreen(new PauseScreen(true)); }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public @Nullable IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public boolean isLocalServer() { return singleplayerServer != null; }
    public @Nullable ServerData getCurrentServer() { return currentServer; }
    public @Nullable ClientPacketListener getConnection() { return player != null ? player.connection : null; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public ReportingContext getReportingContext() { return reportingContext; }
    public TextureManager getTextureManager() { return textureManager; }

    public void keyPressed(KeyEvent event) {
        if (screen != null) screen.keyPressed(event);
        else if (event.key() == Screen.KEY_ESCAPE) pauseGame();
        else if (player != null && options.keyAdvancements.matches(event))
            setScreen(new AdvancementsScreen(player.connection.getAdvancements(), null));
    }

    public void charTyped(CharacterEvent event) { if (screen != null) screen.charTyped(event); }

    /** Turns the mouse wheel where the mouse is, by notches (down for more than zero). */
    public void scroll(int notches) { if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, -notches); }

    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false);
    }
}
