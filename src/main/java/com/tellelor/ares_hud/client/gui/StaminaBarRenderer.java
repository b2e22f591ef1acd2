/*
 * Draws parts of the stamina bar. usableWidth turns a fill fraction into pixels, shortened cuts a
 * capped texture to a width while keeping its caps, and feathersBonus draws an extra Feathers
 * endurance fill, at the texture's native cap sizes when its file name is known. ghostColor and
 * normalColor flush batched draws before changing the tint, so earlier draws keep their color.
 * text draws a label centered in a box, shrunk to fit.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.compat.FeathersCompat;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Minecraft-specific helpers for the stamina bar fill, colors, and text. */
public final class StaminaBarRenderer {
    private StaminaBarRenderer() {}

    /**
     * Result is at least 1 and at most fullWidth; e.g. 80 at 0.5 gives 40, and 80 at 0.0 still
     * gives 1.
     */
    public static int usableWidth(int fullWidth, float percentage) {
        return Math.max(1, Math.min(fullWidth, (int) (fullWidth * percentage)));
    }

    public static void ghostColor(GuiGraphics graphics) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.flush();
        RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, DynamicHudRenderContext.applyAlpha(0.5f));
    }

    public static void normalColor(GuiGraphics graphics) {
        graphics.flush();
        RenderSystem.setShaderColor(1, 1, 1, DynamicHudRenderContext.getAlpha());
    }

    public static void shortened(GuiGraphics graphics, ResourceLocation texture, int x, int y,
                                 int fullWidth, int height, int width, int leftCap, int rightCap, boolean rightAligned) {
        width = Math.max(0, Math.min(fullWidth, width));
        if (width == 0) return;

        int caps = leftCap + rightCap;
        // Narrower than both caps together, the width is split between them in proportion with no
        // body; e.g. caps 7 and 15 with width 11 give left 11*7/22 = 3 and right 8.
        int left = width >= caps ? leftCap : caps == 0 ? 0 : width * leftCap / caps;
        int right = width >= caps ? rightCap : width - left;
        int body = width - left - right;
        // Right-aligned fills keep their right edge at x + fullWidth and shrink toward it.
        int start = rightAligned ? x + fullWidth - width : x;

        if (left > 0)
            graphics.blit(texture, start, y, 0, 0, left, height, fullWidth, height);
        // The body's u sits next to the visible cap in the texture; right-aligned, it ends where
        // the right cap starts (fullWidth 80, right 15, body 20 gives u 45).
        if (body > 0)
            graphics.blit(texture, start + left, y, rightAligned ? fullWidth - right - body : left, 0,
                    body, height, fullWidth, height);
        if (right > 0)
            graphics.blit(texture, start + left + body, y, fullWidth - right, 0, right, height, fullWidth, height);
    }

    private record FillCaps(int width, int height, int left, int right) {}

    /**
     * Keyed by file name alone, so the lookup below strips any directories from the path.
     */
    private static final Map<String, FillCaps> FEATHERS_GOLD_CAPS = Map.ofEntries(
            Map.entry("stamina_fg.png", new FillCaps(80, 8, 7, 15)),
            Map.entry("stamina_fg_vflip.png", new FillCaps(80, 8, 7, 15)),
            Map.entry("stamina_fg_right.png", new FillCaps(80, 8, 15, 7)),
            Map.entry("stamina_fg_right_vflip.png", new FillCaps(80, 8, 15, 7)),
            Map.entry("stamina_full_1.png", new FillCaps(72, 4, 6, 6)),
            Map.entry("bottom_stamina_1.png", new FillCaps(72, 4, 6, 6)),
            Map.entry("middle_stamina_1.png", new FillCaps(80, 4, 6, 6)),
            Map.entry("top_stamina_1.png", new FillCaps(59, 4, 4, 8)),
            Map.entry("stamina_full_2.png", new FillCaps(80, 5, 11, 15)),
            Map.entry("top_left_stamina_2.png", new FillCaps(80, 5, 11, 15)),
            Map.entry("top_right_stamina_2.png", new FillCaps(80, 5, 15, 11)),
            Map.entry("bottom_stamina_2.png", new FillCaps(176, 5, 68, 67)),
            Map.entry("middle_stamina_2.png", new FillCaps(176, 6, 70, 70))
    );

    /** Scales the original/gold fill into temporary Feathers endurance space. */
    public static void feathersBonus(GuiGraphics graphics, ResourceLocation fill, StaminaSource source,
                                     float endurance, int x, int y, int fullWidth, int height,
                                     int leftCap, int rightCap, boolean rightAligned) {
        if (source != StaminaSource.FEATHERS) return;
        float percentage = FeathersCompat.endurancePercentage(endurance);
        if (percentage <= 0.0f) return;
        // At least 1 pixel is drawn once any endurance is left.
        int width = Math.max(1, (int) (fullWidth * percentage));
        normalColor(graphics);

        ResourceLocation original = FeathersCompat.originalFillTexture(fill);
        String path = original.getPath();
        FillCaps caps = FEATHERS_GOLD_CAPS.get(path.substring(path.lastIndexOf('/') + 1));
        // Unknown file names fall back to the caller's cap sizes in screen pixels.
        if (caps == null) {
            shortened(graphics, original, x, y, fullWidth, height, width, leftCap, rightCap, rightAligned);
            return;
        }

        // Known textures are cut at native size and then scaled to the bar so caps keep their
        // shape; e.g. native 80 drawn into fullWidth 160 at 0.5 cuts 40 pixels and stretches them
        // by 2.
        int nativeWidth = Math.max(1, (int) (caps.width() * percentage));
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        graphics.pose().scale((float) fullWidth / caps.width(), (float) height / caps.height(), 1);
        shortened(graphics, original, 0, 0, caps.width(), caps.height(), nativeWidth, caps.left(), caps.right(), rightAligned);
        graphics.pose().popPose();
    }

    public static void text(GuiGraphics graphics, String text, int x, int y, int width, int height, float scale) {
        Font font = Minecraft.getInstance().font;
        int textWidth = font.width(text);
        if (textWidth == 0) return;

        // Never above the requested scale, and small enough to fit width minus 2; e.g. width 50
        // and text 64 wide give 48/64 = 0.75, while anything under 0.35 is skipped as unreadable.
        float fittedScale = Math.min(scale, Math.max(0, width - 2) / (float) textWidth);
        if (fittedScale < 0.35f) return;

        graphics.pose().pushPose();
        graphics.pose().translate(
                x + (width - textWidth * fittedScale) / 2.0f,
                y + (height - (font.lineHeight - 1) * fittedScale) / 2.0f,
                100
        );
        graphics.pose().scale(fittedScale, fittedScale, 1);
        graphics.drawString(font, text, 0, 0, DynamicHudRenderContext.applyAlpha(0xFFFFFFFF), true);
        graphics.pose().popPose();
    }
}
