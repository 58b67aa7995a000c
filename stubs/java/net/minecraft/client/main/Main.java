// Stand-in for Minecraft's main class: boots the loader and the game with the title screen, then
// reads typed commands, each one a player's input (see the README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.Util;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258,
            "backspace", 259, "right", 262, "left", 263, "down", 264, "up", 265);

    private Main() {}

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = boot(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print(run(minecraft, line));
            System.out.flush();
        }
        Util.shutdownExecutors();
    }

    /** Starts the game: the loader's mods, the title screen and the first tick. */
    public static Minecraft boot(Path gameDirectory) {
        Minecraft minecraft = new Minecraft(new File(gameDirectory.toString()));
        FabricLoader.getInstance().startClient();
        minecraft.setScreen(new TitleScreen());
        minecraft.tick();
        minecraft.render();
        return minecraft;
    }

    /** Carries out one command and draws a frame after it; returns what it prints. */
    public static String run(Minecraft minecraft, String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        String out = "";
        switch (words[0]) {
            case "look" -> out = look(minecraft, minecraft.render());
            case "click" -> out = click(minecraft, rest);
            case "scroll" -> minecraft.scroll(Integer.parseInt(words[1]));
            case "type" -> line.stripLeading().substring(Math.min(line.stripLeading().length(), 5)).codePoints()
                    .forEach(c -> minecraft.charTyped(new CharacterEvent(c, 0)));
            case "key" -> out = key(minecraft, rest.toLowerCase());
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) step(minecraft);
            }
            case "wait" -> {
                for (long i = Math.round(Double.parseDouble(words[1]) * 20); i > 0; i--) {
                    Thread.sleep(50);
                    step(minecraft);
                }
            }
            case "world" -> {
                var flows = minecraft.createWorldOpenFlows();
                flows.prepare(words[1], Arrays.asList(words).subList(2, words.length));
                flows.openWorld(words[1], () -> minecraft.setScreen(new TitleScreen()));
            }
            case "connect" -> ConnectScreen.startConnecting(minecraft.screen, minecraft,
                    new ServerData(words.length > 2 ? rest.substring(words[1].length()).trim() : words[1], words[1]));
            case "pause" -> minecraft.pauseGame();
            case "advancements" -> minecraft.keyPressed(new KeyEvent('L', 0, 0));
            case "" -> {}
            default -> out = "unknown command: " + words[0] + "\n";
        }
        minecraft.render();
        return out;
    }

    private static void step(Minecraft minecraft) {
        minecraft.tick();
        minecraft.render();
    }

    private static String key(Minecraft minecraft, String name) {
        boolean control = name.startsWith("ctrl+");
        if (control) name = name.substring(5);
        Integer code = KEYS.get(name);
        if (code == null && name.length() == 1) code = (int) Character.toUpperCase(name.charAt(0));
        if (code == null) return "unknown key: " + name + "\n";
        minecraft.keyPressed(new KeyEvent(code, 0, control ? 2 : 0));
        return "";
    }

    /** Clicks the widget with this label or tooltip, else the text drawn with it; "LABEL #2" takes the second. */
    private static String click(Minecraft minecraft, String label) {
        int nth = 1, hash = label.lastIndexOf(" #");
        if (hash > 0 && label.substring(hash + 2).matches("\\d+")) {
            nth = Integer.parseInt(label.substring(hash + 2));
            label = label.substring(0, hash);
        }
        Screen screen = minecraft.screen;
        List<int[]> found = new ArrayList<>();
        if (screen != null) {
            for (var child : screen.children()) {
                if (child instanceof AbstractWidget w && w.visible && (w.getMessage().getString().equals(label)
                        || w.getTooltip() != null && w.getTooltip().message().getString().equals(label)))
                    found.add(new int[] {w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2});
            }
            for (var drawn : minecraft.render().drawn())
                if (drawn.text().equals(label)) found.add(new int[] {drawn.x() + 1, drawn.y() + 4});
        }
        if (found.size() < nth) return "nothing to click: " + label + "\n";
        minecraft.click(found.get(nth - 1)[0], found.get(nth - 1)[1]);
        return "";
    }

    /** What the frame shows: the screen, the texts in reading order, and the widgets. */
    public static String look(Minecraft minecraft, GuiGraphicsExtractor frame) {
        StringBuilder out = new StringBuilder();
        Screen screen = minecraft.screen;
        out.append(screen != null ? "== " + screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\""
                : minecraft.level != null ? "== playing" : "== no screen").append('\n');
        frame.drawn().stream().sorted(Comparator.comparingInt(GuiGraphicsExtractor.Drawn::y)
                .thenComparingInt(GuiGraphicsExtractor.Drawn::x))
                .forEach(d -> out.append("  ").append(d.x()).append(',').append(d.y()).append("  ").append(d.text()).append('\n'));
        if (screen == null) return out.toString();
        for (var child : screen.children()) {
            if (!(child instanceof AbstractWidget w) || !w.visible) continue;
            out.append("  [").append(w.getClass().getSimpleName().isEmpty() ? w.getClass().getSuperclass().getSimpleName()
                    : w.getClass().getSimpleName()).append(" \"").append(w.getMessage().getString()).append('"');
            if (w instanceof EditBox box) out.append(" value \"").append(box.getValue()).append('"');
            out.append(" at ").append(w.getX()).append(',').append(w.getY()).append(' ')
                    .append(w.getWidth()).append('x').append(w.getHeight());
            if (!w.active) out.append(" inactive");
            if (w.isFocused()) out.append(" focused");
            if (w.getTooltip() != null) out.append(" tip \"").append(w.getTooltip().message().getString()).append('"');
            out.append("]\n");
        }
        return out.toString();
    }
}
