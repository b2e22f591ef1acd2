/*
 * Hides the food overlay drawn by the Valheim food mod, both on the in-game HUD and over open
 * screens, whenever the config says this HUD should draw the food display for the current hotbar
 * type. Both injections run at the head of their target and use the same check, so the two paths
 * always agree. When the check is false, the original method runs unchanged.
 */
package com.tellelor.ares_hud.mixin.compat.solvalheim;

import com.tellelor.ares_hud.client.config.HudConfig;

import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sol_valheim_reforged.procedures.OverlayProcedure;

@Mixin(value = OverlayProcedure.class, remap = false)
public class OverlayProcedureMixin {

    @Inject(method = "renderGUI", at = @At("HEAD"), cancellable = true)
    private static void ares_hud$hideNativeFoodHud(RenderGuiEvent.Pre event, CallbackInfo callbackInfo) {
        // The hotbar type is fetched and checked on each call, not cached, so the result follows
        // whatever the config returns at render time.
        if (HudConfig.shouldRenderValheimFoodHud(HudConfig.getHotbarType())) {
            callbackInfo.cancel();
        }
    }

    /**
     * Screen rendering goes through a separate method that the HUD hook above does not cover.
     */
    @Inject(method = "renderScreen", at = @At("HEAD"), cancellable = true)
    private static void ares_hud$hideNativeFoodHudInScreens(ScreenEvent.Render.Post event, CallbackInfo callbackInfo) {
        if (HudConfig.shouldRenderValheimFoodHud(HudConfig.getHotbarType())) {
            callbackInfo.cancel();
        }
    }
}
