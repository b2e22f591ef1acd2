package com.tellelor.ares_hud.mixin;

import com.tellelor.ares_hud.client.gui.AttachedHudOverlays;
import com.tellelor.ares_hud.client.gui.ExternalHudManager;

import java.util.List;

import net.neoforged.neoforge.client.gui.GuiLayerManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once every mod has registered its GUI layers, folds the attached overlays into their parents
 * and wraps each layer with ExternalHudManager, so the layout editor can hide, move, scale and
 * measure it.
 */
@Mixin(value = GuiLayerManager.class, remap = false)
public abstract class GuiLayerManagerMixin {
    @Shadow
    @Final
    private List<GuiLayerManager.NamedLayer> layers;

    @Inject(method = "initModdedLayers", at = @At("TAIL"))
    private void aresHud$wrapLayers(CallbackInfo callbackInfo) {
        AttachedHudOverlays.attach(layers);
        layers.replaceAll(layer -> new GuiLayerManager.NamedLayer(
                layer.name(),
                ExternalHudManager.register(layer.name(), layer.layer())
        ));
    }
}
