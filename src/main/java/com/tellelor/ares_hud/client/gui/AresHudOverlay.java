/*
 * Supplies the HUD layer that the GUI layer system invokes each frame with graphics and a delta
 * tracker. It returns early when there is no player or game mode, when the GUI is hidden, when the
 * config is not loaded, or when nothing would be drawn; otherwise it hands drawing to
 * AresPlayerHud.render.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

public final class AresHudOverlay {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("ares_hud", "main");

    private AresHudOverlay() {
    }

    public static final LayeredDraw.Layer ARES_HUD = (guiGraphics, deltaTracker) -> {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.gameMode == null || minecraft.options.hideGui) {
            return;
        }
        if (!HudConfig.isConfigLoaded()) {
            return;
        }

        HotbarType currentType = HudConfig.getHotbarType();
        // An active external HUD editor forces rendering even when every element is disabled for
        // the current hotbar type.
        boolean anyElementEnabled = HudConfig.isHotbarEnabled(currentType) ||
                                     HudConfig.isCenterHudEnabled(currentType) ||
                                     HudConfig.isXpBarEnabled(currentType) ||
                                     HudConfig.isStatusValueBarEnabled(currentType) ||
                                     HudConfig.isOffhandEnabled(currentType) ||
                                     ExternalHudEditor.active();

        if (!anyElementEnabled) {
            return;
        }

        // The push and pop pair ensures that any pose transforms the renderers leave behind do not
        // leak into later layers.
        guiGraphics.pose().pushPose();
        AresPlayerHud.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
        guiGraphics.pose().popPose();
    };
}
