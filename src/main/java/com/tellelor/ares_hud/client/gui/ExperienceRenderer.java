/*
 * Draws the circular experience icon of the HUD at a given position and scale, all inside one pose
 * push. It draws a base disc, then an ascension layer whose amount comes from HudState.ascension.
 * After that it draws either a bottom-up experience fill with the level number, or a special icon
 * when ascension is full and the Ares compat reports a matching shifting skill id. Animation
 * timing comes from wall-clock millis kept in HudState, and the two flash timestamps are reset to
 * 0 here once their 500 ms window ends. Each effect that changes the blend function or shader
 * colour then restores the default blend and DynamicHudRenderContext.getAlpha(), so later draws
 * keep the HUD's overall alpha.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.compat.AresCompat;
import com.tellelor.ares_hud.compat.AresHudCompatManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

public class ExperienceRenderer {

    /**
     * Client instance, used here only for its font.
     */
    private static final Minecraft minecraft = Minecraft.getInstance();

    /**
     * xpX and xpY place the icon's top-left corner, and scale applies to everything, including the
     * level text. Every pushPose is matched by a popPose before return, so the caller's pose stack
     * is unchanged.
     */
    public static void renderExperience(GuiGraphics guiGraphics, float xpX, float xpY, LocalPlayer localPlayer,
            float scale) {
        // Everything is drawn in unscaled units, and each texture is blitted as a full size by
        // size image.
        int size = HudConfig.XP_ICON_BASE_SIZE_UNSCALED;

        // 应用整体动画缩放
        guiGraphics.pose().pushPose();
        // Translating before scaling maps local coordinates 0..size onto xpX..xpX+size*scale.
        guiGraphics.pose().translate(xpX, xpY, 0);
        guiGraphics.pose().scale(scale, scale, 1.0f);

        // 1. 渲染底板
        guiGraphics.blit(AresHudTextures.XP_BASE, 0, 0, 0, 0, size, size, size, size);

        // --- 渲染飞升层 (Ascension layer behind fill) ---
        float animAscension = HudState.ascension.get();
        // Centre used by every pulse transform, so effects grow around the middle of the icon
        // instead of its top-left corner.
        float cx = size / 2.0f;
        float cy = size / 2.0f;

        // When ascension progress is 0 or less, the ascension layer and its flash are both
        // skipped.
        if (animAscension > 0) {
            RenderUtils.renderConvergingTexture(guiGraphics, AresHudTextures.ASCENSION, 0, 0, size, size,
                    animAscension);

            // --- 一次性动画 (Flash) ---
            if (HudState.ascensionFlashTime > 0) {
                // Alpha fades linearly while the scale uses a square-root ease, so the pulse
                // starts large and shrinks fast. At 125 ms, progress is 0.75, the ease is about
                // 0.866 and the scale is about 1.108.
                long timeSinceFlash = System.currentTimeMillis() - HudState.ascensionFlashTime;
                long flashDuration = 500;
                if (timeSinceFlash < flashDuration) {
                    float flashProgress = 1.0f - (float) timeSinceFlash / flashDuration;
                    float easeOut = (float) Math.sqrt(flashProgress);
                    RenderSystem.enableBlend();
                    // Additive blending (destination factor ONE) makes this copy brighten the
                    // layer already drawn rather than cover it.
                    RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                    RenderSystem.setShaderColor(
                            1.0f, 1.0f, 1.0f, DynamicHudRenderContext.applyAlpha(flashProgress));

                    guiGraphics.pose().pushPose();
                    guiGraphics.pose().translate(cx, cy, 0);
                    float scalePulse = 1.0f + 0.125f * easeOut;
                    guiGraphics.pose().scale(scalePulse, scalePulse, 1.0f);
                    guiGraphics.pose().translate(-cx, -cy, 0);
                    RenderUtils.renderConvergingTexture(
                            guiGraphics, AresHudTextures.ASCENSION, 0, 0, size, size, animAscension);
                    guiGraphics.pose().popPose();

                    RenderSystem.defaultBlendFunc();
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
                } else {
                    // Clearing the timestamp stops the flash branch from running on later frames.
                    HudState.ascensionFlashTime = 0;
                }
            }
        }

        // Check for Special State (Full Ascension)
        boolean drawSpecialIcon = HudState.isAscensionFull;
        // Only meaningful when isAscensionFull is set. Under 1000 ms it selects the intro
        // animation, and after that the steady pulse.
        long timeSinceFull = System.currentTimeMillis() - HudState.ascensionFullStartTime;
        ResourceLocation specialIcon = null;

        // The special icon needs both the full flag and the Ares mod. The skill id is matched by
        // substring, and the first match wins. Any other id leaves specialIcon null, so the normal
        // fill and level text are drawn.
        if (drawSpecialIcon && AresHudCompatManager.isAresLoaded) {
            String typeId = AresCompat.getShiftingSkillId();
            if (typeId != null) {
                if (typeId.contains("scarlet_treeking")) {
                    specialIcon = AresHudTextures.SCARLET_TREEKING;
                } else if (typeId.contains("knight_artorias")) {
                    specialIcon = AresHudTextures.KNIGHT_ARTORIAS;
                }
            }
        }

        // --- 满级脉冲: base 和 layer 的大小一起动态变化 ---
        if (specialIcon != null && timeSinceFull > 1000) {
            // 只取 0~1000ms 段作为脉冲
            long outerCycle = (System.currentTimeMillis() - 100L) % 2000L;
            // Offsetting by 100 ms makes this base glow peak 100 ms after the icon's own pulse,
            // which uses the raw millis. In the second half of each 2 s cycle nothing is drawn.
            if (outerCycle < 1000L) {
                // For example, outerCycle 250 gives progress 0.25 and a sine of about 0.707. That
                // yields a scale of about 1.071 and an alpha of 0.424 times the HUD alpha.
                float pulseProg = outerCycle / 1000.0F;
                // 钟形曲线: 0 -> 1 -> 0，中间（500ms 处）达到峰值，更平滑
                float pulse = (float) Math.sin(pulseProg * Math.PI);
                // 大小在 [1.0, 1.1] 浮动
                float scalePulse = 1.0f + 0.1f * pulse;

                // Base (灰底) 和 ascension layer 一起脉冲（电流效果渐隐）
                RenderSystem.enableBlend();
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f,
                        DynamicHudRenderContext.applyAlpha(pulse * 0.6f));

                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(cx, cy, 0);
                guiGraphics.pose().scale(scalePulse, scalePulse, 1.0f);
                guiGraphics.pose().translate(-cx, -cy, 0);
                guiGraphics.blit(AresHudTextures.XP_BASE, 0, 0, 0, 0, size, size, size, size);
                RenderUtils.renderConvergingTexture(
                        guiGraphics, AresHudTextures.ASCENSION, 0, 0, size, size, 1.0f);
                guiGraphics.pose().popPose();

                RenderSystem.defaultBlendFunc();
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
            }
        }

        // 2. 渲染经验填充层
        float progress = HudState.animExperience.get();

        // --- 特殊渲染逻辑 ---
        if (specialIcon == null || timeSinceFull < 1000) {

            // While the special icon fades in during its first second, the fill fades out. At 250
            // ms fillAlpha is 0.75.
            float fillAlpha = 1.0f;
            if (specialIcon != null && timeSinceFull < 1000) {
                fillAlpha = 1.0f - (float) timeSinceFull / 1000.0f;
            }

            // --- 1st pass: Base flat color fill ---
            RenderSystem.enableBlend();
            // This first pass tints the whole fill texture dark grey, which shows as the empty
            // track.
            RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, DynamicHudRenderContext.applyAlpha(fillAlpha)); // Base color
            guiGraphics.blit(AresHudTextures.XP_FILL, 0, 0, 0, 0, size, size, size, size);

            // --- 2nd pass: Texture glimmer ---
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.applyAlpha(fillAlpha)); // Restore

            if (progress > 0) {
                // The height is truncated toward zero, so progress 0.37 at size 20 gives 7 pixels.
                // Using v = size - fillHeight takes the matching bottom strip of the texture, so
                // the fill is revealed from the bottom rather than squashed.
                int fillHeight = (int) (progress * size);
                guiGraphics.blit(AresHudTextures.XP_FILL, 0, size - fillHeight, 0, size - fillHeight, size, fillHeight,
                        size, size);
            }

            // --- 升级动画: 经验条闪烁 + 填充短暂高亮 ---
            if (HudState.levelUpFlashTime > 0) {
                // Uses the same 500 ms fade and square-root ease as the ascension flash, but with
                // a 20% pulse. Its alpha is also multiplied by fillAlpha, so it fades together
                // with the fill.
                long timeSinceLvlFlash = System.currentTimeMillis() - HudState.levelUpFlashTime;
                if (timeSinceLvlFlash < 500) {
                    float fProg = 1.0f - (float) timeSinceLvlFlash / 500;
                    float easeOut = (float) Math.sqrt(fProg);
                    // 白光叠加: 让经验条短暂发光
                    RenderSystem.enableBlend();
                    RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                    RenderSystem.setShaderColor(
                            1.0f, 1.0f, 1.0f, DynamicHudRenderContext.applyAlpha(fProg * fillAlpha));

                    guiGraphics.pose().pushPose();
                    guiGraphics.pose().translate(cx, cy, 0);
                    float s = 1.0f + 0.20f * easeOut; // 20% 脉冲
                    guiGraphics.pose().scale(s, s, 1.0f);
                    guiGraphics.pose().translate(-cx, -cy, 0);
                    // 渲染一遍填充
                    if (progress > 0) {
                        int fillHeight = (int) (progress * size);
                        guiGraphics.blit(AresHudTextures.XP_FILL, 0, size - fillHeight, 0, size - fillHeight, size,
                                fillHeight, size, size);
                    }
                    guiGraphics.pose().popPose();

                    RenderSystem.defaultBlendFunc();
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
                } else {
                    // Clearing the timestamp ends the level-up flash for later frames.
                    HudState.levelUpFlashTime = 0;
                }
            }
        }

        // 3. 特殊图标渲染
        if (specialIcon != null) {
            guiGraphics.pose().pushPose();

            float alpha = 1.0f;
            float currentScale = 1.0f; // Default scale

            // In the intro, alpha = t² fades in slowly, while pop = sin(tπ) peaks at 500 ms. At t
            // = 0.5, alpha is 0.25, currentScale is 1.3, and the additive glow copy is drawn at
            // scale 1.45 with full pop alpha.
            if (timeSinceFull < 1000) {
                // Opening effect
                float t = timeSinceFull / 1000.0f;
                alpha = t * t;
                float pop = (float) Math.sin(t * Math.PI);
                currentScale = 1.0f + 0.3f * pop; // Pop up

                RenderSystem.enableBlend();
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.applyAlpha(pop)); // Glow blend

                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(cx, cy, 0);
                float s = currentScale + 0.15f * pop;
                guiGraphics.pose().scale(s, s, 1.0f);
                guiGraphics.pose().translate(-cx, -cy, 0);
                guiGraphics.blit(specialIcon, 0, 0, 0, 0, size, size, size, size);
                guiGraphics.pose().popPose(); // Pop the inner glow transform

                // Only the blend function is reset here, because the shader colour is set again
                // just below.
                RenderSystem.defaultBlendFunc();
            } else {
                // Pulsing effect
                // Cycle: 2000ms (2s). Pulse: 1000ms.
                long t = System.currentTimeMillis();
                // This pulse peaks at 1.08 at 500 ms of each 2 s cycle. During the other half,
                // currentScale stays at 1.0.
                long innerCycle = t % 2000L;

                if (innerCycle < 1000L) {
                    float pulseProg = innerCycle / 1000.0F;
                    float pulse = (float) Math.sin(pulseProg * Math.PI); // 0 -> 1 -> 0

                    // 放大到 1.08 (+8%)
                    currentScale = 1.0f + 0.08f * pulse;
                }
            }

            // Draw Base Logo (Scaled)
            RenderSystem.enableBlend();
            // alpha is t² during the intro and 1 after it.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.applyAlpha(alpha));

            // Scale around center of the icon
            guiGraphics.pose().translate(cx, cy, 0);
            guiGraphics.pose().scale(currentScale, currentScale, 1.0f);
            guiGraphics.pose().translate(-cx, -cy, 0);

            guiGraphics.blit(specialIcon, 0, 0, 0, 0, size, size, size, size);

            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha()); // Restore

            guiGraphics.pose().popPose();
        }

        // 4. Normal Logic
        if (specialIcon == null) {
            // 原版经验等级
            String levelText = String.valueOf(localPlayer.experienceLevel);

            // 缩小字体 (Scale)
            float textScale = HudConfig.XP_LEVEL_TEXT_SCALE;
            // Width and height are measured unscaled. Offsetting by half of each inside the scaled
            // pose centres the text on the icon, and the z of 200 lifts it above the icon layers.
            float textWidth = minecraft.font.width(levelText);
            float textHeight = minecraft.font.lineHeight;

            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(size / 2.0f, size / 2.0f, 200.0f);
            guiGraphics.pose().scale(textScale, textScale, 1.0f);

            // 居中对齐补偿
            guiGraphics.drawString(minecraft.font, levelText, -textWidth / 2, -textHeight / 2 + 0.5f,
                    DynamicHudRenderContext.applyAlpha(0xFFFFFFFF), true);

            guiGraphics.pose().popPose();
        }

        // Closes the pose push opened at the top of the method.
        guiGraphics.pose().popPose();
    }
}
