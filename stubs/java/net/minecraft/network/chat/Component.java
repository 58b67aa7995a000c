// Stand-in for Minecraft's text component.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.*;
import org.jetbrains.annotations.Nullable;

/**
 * Style comes down to bold alone here; copy keeps the contents, the siblings and bold, and nothing
 * else.
 */
public interface Component extends FormattedText {
    ComponentContents getContents();

    List<Component> getSiblings();

    boolean isBold();

    @Override
    default String getString() {
        StringBuilder text = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) text.append(sibling.getString());
        return text.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents());
        getSiblings().forEach(copy::append);
        return isBold() ? copy.withStyle(net.minecraft.ChatFormatting.BOLD) : copy;
    }

    static MutableComponent literal(String text) { return new MutableComponent(new PlainTextContents(text)); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key, Object... args) {
        return translatableWithFallback(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return new MutableComponent(new TranslatableContents(key, fallback, args));
    }
}
