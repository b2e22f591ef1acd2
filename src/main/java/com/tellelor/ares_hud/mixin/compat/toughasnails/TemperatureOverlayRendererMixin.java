/*
 * Stops TemperatureOverlayRenderer's onBeginRenderFood handler from running for food-type GUI
 * render events by cancelling it at its start.
 */
package com.tellelor.ares_hud.mixin.compat.toughasnails;

import glitchcore.event.client.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import toughasnails.temperature.TemperatureOverlayRenderer;

@Mixin(value = TemperatureOverlayRenderer.class, remap = false)
public class TemperatureOverlayRendererMixin {

    @Inject(method = "onBeginRenderFood", at = @At("HEAD"), cancellable = true, remap = false)
    private static void aresHud$detachTemperature(RenderGuiEvent.Pre event, CallbackInfo ci) {
        // Only FOOD events are blocked; the handler runs unchanged for any other event type it
        // receives.
        if (event.getType() == RenderGuiEvent.Type.FOOD) {
            ci.cancel();
        }
    }
}
