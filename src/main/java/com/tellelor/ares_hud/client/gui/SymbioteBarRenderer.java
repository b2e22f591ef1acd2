/*
 * Draws the symbiote stamina and hunger bars by fitting a fixed 80x8 texture into the caller's
 * box. Both public methods get strain- and side-specific textures from SymbioteCompat and a fill
 * fraction, then hand them to renderBar. renderBar draws the frame, then the clipped fill, then an
 * optional overlay, all inside one pose push and pop.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.compat.SymbioteCompat;

import net.minecraft.client.gui.GuiGraphics;

public final class SymbioteBarRenderer {
    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 8;

    private SymbioteBarRenderer() {}

    public static void renderStamina(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height,
            boolean leftSide,
            boolean verticalFlipped,
            SymbioteCompat.SymbioteData data) {
        // Stamina passes its percentage as given and is the only bar with a tentacle overlay.
        renderBar(graphics, x, y, width, height, leftSide, verticalFlipped,
                data.staminaPercentage(),
                SymbioteCompat.staminaFrame(data.strain(), leftSide, verticalFlipped),
                SymbioteCompat.staminaFill(data.strain(), leftSide, verticalFlipped),
                SymbioteCompat.staminaTentacle(data.strain(), leftSide, verticalFlipped));
    }

    public static void renderHunger(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height,
            boolean leftSide,
            boolean verticalFlipped,
            SymbioteCompat.SymbioteData data) {
        // Hunger is divided by 100 to turn it into a 0 to 1 fraction, and it gets no overlay.
        renderBar(graphics, x, y, width, height, leftSide, verticalFlipped,
                data.clampedHunger() / 100.0F,
                SymbioteCompat.hungerFrame(data.strain(), leftSide, verticalFlipped),
                SymbioteCompat.hungerFill(data.strain(), leftSide, verticalFlipped),
                null);
    }

    private static void renderBar(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height,
            boolean leftSide,
            boolean verticalFlipped,
            float percentage,
            net.minecraft.resources.ResourceLocation frame,
            net.minecraft.resources.ResourceLocation fill,
            net.minecraft.resources.ResourceLocation overlay) {
        // The scale is uniform and fits the tighter axis. For a 160x20 box, min(2.0, 2.5) gives
        // 2.0, so the bar is 160x16 with drawY = y + 2.
        float scale = Math.min(width / (float) BAR_WIDTH, height / (float) BAR_HEIGHT);
        int drawWidth = Math.round(BAR_WIDTH * scale);
        int drawHeight = Math.round(BAR_HEIGHT * scale);
        // Right-side bars hug the right edge of the box.
        int drawX = leftSide ? x : x + width - drawWidth;
        int drawY = y + (height - drawHeight) / 2;

        // Pushing and popping keeps this translate and scale from affecting later HUD draws.
        graphics.pose().pushPose();
        graphics.pose().translate(drawX, drawY, 0);
        graphics.pose().scale(scale, scale, 1.0f);
        graphics.blit(frame, 0, 0, 0, 0, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);

        // The fraction is clamped first, so 0.5 gives 40 texels and out-of-range values stay
        // within 0 to 80.
        int fillWidth = Math.round(BAR_WIDTH * Math.max(0.0f, Math.min(1.0f, percentage)));
        if (fillWidth > 0) {
            // On the right side the fill grows leftward. With fillWidth 40, both fillX and the
            // source u are 40, so the texture slice lines up.
            int fillX = leftSide ? 0 : BAR_WIDTH - fillWidth;
            float sourceX = leftSide ? 0.0f : BAR_WIDTH - fillWidth;
            graphics.blit(fill, fillX, 0, sourceX, 0, fillWidth, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
        }
        if (overlay != null) {
            graphics.blit(overlay, 0, 0, 0, 0, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
        }
        graphics.pose().popPose();
    }
}
