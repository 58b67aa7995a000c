// Stand-in for Minecraft's main class: boots the loader and the game with the title screen, then
// reads typed commands, each one a player's input (see the README).
package net.minecraft.client.main;

import java.io.*;
import java.nio.file.Path;
import java.util.*;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.input.*;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.Util;
import updates.UpdateServer;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258,
            "backspace", 259, "right", 262, "left", 263, "down", 264, "up", 265);

    private Main() {}

    public static void main(String[] args) throws Exception {
        // Only a leading --gameDir pair is read, with run as the default folder; the game's parser
        // accepts --gameDir anywhere among its many options.
        Minecraft minecraft = boot(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The game runs its own loop; here ticks and frames happen only when a typed command asks
        // for them.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); System.out.flush())
            System.out.print(run(minecraft, line));
        Util.shutdownExecutors();
        System.exit(0);
    }

    /** Starts the game: the update server's stand-in, the loader's mods, the title screen and the first tick. */
    public static Minecraft boot(Path gameDirectory) {
        if (System.getProperty("glazedmenu.updates") == null) System.setProperty("glazedmenu.updates", UpdateServer.start());
        Minecraft minecraft = new Minecraft(new File(gameDirectory.toString()));
        FabricLoader.getInstance().startClient();
        minecraft.setScreen(new TitleScreen());
        step(minecraft);
        return minecraft;
    }

    /** Carries out one command and draws a frame after it; returns what it prints. */
    public static String run(Minecraft minecraft, String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        String rest = line.stripLeading().substring(Math.min(line.stripLeading().length(), words[0].length() + 1)), out = "";
        switch (words[0]) {
            case "look" -> out = look(minecraft, minecraft.render());
            case "click" -> out = click(minecraft, rest.trim());
            case "scroll" -> minecraft.scroll(Integer.parseInt(words[1]));
            case "type" -> rest.codePoints().forEach(c -> minecraft.charTyped(new CharacterEvent(c, 0)));
            case "key" -> {
                String name = rest.trim().toLowerCase().replace("ctrl+", "");
                Integer code = KEYS.getOrDefault(name, name.length() == 1 ? (int) Character.toUpperCase(name.charAt(0)) : null);
                if (code == null) out = "unknown key: " + name + "\n";
                else minecraft.keyPressed(new KeyEvent(code, 0, rest.contains("ctrl+") ? 2 : 0));
            }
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

    /** Clicks the widget with this label or tooltip, else the text drawn with it; "LABEL #2" takes the second. */
    private static String click(Minecraft minecraft, String label) {
        int nth = 1, hash = label.lastIndexOf(" #");
        if (hash > 0 && label.substring(hash + 2).matches("\\d+")) {
            nth = Integer.parseInt(label.substring(hash + 2));
            label = label.substring(0, hash);
        }
        List<int[]> found = new ArrayList<>();
        if (minecraft.screen != null) {
            for (var child : minecraft.screen.children())
                if (child instanceof AbstractWidget w && w.visible && (w.getMessage().getString().equals(label)
                        || w.getTooltip() != null && w.getTooltip().message().getString().equals(label)))
                    found.add(new int[] {w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2});
            for (Drawn drawn : minecraft.render().drawn())
                if (drawn.text().equals(label)) found.add(new int[] {drawn.x() + 1, drawn.y() + 4});
        }
        if (found.size() < nth) return "nothing to click: " + label + "\n";
        minecraft.click(found.get(nth - 1)[0], found.get(nth - 1)[1]);
        return "";
    }

    /** What the frame shows: the screen, the texts in reading order, and the widgets. */
    public static String look(Minecraft minecraft, GuiGraphicsExtractor frame) {
        var screen = minecraft.screen;
        StringBuilder out = new StringBuilder(screen != null ? "== " + screen.getClass().getName() + " \""
                + screen.getTitle().getString() + "\"\n" : minecraft.level != null ? "== playing\n" : "== no screen\n");
        frame.drawn().stream().sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x))
                .forEach(d -> out.append("  ").append(d.x()).append(',').append(d.y()).append("  ").append(d.text()).append('\n'));
        for (var child : screen != null ? screen.children() : List.of()) {
            if (!(child instanceof AbstractWidget w) || !w.visible) continue;
            Class<?> type = w.getClass().isAnonymousClass() ? w.getClass().getSuperclass() : w.getClass();
            out.append("  [").append(type.getSimpleName()).append(" \"").append(w.getMessage().getString()).append('"');
            if (w instanceof EditBox box) out.append(" value \"").append(box.getValue()).append('"');
            out.append(" at ").append(w.getX()).append(',').append(w.getY()).append(' ').append(w.getWidth()).append('x').append(w.getHeight())
                    .append(w.active ? "" : " inactive").append(w.isFocused() ? " focused" : "");
            if (w.getTooltip() != null) out.append(" tip \"").append(w.getTooltip().message().getString()).append('"');
            out.append("]\n");
        }
        return out.toString();
    }
}
