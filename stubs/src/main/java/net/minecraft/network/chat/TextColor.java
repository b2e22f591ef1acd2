// Stand-in for Minecraft 1.21.1's TextColor (not served here): an RGB colour with an optional format name.
package net.minecraft.network.chat;

import java.util.Locale;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    private TextColor(int value) {
        this(value, null);
    }

    public int getValue() {
        return value;
    }

    public String serialize() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new TextColor(formatting.getColor(), formatting.getName()) : null;
    }

    public static TextColor fromRgb(int color) {
        return new TextColor(color);
    }

    /**
     * This stub returns the colour or null and lets a bad hex string throw NumberFormatException,
     * while the real method returns a DataResult that carries the error.
     */
    public static TextColor parseColor(String color) {
        if (color.startsWith("#")) {
            return fromRgb(Integer.parseInt(color.substring(1), 16));
        }
        ChatFormatting formatting = ChatFormatting.getByName(color);
        return formatting == null ? null : fromLegacyFormat(formatting);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TextColor color && value == color.value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public String toString() {
        return serialize();
    }
}
