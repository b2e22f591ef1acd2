// Stand-in for Minecraft 1.21.1's StringDecomposer (not served here): walks code points, applying section-sign codes.
package net.minecraft.util;

import java.util.Optional;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringDecomposer {
    private static final char REPLACEMENT_CHAR = '\ufffd';

    public static boolean iterate(String text, Style style, FormattedCharSink sink) {
        for (int i = 0; i < text.length(); i++) {
            i = feed(text, i, style, sink);
            if (i < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the sink the code point at i (a lone surrogate as the replacement character) and
     * returns the index of its last char, or -1 when the sink stops.
     */
    private static int feed(String text, int i, Style style, FormattedCharSink sink) {
        char c = text.charAt(i);
        if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
            return sink.accept(i, style, Character.toCodePoint(c, text.charAt(i + 1))) ? i + 1 : -1;
        }
        return sink.accept(i, style, Character.isSurrogate(c) ? REPLACEMENT_CHAR : c) ? i : -1;
    }

    public static boolean iterateBackwards(String text, Style style, FormattedCharSink sink) {
        for (int i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (Character.isLowSurrogate(c) && i > 0 && Character.isHighSurrogate(text.charAt(i - 1))) {
                // For a surrogate pair, this stub gives the sink the low surrogate's index i,
                // whereas the game's StringDecomposer passes i - 1, the index of the high
                // surrogate.
                if (!sink.accept(i, style, Character.toCodePoint(text.charAt(i - 1), c))) {
                    return false;
                }
                i--;
            } else if (!sink.accept(i, style, Character.isSurrogate(c) ? REPLACEMENT_CHAR : c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean iterateFormatted(String text, Style style, FormattedCharSink sink) {
        return iterateFormatted(text, 0, style, sink);
    }

    public static boolean iterateFormatted(String text, int skip, Style style, FormattedCharSink sink) {
        return iterateFormatted(text, skip, style, style, sink);
    }

    public static boolean iterateFormatted(String text, int skip, Style currentStyle, Style defaultStyle, FormattedCharSink sink) {
        int length = text.length();
        Style style = currentStyle;
        for (int i = skip; i < length; i++) {
            char c = text.charAt(i);
            if (c == ChatFormatting.PREFIX_CODE) {
                if (i + 1 >= length) {
                    break;
                }
                ChatFormatting formatting = ChatFormatting.getByCode(text.charAt(i + 1));
                if (formatting != null) {
                    style = formatting == ChatFormatting.RESET ? defaultStyle : style.applyLegacyFormat(formatting);
                }
                i++;
            } else {
                i = feed(text, i, style, sink);
                if (i < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean iterateFormatted(FormattedText text, Style style, FormattedCharSink sink) {
        return text.visit((s, content) -> iterateFormatted(content, 0, s, sink) ? Optional.empty() : FormattedText.STOP_ITERATION, style).isEmpty();
    }

    public static String getPlainText(FormattedText text) {
        StringBuilder builder = new StringBuilder();
        iterateFormatted(text, Style.EMPTY, (position, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }
}
