/*
 * Defines Ares HUD's own overlay as an IGuiOverlay lambda that fetches the player's Epic Fight
 * PlayerPatch and hands drawing to PlayerHud.render. It draws nothing when mc.f_91074_ or
 * mc.f_91072_ is null, when mc.f_91066_.f_92062_ is set, or when all five checked HudConfig
 * elements are off for the current type.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class HudOverlay {

  public static final IGuiOverlay ARES_HUD = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
    Minecraft mc = Minecraft.m_91087_();
    LocalPlayer player = mc.f_91074_;

    if (player == null || mc.f_91072_ == null || mc.f_91066_.f_92062_) {
      return;
    }

    // Get current config
    HudConfig.HotbarType currentType = HudConfig.getHotbarType();

    // Don't render if everything is disabled
    if (!HudConfig.isHotbarEnabled(currentType) &&
        !HudConfig.isCenterHudEnabled(currentType) &&
        !HudConfig.isXpBarEnabled(currentType) &&
        !HudConfig.isStatusValueBarEnabled(currentType) &&
        !HudConfig.isOffhandEnabled(currentType)) {
      return;
    }

    PlayerPatch<?> playerPatch = EpicFightCapabilities.getPlayerPatch(player);
    guiGraphics.m_280168_().m_85836_();
    // The -300 z offset is applied between the m_85836_ and m_85849_ calls, so it covers only
    // PlayerHud.render and not later drawing.
    guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, -300.0F);
    PlayerHud.render(guiGraphics, playerPatch, partialTick);
    guiGraphics.m_280168_().m_85849_();

  };
}
