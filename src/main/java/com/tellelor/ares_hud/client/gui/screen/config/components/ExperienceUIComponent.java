/*
 * Previews the XP orb at a fixed square size. It draws a base, a dimmed full fill as the empty
 * track, the real fill rising from the bottom with the player's experience progress, and the level
 * number centered on top. getRenderX shifts the drawn position so the orb can snap horizontally
 * onto the center HUD's gap.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.gui.AresHudTextures;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

public class ExperienceUIComponent extends AresUIComponent {

    public ExperienceUIComponent(int x, int y, float initialScale, AresUISetupScreen parentScreen, SaveAction propertiesSaver) {
        super(
                x, y,
                HudConfig.XP_ICON_BASE_SIZE_UNSCALED,
                HudConfig.XP_ICON_BASE_SIZE_UNSCALED,
                initialScale, parentScreen, propertiesSaver
        );
    }

    @Override
    public void updateUnscaledDimensions() {
        // The size is a constant and never depends on the hotbar type, so it is simply reset.
        this.unscaledWidth = HudConfig.XP_ICON_BASE_SIZE_UNSCALED;
        this.unscaledHeight = HudConfig.XP_ICON_BASE_SIZE_UNSCALED;
        updateScaledDimensions();
    }

    @Override
    public int getRenderX() {
        int baseAbsX = super.getRenderX();

        HotbarType currentHotbarType = HudConfig.getHotbarType();
        // Snapping only applies while the center HUD is enabled and attached to the hotbar rather
        // than placed separately.
        if (HudConfig.isCenterHudEnabled(currentHotbarType) && !HudConfig.isCenterHudSeparate(currentHotbarType)) {
            final Minecraft mc = Minecraft.getInstance();
            if (mc.getWindow() != null) {
                final int screenW = mc.getWindow().getGuiScaledWidth();
                final int screenH = mc.getWindow().getGuiScaledHeight();

                final HudProperties centerProps = HudConfig.getCenterHudProperties(screenW, screenH, currentHotbarType);

                final int barWidthUnscaled = 100;
                final float exactGapCenterAbsX = HudConfig.getCenterHudGapCenterX(screenW, screenH, currentHotbarType);

                // Uses this component's own scale, so the center is measured on the orb as it is
                // actually drawn.
                final float xpScaledWidth = this.unscaledWidth * getCurrentScale();
                final float currentXpCenterX = baseAbsX + (xpScaledWidth / 2f);

                // The snap zone scales with the center HUD's scale and never drops below 15px.
                final float snapThreshold = Math.max(15.0f, (barWidthUnscaled * centerProps.scale) * 0.15f);

                // Snapping happens when it is forced in config, or when the orb's center lies
                // within the threshold of the gap center. Example: a center HUD scale of 2 gives
                // max(15, 30) = 30, so an orb 20px off center snaps. The return value centers the
                // orb on the gap, and the int cast truncates it.
                if (HudConfig.snapXpToCenterHud || Math.abs(currentXpCenterX - exactGapCenterAbsX) < snapThreshold) {
                    return (int) (exactGapCenterAbsX - (xpScaledWidth / 2f));
                }
            }
        }

        return baseAbsX;
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer localPlayer = mc.player;
        // With no player, nothing is drawn at all, not even the base.
        if (localPlayer == null) return;

        final int xpIconBaseSizeUnscaled = HudConfig.XP_ICON_BASE_SIZE_UNSCALED;

        guiGraphics.blit(AresHudTextures.XP_BASE, 0, 0, 0, 0, xpIconBaseSizeUnscaled, xpIconBaseSizeUnscaled, xpIconBaseSizeUnscaled, xpIconBaseSizeUnscaled);

        // The fill texture drawn at 20% brightness serves as the empty track. The colour is reset
        // before the real fill so that fill keeps full brightness.
        RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, 1.0f);
        guiGraphics.blit(AresHudTextures.XP_FILL, 0, 0, 0, 0, xpIconBaseSizeUnscaled, xpIconBaseSizeUnscaled, xpIconBaseSizeUnscaled, xpIconBaseSizeUnscaled);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        float progress = localPlayer.experienceProgress;
        if (progress > 0) {
            // The fill grows from the bottom. Example: progress 0.5 on a 20-pixel icon gives
            // fillHeight 10, drawn at y 10 from texture rows 10 to 19, so only the lower half
            // shows.
            int fillHeight = (int) (progress * xpIconBaseSizeUnscaled);
            guiGraphics.blit(AresHudTextures.XP_FILL, 0, xpIconBaseSizeUnscaled - fillHeight, 0, xpIconBaseSizeUnscaled - fillHeight,
                    xpIconBaseSizeUnscaled, fillHeight, xpIconBaseSizeUnscaled, xpIconBaseSizeUnscaled);
        }

        if (localPlayer.experienceLevel > 0) {
            String levelText = String.valueOf(localPlayer.experienceLevel);

            int textWidth = mc.font.width(levelText);

            float textScale = HudConfig.XP_LEVEL_TEXT_SCALE;

            // The text is centered using the font width times the text scale, and its height is
            // taken as 9 units scaled, plus a half-pixel downward nudge.
            float renderTextX = (xpIconBaseSizeUnscaled - textWidth * textScale) / 2.0f;

            float renderTextY = (xpIconBaseSizeUnscaled - 9 * textScale) / 2.0f + 0.5f;

            int textColor = 0xFFFFFFFF;


            guiGraphics.pose().pushPose();

            // The depth offset of 200 keeps the number in front of the icon layers drawn before
            // it.
            guiGraphics.pose().translate(renderTextX, renderTextY, 200f);
            guiGraphics.pose().scale(textScale, textScale, 1f);
            guiGraphics.drawString(mc.font, levelText, 0, 0, textColor, true);

            guiGraphics.pose().popPose();
        }
    }
}
