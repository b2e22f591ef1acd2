// Stand-in for Minecraft 1.21.1's StringSplitter (not served here): measures and word-wraps text with a per-character width table; only members the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

/**
 * Every width comes only from the WidthProvider, per code point and style, with no bidirectional
 * handling. Each wrap turns the text into one glyph record per code point. A line ends at a
 * newline, or at the last space before the limit, where that space is dropped. When the line has
 * no space, it breaks mid-word instead.
 */
public class StringSplitter {
    private final WidthProvider widthProvider;

    public StringSplitter(WidthProvider widthProvider) {
        this.widthProvider = widthProvider;
    }

    public float stringWidth(String content) {
        if (content == null) {
            return 0.0F;
        }
        float[] width = {0.0F};
        StringDecomposer.iterateFormatted(content, Style.EMPTY, (position, style, codePoint) -> {
            width[0] += widthProvider.getWidth(codePoint, style);
            return true;
        });
        return width[0];
    }

    public float stringWidth(FormattedText content) {
        float[] width = {0.0F};
        StringDecomposer.iterateFormatted(content, Style.EMPTY, (position, style, codePoint) -> {
            width[0] += widthProvider.getWidth(codePoint, style);
            return true;
        });
        return width[0];
    }

    public float stringWidth(FormattedCharSequence content) {
        float[] width = {0.0F};
        content.accept((position, style, codePoint) -> {
            width[0] += widthProvider.getWidth(codePoint, style);
            return true;
        });
        return width[0];
    }

    public int plainIndexAtWidth(String content, int maxWidth, Style style) {
        float[] remaining = {maxWidth};
        int[] index = {0};
        StringDecomposer.iterateFormatted(content, style, (position, charStyle, codePoint) -> {
            remaining[0] -= widthProvider.getWidth(codePoint, charStyle);
            if (remaining[0] >= 0.0F) {
                index[0] = position + Character.charCount(codePoint);
                return true;
            }
            return false;
        });
        return index[0];
    }

    public String plainHeadByWidth(String content, int maxWidth, Style style) {
        return content.substring(0, plainIndexAtWidth(content, maxWidth, style));
    }

    public String plainTailByWidth(String content, int maxWidth, Style style) {
        float[] width = {0.0F};
        int[] index = {content.length()};
        StringDecomposer.iterateBackwards(content, style, (position, charStyle, codePoint) -> {
            width[0] += widthProvider.getWidth(codePoint, charStyle);
            if (width[0] > maxWidth) {
                return false;
            }
            index[0] = position;
            return true;
        });
        return content.substring(index[0]);
    }

    public FormattedText headByWidth(FormattedText content, int maxWidth, Style style) {
        List<Glyph> glyphs = glyphs(content, style);
        float width = 0.0F;
        int end = 0;
        while (end < glyphs.size() && width + glyphs.get(end).width <= maxWidth) {
            width += glyphs.get(end).width;
            end++;
        }
        return text(glyphs, 0, end);
    }

    public List<FormattedText> splitLines(String content, int maxWidth, Style style) {
        List<Glyph> glyphs = new ArrayList<>();
        StringDecomposer.iterateFormatted(content, style, (position, charStyle, codePoint) -> {
            glyphs.add(new Glyph(codePoint, charStyle, widthProvider.getWidth(codePoint, charStyle)));
            return true;
        });
        return wrap(glyphs, maxWidth);
    }

    public List<FormattedText> splitLines(FormattedText content, int maxWidth, Style style) {
        return wrap(glyphs(content, style), maxWidth);
    }

    private List<Glyph> glyphs(FormattedText content, Style style) {
        List<Glyph> glyphs = new ArrayList<>();
        content.visit((pieceStyle, piece) -> {
            StringDecomposer.iterateFormatted(piece, pieceStyle, (position, charStyle, codePoint) -> {
                glyphs.add(new Glyph(codePoint, charStyle, widthProvider.getWidth(codePoint, charStyle)));
                return true;
            });
            return Optional.empty();
        }, style);
        return glyphs;
    }

    private static List<FormattedText> wrap(List<Glyph> glyphs, int maxWidth) {
        List<FormattedText> lines = new ArrayList<>();
        int count = glyphs.size();
        int start = 0;
        int index = 0;
        float width = 0.0F;
        int lastSpace = -1;
        while (index < count) {
            Glyph glyph = glyphs.get(index);
            if (glyph.codePoint == '\n') {
                lines.add(text(glyphs, start, index));
                start = index + 1;
                index++;
                width = 0.0F;
                lastSpace = -1;
                continue;
            }
            if (width + glyph.width > maxWidth && index > start) {
                if (lastSpace >= start) {
                    lines.add(text(glyphs, start, lastSpace));
                    start = lastSpace + 1;
                } else {
                    lines.add(text(glyphs, start, index));
                    start = index;
                }
                width = 0.0F;
                lastSpace = -1;
                for (int i = start; i < index; i++) {
                    width += glyphs.get(i).width;
                    if (glyphs.get(i).codePoint == ' ') {
                        lastSpace = i;
                    }
                }
                continue;
            }
            if (glyph.codePoint == ' ') {
                lastSpace = index;
            }
            width += glyph.width;
            index++;
        }
        lines.add(text(glyphs, start, count));
        return lines;
    }

    private static FormattedText text(List<Glyph> glyphs, int start, int end) {
        List<FormattedText> parts = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        Style current = null;
        for (int i = start; i < end; i++) {
            Glyph glyph = glyphs.get(i);
            if (current != null && !glyph.style.equals(current)) {
                parts.add(FormattedText.of(builder.toString(), current));
                builder.setLength(0);
            }
            current = glyph.style;
            builder.appendCodePoint(glyph.codePoint);
        }
        if (current != null) {
            parts.add(FormattedText.of(builder.toString(), current));
        }
        return parts.isEmpty() ? FormattedText.EMPTY : parts.size() == 1 ? parts.get(0) : FormattedText.composite(parts);
    }

    private record Glyph(int codePoint, Style style, float width) {
    }

    @FunctionalInterface
    public interface WidthProvider {
        float getWidth(int codePoint, Style style);
    }
}
