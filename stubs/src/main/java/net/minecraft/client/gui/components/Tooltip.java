// Stand-in for Minecraft 1.21.1's Tooltip (not served here): a message split into lines 170 px wide; only members the mod calls.
package net.minecraft.client.gui.components;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Tooltip {
    private static final int MAX_WIDTH = 170;
    private final Component message;
    @Nullable
    private final Component narration;

    private Tooltip(Component message, @Nullable Component narration) {
        this.message = message;
        this.narration = narration;
    }

    public static Tooltip create(Component message, @Nullable Component narration) {
        return new Tooltip(message, narration);
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message, message);
    }

    public Component getMessage() {
        return message;
    }

    public List<FormattedCharSequence> toCharSequence(Minecraft minecraft) {
        // Splits anew on every call, unlike Minecraft's Tooltip, which caches the lines until the
        // language changes.
        return splitTooltip(minecraft, message);
    }

    public static List<FormattedCharSequence> splitTooltip(Minecraft minecraft, Component message) {
        return minecraft.font.split(message, MAX_WIDTH);
    }
}
