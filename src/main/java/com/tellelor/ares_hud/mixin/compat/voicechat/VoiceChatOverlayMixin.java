/*
 * Changes the voice chat mod's overlay render handler so that each read of the HOTBAR layer-id
 * constant yields the TAB_LIST id instead. Any logic there that keys off that constant then
 * follows the tab list layer. Remapping is off because the NeoForge names are used directly.
 */
package com.tellelor.ares_hud.mixin.compat.voicechat;

import de.maxhenkel.voicechat.intercompatibility.NeoForgeClientCompatibilityManager;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = NeoForgeClientCompatibilityManager.class, remap = false)
public class VoiceChatOverlayMixin {

    // Anchors the voice chat overlay to the tab list layer instead of the hotbar layer.
    @Redirect(
            method = "onRenderOverlay",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/neoforged/neoforge/client/gui/VanillaGuiLayers;HOTBAR:Lnet/minecraft/resources/ResourceLocation;",
                    opcode = Opcodes.GETSTATIC
            ),
            remap = false
    )
    private ResourceLocation ares_hud$changeVoiceChatOverlayTarget() {
        // A redirect with no ordinal applies to every matching GETSTATIC in the method, so every
        // use of HOTBAR there receives this value.
        return VanillaGuiLayers.TAB_LIST;
    }
}
