/*
 * Hooks the start of two Scaling Health HUD handlers so that each one returns before doing
 * anything when a single shared check finds the ARES health bar active, and otherwise lets them
 * run unchanged.
 */
package com.tellelor.ares_hud.mixin.compat.scalinghealth;

import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.silentchaos512.scalinghealth.client.gui.health.HeartDisplayHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels Scaling Health's heart and health text rendering while the ARES
 * health bar is shown for a non-spectating player.
 */
@Mixin(value = HeartDisplayHandler.class, remap = false)
public class ScalingHealthHeartDisplayMixin {
    /**
     * Injecting at HEAD with cancellable set lets ci.cancel() skip the whole body of onHealthDraw
     * for this pre-render event.
     */
    @Inject(method = "onHealthDraw", at = @At("HEAD"), cancellable = true)
    private void ares_hud$cancelScalingHealthHearts(RenderGuiLayerEvent.Pre event, CallbackInfo ci) {
        if (ares_hud$shouldUseAresHealthBar()) {
            ci.cancel();
        }
    }

    /**
     * onHealthBar is a separate post-render handler, so it needs its own hook and does not inherit
     * the cancellation above.
     */
    @Inject(method = "onHealthBar", at = @At("HEAD"), cancellable = true)
    private void ares_hud$cancelScalingHealthText(RenderGuiLayerEvent.Post event, CallbackInfo ci) {
        if (ares_hud$shouldUseAresHealthBar()) {
            ci.cancel();
        }
    }

    /**
     * With no player the null check short-circuits before isSpectator is called, so both handlers
     * run normally; the config is read again on each call.
     */
    private static boolean ares_hud$shouldUseAresHealthBar() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null
                && !minecraft.player.isSpectator()
                && HudConfig.isCenterHudEnabled(HudConfig.getHotbarType())
                && HudConfig.isHealthBarEnabled(HudConfig.getHotbarType());
    }
}
