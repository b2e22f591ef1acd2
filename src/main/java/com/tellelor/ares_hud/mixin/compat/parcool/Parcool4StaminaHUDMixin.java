/*
 * Hides ParCool's own stamina HUD when this mod's center HUD is enabled for the current hotbar
 * type and the ParCool stamina bar is assigned to that type. The target controller is named by
 * string in the hud.stamina package, and its render is cancelled at HEAD.
 */
package com.tellelor.ares_hud.mixin.compat.parcool;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.alrex.parcool.client.hud.stamina.StaminaHUDController", remap = false)
public class Parcool4StaminaHUDMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void ares_hud$hideNativeStaminaHud(ForgeGui gui, GuiGraphics graphics, float partialTicks, int screenWidth, int screenHeight, CallbackInfo ci) {
        // The hotbar type is read once so both checks below test the same type.
        HotbarType type = HudConfig.getHotbarType();
        // No config-loaded check is made here. Both conditions must hold, otherwise ParCool's
        // render runs unchanged.
        if (HudConfig.isCenterHudEnabled(type) && HudConfig.isBarAssigned(type, BarType.STAMINA_PARCOOL)) {
            ci.cancel();
        }
    }
}
