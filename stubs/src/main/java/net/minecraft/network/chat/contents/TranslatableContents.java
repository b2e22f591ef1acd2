// Stand-in for Minecraft 1.21.1's TranslatableContents (not served here): resolves the key through Language and fills %s / %n$s.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final FormattedText TEXT_PERCENT = FormattedText.of("%");
    private static final FormattedText TEXT_NULL = FormattedText.of("null");
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final String fallback;
    private final Object[] args;
    private Language decomposedWith;
    private List<FormattedText> decomposedParts = List.of();

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    private void decompose() {
        Language language = Language.getInstance();
        if (language == decomposedWith) {
            return;
        }
        decomposedWith = language;
        String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        try {
            List<FormattedText> parts = new ArrayList<>();
            decomposeTemplate(format, parts);
            decomposedParts = parts;
        } catch (IllegalArgumentException e) {
            decomposedParts = List.of(FormattedText.of(format));
        }
    }

    private void decomposeTemplate(String format, List<FormattedText> parts) {
        Matcher matcher = FORMAT_PATTERN.matcher(format);
        int argIndex = 0;
        int last = 0;
        while (matcher.find(last)) {
            int start = matcher.start();
            int end = matcher.end();
            if (start > last) {
                String text = format.substring(last, start);
                if (text.indexOf('%') != -1) {
                    throw new IllegalArgumentException("Unsupported format: " + format);
                }
                parts.add(FormattedText.of(text));
            }
            String type = matcher.group(2);
            String raw = format.substring(start, end);
            if ("%".equals(type) && "%%".equals(raw)) {
                parts.add(TEXT_PERCENT);
            } else {
                if (!"s".equals(type)) {
                    throw new IllegalArgumentException("Unsupported format: '" + raw + "'");
                }
                String index = matcher.group(1);
                int i = index != null ? Integer.parseInt(index) - 1 : argIndex++;
                parts.add(getArgument(i));
            }
            last = end;
        }
        if (last < format.length()) {
            String text = format.substring(last);
            if (text.indexOf('%') != -1) {
                throw new IllegalArgumentException("Unsupported format: " + format);
            }
            parts.add(FormattedText.of(text));
        }
    }

    private FormattedText getArgument(int index) {
        if (index < 0 || index >= args.length) {
            throw new IllegalArgumentException("Invalid argument index " + index);
        }
        Object arg = args[index];
        if (arg instanceof Component component) {
            return component;
        }
        return arg == null ? TEXT_NULL : FormattedText.of(arg.toString());
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> acceptor, Style style) {
        decompose();
        for (FormattedText part : decomposedParts) {
            Optional<T> result = part.visit(acceptor, style);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> acceptor) {
        decompose();
        for (FormattedText part : decomposedParts) {
            Optional<T> result = part.visit(acceptor);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    public String getKey() {
        return key;
    }

    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TranslatableContents t
                && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        // This stub leaves out the fallback, unlike the game's TranslatableContents, whose
        // toString also lists the fallback after the key whenever one is set.
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
