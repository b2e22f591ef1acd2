// Stand-in for Minecraft 1.21.1's Font (not served here): string widths from a per-character table of the vanilla default font (6 px for most glyphs, bold +1), lineHeight 9; only members the mod calls.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.StringSplitter;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Widths come from the fixed table in glyphWidth rather than from loaded font resources, so
 * resource packs and other fonts change nothing here.
 */
public class Font {
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(Font::glyphWidth);

    public Font() {
    }

    static float glyphWidth(int codePoint, Style style) {
        int width = switch (codePoint) {
            case '!', '\'', ',', '.', ':', ';', 'i', '|' -> 2;
            case '`', 'l' -> 3;
            case ' ', '"', '(', ')', '*', 'I', '[', ']', 't', '{', '}' -> 4;
            case '<', '>', 'f', 'k' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
        return style != null && style.isBold() ? width + 1 : width;
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder builder = new StringBuilder();
        text.accept((position, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }

    public int width(String text) {
        return Mth.ceil(splitter.stringWidth(text));
    }

    public int width(FormattedText text) {
        return Mth.ceil(splitter.stringWidth(text));
    }

    public int width(FormattedCharSequence text) {
        return Mth.ceil(splitter.stringWidth(text));
    }

    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        return tail ? splitter.plainTailByWidth(text, maxWidth, Style.EMPTY) : splitter.plainHeadByWidth(text, maxWidth, Style.EMPTY);
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return splitter.plainHeadByWidth(text, maxWidth, Style.EMPTY);
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        return splitter.headByWidth(text, maxWidth, Style.EMPTY);
    }

    public int wordWrapHeight(String text, int maxWidth) {
        return lineHeight * splitter.splitLines(text, maxWidth, Style.EMPTY).size();
    }

    public int wordWrapHeight(FormattedText text, int maxWidth) {
        return lineHeight * splitter.splitLines(text, maxWidth, Style.EMPTY).size();
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return Language.getInstance().getVisualOrder(splitter.splitLines(text, maxWidth, Style.EMPTY));
    }

    public boolean isBidirectional() {
        // This is always false here, while vanilla asks the current Language whether it reads
        // right to left.
        return false;
    }

    public StringSplitter getSplitter() {
        return splitter;
    }
}
