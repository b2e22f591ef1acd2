/*
 * Registers client-side HUD layers and key mappings and schedules compat setup. registerGuiLayers
 * adds native-style layers for Thirst and Peak Stamina when those mods are loaded, places this
 * mod's overlay, an optional food-bag cooldown layer and the Tough As Nails overlays beneath chat,
 * and records built-in ids with ExternalHudManager. onClientSetup defers compat setup through
 * enqueueWork, and onKeyRegister registers the dynamic HUD key that the client tick handler polls.
 */
package com.tellelor.ares_hud.client.events;

import com.tellelor.ares_hud.client.gui.AresHudOverlay;
import com.tellelor.ares_hud.client.gui.BuffHudLayer;
import com.tellelor.ares_hud.client.gui.ExternalHudManager;
import com.tellelor.ares_hud.client.gui.FoodBagCooldownHud;
import com.tellelor.ares_hud.client.gui.SelectedItemNameHud;
import com.tellelor.ares_hud.client.gui.ToughAsNailsTemperatureOverlay;
import com.tellelor.ares_hud.client.gui.ToughAsNailsThirstOverlay;
import com.tellelor.ares_hud.client.input.KeyBindingManager;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.PeakStaminaCompat;
import com.tellelor.ares_hud.compat.ThirstNativeHud;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class ClientModEvents {

    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        if (ModList.get().isLoaded("thirst")) {
            // Registered under the thirst namespace id that shouldReplaceLayer checks, so this
            // layer can be cancelled when the config hides the native thirst overlay.
            event.registerBelow(
                    VanillaGuiLayers.AIR_LEVEL,
                    ResourceLocation.fromNamespaceAndPath("thirst", "thirst_level"),
                    (graphics, delta) -> ThirstNativeHud.render(graphics, delta)
            );
        }

        // These built-in ids are recorded with the manager although this method does not register
        // their layers with the event.
        ExternalHudManager.registerBuiltIn(BuffHudLayer.BENEFICIAL_ID);
        ExternalHudManager.registerBuiltIn(BuffHudLayer.DETRIMENTAL_ID);
        ExternalHudManager.registerBuiltIn(SelectedItemNameHud.ID);

        if (ModList.get().isLoaded("peakstamina")) {
            // Inserted above the experience bar under the peakstamina id and drawn by
            // PeakStaminaCompat, which ignores the partial tick.
            event.registerAbove(
                    VanillaGuiLayers.EXPERIENCE_BAR,
                    ResourceLocation.fromNamespaceAndPath("peakstamina", "stamina"),
                    (graphics, delta) -> PeakStaminaCompat.renderNativeHud(graphics)
            );
        }

        // The main HUD sits beneath the chat layer, so chat draws on top of it.
        event.registerBelow(VanillaGuiLayers.CHAT, AresHudOverlay.ID, AresHudOverlay.ARES_HUD);

        // The cooldown layer and its built-in id are added only when installed() reports true; it
        // receives the same partial tick that onRenderHud passes to HudState.
        if (FoodBagCooldownHud.installed()) {
            ExternalHudManager.registerBuiltIn(FoodBagCooldownHud.ID);

            event.registerBelow(
                VanillaGuiLayers.CHAT,
                FoodBagCooldownHud.ID,
                (graphics, delta) -> FoodBagCooldownHud.render(graphics, delta.getGameTimeDeltaPartialTick(false))
            );
        }

        // ToughAsNails overlays
        event.registerBelow(
                VanillaGuiLayers.CHAT,
                ToughAsNailsThirstOverlay.ID,
                ToughAsNailsThirstOverlay.OVERLAY
        );

        event.registerBelow(
                VanillaGuiLayers.CHAT,
                ToughAsNailsTemperatureOverlay.ID,
                ToughAsNailsTemperatureOverlay.OVERLAY
        );
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the compat setup on the main thread after the parallel setup phase
        // rather than during it.
        event.enqueueWork(AresHudCompatManager::setup);
    }

    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        // Registers the same key object whose isDown the client tick handler polls.
        event.register(KeyBindingManager.DYNAMIC_HUD_CONTROL_KEY);
    }
}
