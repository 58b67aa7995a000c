// Stand-in for Minecraft's translatable text contents: a key looked up in the language, with
// %s and %n$s arguments.
package net.minecraft.network.chat.contents;

import java.util.regex.*;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.*;
import org.jetbrains.annotations.Nullable;

public record TranslatableContents(String key, @Nullable String fallback, Object[] args) implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    public String getKey() { return key; }

    @Override
    public String text() {
        String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(format);
        int next = 0;
        while (matcher.find()) {
            String arg = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // A missing argument gives empty text here; Minecraft shows the raw key instead.
                Object value = index < args.length ? args[index] : "";
                arg = value instanceof Component component ? component.getString() : String.valueOf(value);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(arg));
        }
        return matcher.appendTail(out).toString();
    }
}
