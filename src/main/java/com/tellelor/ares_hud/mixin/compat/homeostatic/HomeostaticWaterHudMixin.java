/*
 * Suppresses the Homeostatic water HUD under the same rule as the hydration overlay. A head
 * injection into WaterHud's render method cancels the call once the config has loaded and
 * ThirstCompat says the current hotbar type hides native thirst overlays.
 */
package com.tellelor.ares_hud.mixin.compat.homeostatic;

import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.compat.ThirstCompat;

import homeostatic.overlay.WaterHud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WaterHud.class, remap = false)
public class HomeostaticWaterHudMixin {

    /**
     * The handler's parameters mirror render's signature, followed by the CallbackInfo, so the
     * injector can bind to it.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void ares_hud$hideNativeWaterHud(GuiGraphics guiGraphics, Minecraft minecraftInstance, BlockPos origin, int screenWidth, int screenHeight, CallbackInfo ci) {
        // An unloaded config short-circuits first, so getHotbarType is never consulted before
        // loading.
        if (!HudConfig.isConfigLoaded() || !ThirstCompat.shouldHideNativeOverlay(HudConfig.getHotbarType())) {
            return;
        }

        // Skips the rest of render for this frame only; the check runs again on every call.
        ci.cancel();
    }
}
