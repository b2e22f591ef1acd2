package com.tellelor.ares_hud.mixin.compat.symbiote;

import com.scout.symbiote.client.SymbioteHudOverlay;
import com.tellelor.ares_hud.compat.SymbioteCompat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap=false because these target members belong to the Symbiote mod. Only the GuiGraphics blit
 * target below is remapped.
 */
@Mixin(value = SymbioteHudOverlay.class, remap = false)
public class SymbioteHudOverlayMixin {

    /**
     * Suppress the stamina frame background (hunger_bar_frame_*) when Ares HUD's
     * native stamina gauge is active, and the sym_hunger_* textures when the
     * native hunger display is hidden.
     *
     * Matched by sprite location substring in the blitTex helper method.
     */
    @Inject(method = "blitTex", at = @At("HEAD"), cancellable = true, remap = false)
    private static void aresHud$hideNativeBarTextures(
            GuiGraphics guiGraphics,
            net.minecraft.resources.ResourceLocation loc,
            int x, int y, int w, int h, float alpha,
            CallbackInfo ci
    ) {
        String path = loc.getPath();

        // Substring match, so every texture whose path contains this prefix is hidden, whatever
        // its suffix.
        if (SymbioteCompat.shouldHideNativeStamina() && path.contains("hunger_bar_frame_")) {
            ci.cancel();
            // Return so that an already cancelled call is not checked again by the hunger rule.
            return;
        }
        if (SymbioteCompat.shouldHideNativeHunger() && path.contains("sym_hunger_")) {
            ci.cancel();
        }
    }

    /**
     * Suppress the stamina fill bar (hunger_bar_fill_*) when Ares HUD's native
     * stamina gauge is active.
     *
     * Redirects the GuiGraphics.blit calls inside lambda$static$0; blits of any
     * other texture are passed through unchanged.
     *
     * Matched by sprite location substring.
     */
    @Redirect(
            method = "lambda$static$0",
            remap = false,
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/client/gui/GuiGraphics;blit("
                             + "Lnet/minecraft/resources/ResourceLocation;IIFFIIII)V",
                     remap = true)
    )
    private static void aresHud$hideNativeStaminaFill(
            GuiGraphics guiGraphics,
            net.minecraft.resources.ResourceLocation loc,
            int x, int y,
            float srcUoffset, float srcVoffset,
            int width, int height,
            int texW, int texH
    ) {
        if (SymbioteCompat.shouldHideNativeStamina() && loc.getPath().contains("hunger_bar_fill_")) {
            return; // suppress stamina fill bar
        }
        // The redirect replaces the call outright. Without reissuing it with unchanged arguments,
        // every other texture in the lambda would stop drawing.
        guiGraphics.blit(loc, x, y, srcUoffset, srcVoffset, width, height, texW, texH);
    }
}
