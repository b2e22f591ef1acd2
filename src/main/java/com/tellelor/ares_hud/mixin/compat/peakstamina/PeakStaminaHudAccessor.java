/*
 * Lets other code call ClientStaminaEvents' renderStaminaHUD directly with a GuiGraphics, through
 * a Mixin invoker.
 */
package com.tellelor.ares_hud.mixin.compat.peakstamina;

import com.peakstamina.client.events.ClientStaminaEvents;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = ClientStaminaEvents.class, remap = false)
public interface PeakStaminaHudAccessor {
    @Invoker(value = "renderStaminaHUD", remap = false)
    static void aresHud$renderStaminaHUD(GuiGraphics guiGraphics) {
        // Mixin replaces this body with the real call, so this throw runs only if the invoker was
        // not applied.
        throw new AssertionError("Peak Stamina HUD invoker was not transformed");
    }
}
