/*
 * Draws a time-of-day bar on the stamina bar background, which is chosen by side and by vertical
 * flip. The time foreground is drawn next, then a thin pointer that slides across by the fraction
 * of the day elapsed. Also produces the "HH:MM" clock text that other HUD renderers use. Every
 * time value comes from getDayTime, which wraps the level's day time into 0..23999 and gives 0
 * when no level is loaded.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * 스태미나바 배경을 재사용하는 시간 바.
 * <p>
 * 하루 진행도에 따라 얇은 시간 포인터를 그린다.
 * </p>
 */
public final class TimeBarRenderer {
    private static final Minecraft minecraft = Minecraft.getInstance();
    private static final long TICKS_PER_DAY = 24000L;
    private static final int CONTENT_LEFT_INSET = 2;
    private static final int CONTENT_RIGHT_INSET = 3;
    /**
     * The same inset keeps both the foreground crop and the pointer's travel clear of the bar's
     * slanted end.
     */
    private static final int SLOPE_SAFE_INSET = 5;
    private static final int POINTER_WIDTH = 2;
    private static final int POINTER_VERTICAL_INSET = 3;
    private static final int POINTER_TEXTURE_WIDTH = 2;
    private static final int POINTER_TEXTURE_HEIGHT = 8;

    private TimeBarRenderer() {
    }

    /**
     * These overloads default to the left side and an unflipped layout.
     */
    public static void render(GuiGraphics guiGraphics, int x, int y, int barWidth, int barHeight) {
        render(guiGraphics, x, y, barWidth, barHeight, true);
    }

    public static void render(GuiGraphics guiGraphics, int x, int y, int barWidth, int barHeight, boolean leftSide) {
        render(guiGraphics, x, y, barWidth, barHeight, leftSide, false);
    }

    public static void render(GuiGraphics guiGraphics, int x, int y, int barWidth, int barHeight,
            boolean leftSide, boolean verticalFlipped) {
        // Blending is enabled so that the alpha in the shader colour actually fades the bar.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());

        guiGraphics.blit(AresHudTextures.verticalVariant(
                leftSide ? AresHudTextures.STAMINA_BG : AresHudTextures.STAMINA_BG_RIGHT,
                verticalFlipped), x, y, 0, 0, barWidth, barHeight, barWidth, barHeight);
        // The order is background, then foreground, then pointer, so the pointer always ends up on
        // top.
        renderTimeContent(guiGraphics, x, y, barWidth, barHeight, leftSide, verticalFlipped);
        renderTimePointer(guiGraphics, x, y, barWidth, barHeight);
    }

    private static void renderTimeContent(GuiGraphics guiGraphics, int x, int y, int barWidth, int barHeight,
            boolean leftSide, boolean verticalFlipped) {
        // Only the left, unflipped layout draws the whole foreground texture; every other layout
        // is cropped below.
        if (leftSide && !verticalFlipped) {
            // 왼쪽 정방향 배치에서는 전경 텍스처 전체를 그대로 그린다.
            guiGraphics.blit(AresHudTextures.TIME_BAR_FG, x, y, 0, 0, barWidth, barHeight, barWidth, barHeight);
            return;
        }

        // The slanted end gets the 5-unit inset and the straight end gets 2 or 3. For a left,
        // flipped bar 80 wide this is 2 and 5, giving a content width of 73; the source u equals
        // the left inset, so the texture stays aligned with the background.
        int leftInset = leftSide ? CONTENT_LEFT_INSET : SLOPE_SAFE_INSET;
        int rightInset = leftSide ? SLOPE_SAFE_INSET : CONTENT_RIGHT_INSET;
        int contentWidth = barWidth - leftInset - rightInset;

        // 사선 경계를 피해 안쪽 영역만 그린다.
        guiGraphics.blit(AresHudTextures.TIME_BAR_FG, x + leftInset, y, leftInset, 0,
                contentWidth, barHeight, barWidth, barHeight);
    }

    public static String getFormattedTime() {
        long dayTime = getDayTime();
        // 틱 0을 06:00으로 맞춘다
        long minutes = ((dayTime * 1440L / TICKS_PER_DAY) + 360L) % 1440L;
        long hours = minutes / 60L;
        long remaining = minutes % 60L;
        // Locale.ROOT keeps the digits ASCII whatever the player's locale is.
        return String.format(Locale.ROOT, "%02d:%02d", hours, remaining);
    }

    /**
     * Fraction of the current day elapsed, from 0 at day tick 0 towards 1 at the end of the day.
     */
    public static float getDayProgress() {
        // Since day time stays at or below 23999, the result stays below 1.
        return getDayTime() / (float) TICKS_PER_DAY;
    }

    public static void renderCenteredTime(GuiGraphics guiGraphics, int x, int y, int barWidth, int barHeight) {
        RenderUtils.renderCenteredIconAndText(guiGraphics, AresHudTextures.TIME_ICON,
                getFormattedTime(), x, y, barWidth, barHeight);
    }

    private static void renderTimePointer(GuiGraphics guiGraphics, int x, int y, int barWidth, int barHeight) {
        float dayProgress = getDayTime() / (float) TICKS_PER_DAY;
        // For a bar at x = 0 that is 80 wide, the pointer runs from 5 to 73; halfway through the
        // day it sits at 5 + round(68 * 0.5) = 39.
        int pointerLeft = x + SLOPE_SAFE_INSET;
        // 포인터가 오른쪽 사선 영역을 넘지 않도록 유지
        int pointerRight = x + barWidth - SLOPE_SAFE_INSET - POINTER_WIDTH;
        int pointerX = pointerLeft + Math.round((pointerRight - pointerLeft) * dayProgress);
        // Removes 3 units from the top and from the bottom, so a bar 10 high gets a pointer 4
        // high; very short bars still get a pointer at least 1 high.
        int pointerHeight = Math.max(1, barHeight - POINTER_VERTICAL_INSET * 2);

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
        guiGraphics.blit(AresHudTextures.TIME_POINTER, pointerX, y + POINTER_VERTICAL_INSET, 0, 0,
                POINTER_WIDTH, pointerHeight, POINTER_TEXTURE_WIDTH, POINTER_TEXTURE_HEIGHT);
    }

    private static long getDayTime() {
        // floorMod keeps multi-day and negative times inside one day: 30000 becomes 6000 and -1
        // becomes 23999.
        return minecraft.level == null ? 0L : Math.floorMod(minecraft.level.getDayTime(), TICKS_PER_DAY);
    }
}
