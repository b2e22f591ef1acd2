/*
 * Draws a button with a dark fill and a border that brightens when the button is active and
 * hovered, focused or selected, plus a left accent bar when selected. A label of "+", "-" or "−"
 * with no subtitle is drawn as bar glyphs. Wrapping is switched on only by wrappedHeight, and only
 * when there is no subtitle. Wrapped lines are cached by text, width and language, and are cut to
 * two lines with an ellipsis unless wrapFullLabel was called. Otherwise the label is clipped to
 * one line, with an optional subtitle drawn at 0.75 scale.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class CyberButton extends Button {
    private boolean selected;
    private String subtitle = "";
    private boolean wrapLabel;
    private boolean wrapFullLabel;
    private String wrappedText;
    /**
     * -1 never matches a real wrap width (always at least 1), so the first updateLabelLines call
     * always computes lines.
     */
    private int wrappedWidth = -1;
    private Language wrappedLanguage;
    private List<String> labelLines = List.of();
    public CyberButton(
        int x,
        int y,
        int width,
        int height,
        Component message,
        OnPress onPress
    ) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public CyberButton selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public CyberButton subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /** Allows long choice rows to grow instead of ending every option with an ellipsis. */
    public CyberButton wrapFullLabel() {
        if (!wrapFullLabel) {
            wrapFullLabel = true;
            // Clearing the cached text forces the next updateLabelLines to rebuild the lines
            // without the two-line cut.
            wrappedText = null;
        }
        return this;
    }

    public int wrappedHeight(int minimum) {
        // This call is what enables or disables wrapped rendering, so it must run before rendering
        // for wrapped labels to appear.
        wrapLabel = subtitle.isEmpty();
        if (!wrapLabel) return minimum;
        updateLabelLines();
        // Lines are spaced 2 px apart with no gap after the last: with lineHeight 9 and 3 lines,
        // that is 3 × 11 − 2 = 31, plus 10 padding gives 41.
        int textHeight = labelLines.size() * (Minecraft.getInstance().font.lineHeight + 2) - 2;
        return Math.max(minimum, textHeight + 10);
    }

    private void updateLabelLines() {
        var text = getMessage().getString();
        var language = Language.getInstance();
        // Leaves 6 px on each side, matching the x+6 draw offset.
        int wrapWidth = Math.max(1, width - 12);
        if (text.equals(wrappedText) && wrapWidth == wrappedWidth && language == wrappedLanguage) return;

        wrappedText = text;
        wrappedWidth = wrapWidth;
        wrappedLanguage = language;
        var font = Minecraft.getInstance().font;
        var lines = font.getSplitter().splitLines(text, wrapWidth, Style.EMPTY);
        if (wrapFullLabel || lines.size() <= 2) {
            labelLines = lines.stream().map(FormattedText::getString).toList();
            return;
        }
        var first = lines.get(0).getString();
        var second = lines.get(1).getString();
        var ellipsis = "…";
        // The second line is trimmed to leave room for the ellipsis glyph.
        var clipped = font.plainSubstrByWidth(second, Math.max(0, wrapWidth - font.width(ellipsis))) + ellipsis;
        labelLines = List.of(first, clipped);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        var font = Minecraft.getInstance().font;
        boolean hovered = active && (isHoveredOrFocused() || selected);
        int fill = hovered ? 0xD0183545 : 0xC009121A;
        graphics.fill(getX(), getY(), getX() + width, getY() + height, fill);
        renderBorder(graphics, hovered ? 0xFF4FC3F7 : 0xFF294454);
        if (selected) graphics.fill(getX(), getY(), getX() + 2, getY() + height, 0xFF4FC3F7);

        var label = getMessage().getString();
        if (subtitle.isEmpty() && (label.equals("+") || label.equals("-") || label.equals("−"))) {
            int cx = getX() + width / 2;
            int cy = getY() + height / 2;
            int color = active ? 0xFFEAF4FA : 0xFF667783;
            graphics.fill(cx - 4, cy - 1, cx + 4, cy + 1, color);
            if (label.equals("+")) graphics.fill(cx - 1, cy - 4, cx + 1, cy + 4, color);
            return;
        }

        if (wrapLabel && subtitle.isEmpty()) {
            updateLabelLines();
            int textHeight = labelLines.size() * (font.lineHeight + 2) - 2;
            // Centers the block of lines vertically, using the same height formula as
            // wrappedHeight.
            int y = getY() + (height - textHeight) / 2;
            for (var line : labelLines) {
                graphics.drawString(font, line, getX() + 6, y, active ? 0xFFEAF4FA : 0xFF667783, false);
                y += font.lineHeight + 2;
            }
            return;
        }

        var clipped = font.plainSubstrByWidth(getMessage().getString(), Math.max(1, width - 12));
        int titleY = subtitle.isEmpty() ? getY() + (height - font.lineHeight) / 2 : getY() + 4;
        graphics.drawString(font, clipped, getX() + 6, titleY, active ? 0xFFEAF4FA : 0xFF667783, false);
        if (!subtitle.isEmpty()) {
            var pose = graphics.pose();
            pose.pushPose();
            pose.translate(getX() + 6, getY() + height - 10, 0);
            pose.scale(0.75f, 0.75f, 1);
            // The text is drawn at 0.75 scale, so the available width is multiplied by 4/3: a
            // 112-wide button leaves 100 px, which is 133 font units.
            graphics.drawString(font, font.plainSubstrByWidth(subtitle, Math.max(1, (width - 12) * 4 / 3)), 0, 0, 0xFF779BAD, false);
            pose.popPose();
        }
    }

    protected void renderBorder(GuiGraphics graphics, int color) {
        graphics.renderOutline(getX(), getY(), width, height, color);
    }
}
