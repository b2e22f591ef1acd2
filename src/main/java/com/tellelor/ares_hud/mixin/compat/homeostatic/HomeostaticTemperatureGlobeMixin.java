/*
 * Moves and scales Homeostatic's temperature globe to the spot this HUD configures, or stops it
 * from drawing. The head hook on render either cancels drawing or pushes a pose that puts the
 * globe at the configured origin and scale. The return hook pops that pose and ends the external
 * dynamic-element state. Both hooks share per-instance fields, so they are meant to run as a pair
 * around each render.
 */
package com.tellelor.ares_hud.mixin.compat.homeostatic;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.gui.DynamicHudElement;
import com.tellelor.ares_hud.client.gui.DynamicHudRenderContext;
import com.tellelor.ares_hud.compat.AresHudCompatManager;

import homeostatic.config.ConfigHandler;
import homeostatic.overlay.TemperatureGlobeOverlay;
import homeostatic.util.Alignment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TemperatureGlobeOverlay.class, remap = false)
public class HomeostaticTemperatureGlobeMixin {

    /**
     * Fixed shift applied to X in the first translate, on top of the configured position.
     */
    @Unique
    private static final float ARES_HUD_HOMEOSTATIC_GLOBE_X_ADJUSTMENT = -2.0f;

    /**
     * True only when the head hook pushed a pose, so the return hook pops once for each push.
     */
    @Unique
    private boolean ares_hud$transformed;

    @Unique
    private DynamicHudRenderContext.ExternalRenderState ares_hud$dynamicState;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void ares_hud$transformTemperatureGlobe(GuiGraphics guiGraphics, Minecraft minecraft, BlockPos pos, int width, int height, CallbackInfo callbackInfo) {
        // Cleared first so that each early return below leaves it false and the return hook makes
        // no unmatched pop.
        this.ares_hud$transformed = false;
        // When AresHudCompatManager.isLsoLoaded is set, the globe is skipped entirely.
        if (AresHudCompatManager.isLsoLoaded) {
            callbackInfo.cancel();
            return;
        }

        if (!HudConfig.isConfigLoaded()) return;
        this.ares_hud$dynamicState = DynamicHudRenderContext.beginExternal(guiGraphics, DynamicHudElement.TEMPERATURE);
        // A null state cancels the original render, so nothing is drawn and no pose is pushed.
        if (this.ares_hud$dynamicState == null) {
            callbackInfo.cancel();
            return;
        }
        HotbarType currentType = HudConfig.getHotbarType();
        HudProperties properties = HudConfig.getTemperatureProperties(width, height, currentType);
        Alignment.AlignmentType position = ConfigHandler.Client.globePosition();
        // Rebuilds where Homeostatic itself would place the globe; the last translate subtracts
        // this so the globe's own drawing starts at the new origin.
        int originalX = Alignment.getX(position, width, 18, ConfigHandler.Client.globeOffsetX());
        int originalY = Alignment.getY(position, height, ConfigHandler.Client.globeOffsetY());
        float anchorOffsetX = HudConfig.getTemperatureAnchorOffsetX(width, height, currentType);
        float anchorOffsetY = HudConfig.getTemperatureAnchorOffsetY(width, height, currentType);

        guiGraphics.pose().pushPose();
        // Example: x 100, anchor offset 4 and scale 2 give 100 + 4 + 1 - 2 = 103.
        guiGraphics.pose().translate(properties.x + anchorOffsetX + 0.5f * properties.scale + ARES_HUD_HOMEOSTATIC_GLOBE_X_ADJUSTMENT, properties.y + anchorOffsetY, 0.0f);
        guiGraphics.pose().scale(properties.scale, properties.scale, 1.0f);
        guiGraphics.pose().translate(-originalX, -originalY, 0.0f);
        this.ares_hud$transformed = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void ares_hud$restoreTemperatureGlobe(GuiGraphics guiGraphics, Minecraft minecraft, BlockPos pos, int width, int height, CallbackInfo callbackInfo) {
        if (this.ares_hud$transformed) {
            guiGraphics.pose().popPose();
            this.ares_hud$transformed = false;
        }
        // Gets the state from the head hook, or null when that hook returned before beginExternal;
        // it is cleared afterwards so a later frame cannot reuse it.
        DynamicHudRenderContext.endExternal(guiGraphics, this.ares_hud$dynamicState);
        this.ares_hud$dynamicState = null;
    }
}
