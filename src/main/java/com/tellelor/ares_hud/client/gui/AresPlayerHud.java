/*
 * Draws the player HUD elements in a fixed order: hotbar, offhand, center HUD, status values,
 * experience with the selected item name, then the flask. Each element is gated by HudConfig for
 * the current hotbar type. Most elements are wrapped in DynamicHudRenderContext or
 * HudDisplayRenderer. Blending is enabled once before the elements and disabled after them. It
 * also exposes helpers that query and reset the animation state held by HudState and
 * DynamicHudController.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.DuelcraftCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

public class AresPlayerHud {

    /**
     * Minecraft.getInstance returns the client singleton, so caching it at class load is
     * equivalent to calling it every frame.
     */
    private static final Minecraft minecraft = Minecraft.getInstance();

    public static boolean isAnimatedValuesInitialized() {
        return HudState.initialized;
    }

    /**
     * Clears both animation stores together so that neither keeps values the other has dropped.
     */
    public static void resetAnimationState() {
        HudState.reset();
        DynamicHudController.reset();
    }

    public static void render(GuiGraphics guiGraphics, float partialTicks) {
        if (minecraft.player == null) return;
        if (minecraft.player.isSpectator()) return;
        // Rendering is skipped when the camera is attached to a non-player entity.
        if (!(minecraft.cameraEntity instanceof Player)) return;
        // canHurtPlayer is false in creative mode, so center HUD, status values, experience and
        // the flask are skipped there; the hotbar, offhand and item name are still drawn.
        boolean drawSurvivalElements = minecraft.gameMode.canHurtPlayer();

        // The early returns above come before this point, so enable and disable always happen as a
        // pair.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        LocalPlayer localPlayer = minecraft.player;
        HotbarType currentHotbarType = HudConfig.getHotbarType();

        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();

        // Render main hotbar (only if enabled for this hotbar type)
        if (HudConfig.isHotbarEnabled(currentHotbarType)) {
            DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.HOTBAR, () ->
                    HotbarRenderer.renderHotbar(guiGraphics, screenWidth, screenHeight, localPlayer, currentHotbarType)
            );
        }

        // Render separate offhand slot if configured for this hotbar type
        if (HudConfig.isOffhandEnabled(currentHotbarType) && HudConfig.shouldRenderSeparateOffhand(currentHotbarType)) {
            DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.OFFHAND, () ->
                    HotbarRenderer.renderOffhand(guiGraphics, screenWidth, screenHeight, localPlayer)
            );
        }

        DynamicHudController.beginCenterHudVisibilityCapture();
        // The condition below parses as (enabled and survival) or (editor active and center HUD
        // not separate), so the editor shows the unified center HUD even in creative. The finally
        // block guarantees the visibility capture is closed even if rendering throws.
        try {
            // Render status bars / center HUD (only if enabled for this hotbar type)
            if (HudConfig.isCenterHudEnabled(currentHotbarType) && drawSurvivalElements ||
                    ExternalHudEditor.active() && !HudConfig.isCenterHudSeparate(currentHotbarType)) {
                StatusRenderer.renderCenterHud(guiGraphics, screenWidth, screenHeight, localPlayer, partialTicks, currentHotbarType);
            }
        } finally {
            DynamicHudController.endCenterHudVisibilityCapture();
        }

        if (HudConfig.isStatusValueBarEnabled(currentHotbarType) && drawSurvivalElements) {
            DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.STATUS_VALUES, () ->
                    StatusValueBarRenderer.renderStatusValueBar(guiGraphics, screenWidth, screenHeight, localPlayer)
            );
        }

        // Render XP bar and selected item name (only if enabled for this hotbar type)
        if (HudConfig.isXpBarEnabled(currentHotbarType)) {
            // For Finality hotbar, render item name at center HUD's Y position
            if (currentHotbarType.isFinality()) {
                // Finality places the item name at the center HUD's y and scale, and draws no
                // experience bar.
                HudProperties centerProperties = HudConfig.getCenterHudProperties(screenWidth, screenHeight, currentHotbarType);
                MiscRenderer.renderSelectedItemNameCustom(guiGraphics, centerProperties.y,
                                                        localPlayer, centerProperties.scale);
            } else {
                // For other hotbars, the item name is drawn at the XP bar's position
                HudProperties xpBarProps = HudConfig.getXpBarProperties(screenWidth, screenHeight);
                // The x position is resolved per hotbar type, while y and scale come from the
                // shared XP bar properties.
                float xpX = HudConfig.getResolvedXpX(screenWidth, screenHeight, currentHotbarType);
                float xpY = xpBarProps.y;
                float xpScale = xpBarProps.scale;

                // The experience bar is drawn only when survival elements apply, but the item name
                // below is drawn outside the dynamic context in every game mode.
                DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.EXPERIENCE, () -> {
                    if (drawSurvivalElements)
                        ExperienceRenderer.renderExperience(guiGraphics, xpX, xpY, localPlayer, xpScale);
                });
                // The cast truncates the y value; for example, 20.7 becomes 20.
                MiscRenderer.renderSelectedItemNameCustom(guiGraphics, (int) xpY, localPlayer, xpScale);
            }
        }

        // The flask requires the Duelcraft flag, the per-type setting and survival mode, all three
        // together.
        if (AresHudCompatManager.isDuelcraftLoaded && HudConfig.isFlaskEnabled(currentHotbarType) && drawSurvivalElements) {
            HudProperties flaskProps = HudConfig.getFlaskProperties(screenWidth, screenHeight);
            HudDisplayRenderer.render(guiGraphics, HudDisplayRegistry.FLASK, () ->
                    DuelcraftCompat.renderFlask(guiGraphics, flaskProps.x, flaskProps.y, flaskProps.scale, localPlayer));
        }

        RenderSystem.disableBlend();
    }

}
