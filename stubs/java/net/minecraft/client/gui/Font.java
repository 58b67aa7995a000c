// Stand-in for Minecraft's font: fixed width, 6 pixels a character and 9 high.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Every code point counts 6 pixels here, whatever its style; in Minecraft glyphs differ in
     * width and bold adds one pixel.
     */
    public int width(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; }
    public int width(FormattedText text) { return width(text.getString()); }
    public int width(FormattedCharSequence line) { return width(line.text()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int fits = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.length() <= fits ? text : text.substring(0, text.offsetByCodePoints(0, fits));
    }

    /** Word-wrapped lines no wider than maxWidth; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (!line.isEmpty() && line.length() + 1 + word.length() > perLine) {
                    lines.add(new FormattedCharSequence(line.toString()));
                    line.setLength(0);
                }
                while (word.length() > perLine) {
                    lines.add(new FormattedCharSequence(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                if (!line.isEmpty()) line.append(' ');
                line.append(word);
            }
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
    }
}
