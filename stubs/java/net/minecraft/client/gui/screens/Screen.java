// Stand-in for Minecraft's screen: its widgets, focus, clicks, keys and typing, and its drawing.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class Screen implements GuiEventListener, Renderable {
    public static final int KEY_ESCAPE = 256;

    protected final Minecraft minecraft;
    protected final Font font;
    protected final Component title;
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private @Nullable GuiEventListener focused;
    private boolean initialized;

    protected Screen(Component title) {
        this.title = title;
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
    }

    public Component getTitle() { return title; }
    public Component getNarrationMessage() { return title; }
    public List<? extends GuiEventListener> children() { return children; }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener widget) {
        children.remove(widget);
        renderables.remove(widget);
        if (focused == widget) setFocused(null);
    }

    protected void clearWidgets() {
        children.clear();
        renderables.clear();
        setFocused(null);
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        if (!initialized) init();
        else repositionElements();
        initialized = true;
    }

    protected void init() {}

    protected void rebuildWidgets() {
        clearWidgets();
        init();
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        repositionElements();
    }

    protected void repositionElements() { rebuildWidgets(); }

    public void added() {}

    public void removed() {}

    public void tick() {}

    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }

    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused != null) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                if (minecraft.screen == this && children.contains(child)) setFocused(child);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Every child is offered the scroll in turn, wherever the pointer is; the game offers it
        // only to the child under the pointer.
        for (GuiEventListener child : children)
            if (child.mouseScrolled(x, y, scrollX, scrollY)) return true;
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Keys other than Escape go only to the focused widget; the game's screen also moves focus
        // with Tab and the arrow keys.
        return focused != null && focused.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) { return focused != null && focused.charTyped(event); }

    /** The game's pass over a screen: its background, then the screen, then the hovered widget's tooltip. */
    public void extractRenderStateWithTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractBackground(graphics, mouseX, mouseY, delta);
        extractRenderState(graphics, mouseX, mouseY, delta);
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget widget && widget.isHovered() && widget.getTooltip() != null)
                graphics.text(font, widget.getTooltip().message(), mouseX + 12, mouseY - 12, 0xFFFFFFFF, true);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (Renderable renderable : renderables) renderable.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // A flat fill, darker and see-through over a world; the game draws a blurred background
        // instead, over its menu texture when no world is loaded.
        graphics.fill(0, 0, width, height, minecraft.level != null ? 0x90101010 : 0xFF403020);
    }
}
