package com.tellelor.ares_hud.mixin.compat.havns_style_combat;

import com.havnnek.style_combat.client.renderer.ClientOverlayRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = ClientOverlayRenderer.class, remap = false)
public class StyleCombatOverlayMixin {
    /**
     * Replaces the "minecraft:hotbar" literal in onRenderOverlay with "minecraft:tab_list", so
     * that code uses the player-list id instead.
     */
    @ModifyConstant(method = {"onRenderOverlay"}, constant = {@Constant(stringValue = "minecraft:hotbar")}, remap = false)
    private static String ares_hud$changeStyleCombatOverlayTarget(String original) {
        return "minecraft:tab_list";
    }
}
