/*
 * Client-side Forge event handlers that hide vanilla HUD overlays replaced by Ares HUD and offer
 * two ways into its config screen. The overlay handler reads HudConfig.getHotbarType() once per
 * event and cancels each overlay whose matching Ares element is enabled for that type. A
 * client-tick handler calls PlayerHud.resetAnimationState() when mc.f_91073_ or mc.f_91074_ is
 * null. A key handler and a button added to the pause screen both open AresUISetupScreen.
 */
package com.tellelor.ares_hud.client.events;

import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.PlayerHud;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;
import com.tellelor.ares_hud.client.input.KeyBindingManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ares_hud", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HudEvents {
  /**
   * Fetched once when the class loads and used only by the overlay handler; the other handlers
   * call Minecraft.m_91087_() each time.
   */
  private static final Minecraft minecraft = Minecraft.m_91087_();

  @SubscribeEvent
  public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
    ResourceLocation overlayId = event.getOverlay().id();
    HudConfig.HotbarType curType = HudConfig.getHotbarType();

    // This runs before any cancel, so when it returns every vanilla overlay is left to draw as
    // usual.
    if (minecraft.f_91074_ == null || minecraft.f_91074_.m_5833_()) {
      return;
    }

    // Hotbar & offhand
    if (overlayId.equals(VanillaGuiOverlay.HOTBAR.id()) && HudConfig.isHotbarEnabled(curType)) {
      // Each check below compares against different overlay ids, so at most one of them cancels a
      // given overlay and their order doesn't matter.
      event.setCanceled(true);
    }

    // Health
    if (HudConfig.isHealthBarEnabled(curType) &&
        (overlayId.equals(VanillaGuiOverlay.PLAYER_HEALTH.id()) || overlayId.equals(VanillaGuiOverlay.MOUNT_HEALTH.id()))) {
      event.setCanceled(true);
    }

    // Food
    if (HudConfig.isFoodBarEnabled(curType) &&
        (overlayId.equals(VanillaGuiOverlay.FOOD_LEVEL.id()) || overlayId.equals(VanillaGuiOverlay.JUMP_BAR.id()))) {
      event.setCanceled(true);
    }

    // Potion icons
    if ((HudConfig.isFoodBarEnabled(curType) || HudConfig.isHealthBarEnabled(curType)) &&
        overlayId.equals(VanillaGuiOverlay.POTION_ICONS.id())) {
      // Potion icons are hidden when either the food or the health bar is enabled, even if the
      // other one is off.
      event.setCanceled(true);
    }

    // Epic Fight custom bar
    if (HudConfig.isStaminaBarEnabled(curType) &&
        overlayId.m_135827_().equals("epicfight") &&
        overlayId.m_135815_().equals("stamina_bar")) {
      // Matched by comparing two parts of overlayId against plain strings; if Epic Fight isn't
      // present no id matches and nothing is cancelled here.
      event.setCanceled(true);
    }

    // Armor + Air
    if (HudConfig.isArmorBarEnabled(curType) &&
        (overlayId.equals(VanillaGuiOverlay.ARMOR_LEVEL.id()) || overlayId.equals(VanillaGuiOverlay.AIR_LEVEL.id()))) {
      event.setCanceled(true);
    }

    // XP + item name
    if (HudConfig.isXpBarEnabled(curType) &&
        (overlayId.equals(VanillaGuiOverlay.EXPERIENCE_BAR.id()) || overlayId.equals(VanillaGuiOverlay.ITEM_NAME.id()))) {
      event.setCanceled(true);
    }
  }


  @SubscribeEvent
  public static void onClientTick(TickEvent.ClientTickEvent event) {
    // Only the END phase is handled, so the check runs once per client tick.
    if (event.phase == TickEvent.Phase.END) {
      Minecraft mc = Minecraft.m_91087_();
      if (mc.f_91073_ == null || mc.f_91074_ == null) {
        // The reset is only attempted while PlayerHud reports its animated values as initialized.
        if (PlayerHud.isAnimatedValuesInitialized()) {
          PlayerHud.resetAnimationState();
        }
      }
    }
  }

  @SubscribeEvent
  public static void onKeyInput(InputEvent.Key event) {
    // Open the config screen when the key binding is pressed
    if (KeyBindingManager.OPEN_HUD_CONFIG_KEY.m_90859_()) {
      // The handler fires on every key event, and only this binding's check opens the screen;
      // Minecraft.m_91087_().f_91080_ is passed to the new AresUISetupScreen.
      Minecraft.m_91087_().m_91152_(new AresUISetupScreen(Minecraft.m_91087_().f_91080_));
    }
  }

  @SubscribeEvent
  public static void onScreenInit(ScreenEvent.Init.Post event) {
    Screen screen = event.getScreen();

    // Only the pause screen gets the button; every other screen is left unchanged.
    if (screen instanceof PauseScreen) {
      int buttonWidth = 98;
      int buttonHeight = 20;
      // Placed 5 px from the left and 5 px above screen.f_96544_: with f_96544_ = 240, y = 240 -
      // 20 - 5 = 215. Clicking passes this pause screen itself to AresUISetupScreen.
      Button configButton = Button.m_253074_(
          Component.m_237113_("Ares HUD Config"),
          b -> Minecraft.m_91087_().m_91152_(new AresUISetupScreen(screen))
      ).m_252987_(5, screen.f_96544_ - buttonHeight - 5, buttonWidth, buttonHeight).m_253136_();

      // Added through the Post init event, so the button is attached again each time the pause
      // screen is initialised.
      event.addListener(configButton);
    }
  }
}
