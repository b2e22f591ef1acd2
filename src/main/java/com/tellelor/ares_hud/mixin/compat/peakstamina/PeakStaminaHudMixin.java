/*
 * Cancels every call to the stamina mod's GUI-layer post-render handler at its start, so none of
 * that handler's body runs. The target belongs to another mod, so remapping is turned off.
 */
package com.tellelor.ares_hud.mixin.compat.peakstamina;

import com.peakstamina.client.events.ClientStaminaEvents;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientStaminaEvents.class, remap = false)
public abstract class PeakStaminaHudMixin {

    @Inject(
            method = "onRenderGuiLayerPost",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void aresHud$detachFromExperience(RenderGuiLayerEvent.Post event, CallbackInfo callback) {
        // The cancel is unconditional and acts on the handler method rather than on the event, so
        // other listeners still receive the same Post event.
        callback.cancel();
    }
}
