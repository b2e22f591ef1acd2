/*
 * Places Legendary Survival Overhaul's wetness indicator at this HUD's wetness position and scale,
 * gated by the dynamic HUD context. The head hook begins an external WETNESS render and cancels
 * the draw on a null state. Otherwise it rebuilds the mod's own anchor point and maps it to the
 * configured coordinates with a pushed pose. The return hook pops the pose and ends the render
 * through a static field shared by both hooks.
 */
package com.tellelor.ares_hud.mixin.compat.legendarysurvivaloverhaul;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.gui.DynamicHudElement;
import com.tellelor.ares_hud.client.gui.DynamicHudRenderContext;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.client.render.RenderWetnessGui;
import sfiomn.legendarysurvivaloverhaul.common.integration.curios.CuriosUtil;
import sfiomn.legendarysurvivaloverhaul.config.Config;

@Mixin(value = RenderWetnessGui.class, remap = false)
public class RenderWetnessGuiMixin {

    @Unique
    private static DynamicHudRenderContext.ExternalRenderState ares_hud$dynamicState;

    @Inject(method = "drawWetness(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/entity/player/Player;II)V", at = @At("HEAD"), cancellable = true)
    private static void ares_hud$transformWetness(GuiGraphics gui, Player player, int width, int height, CallbackInfo callbackInfo) {
        ares_hud$dynamicState = DynamicHudRenderContext.beginExternal(gui, DynamicHudElement.WETNESS);
        // Cancelling before pushPose keeps pushes limited to draws that actually happen.
        if (ares_hud$dynamicState == null) {
            callbackInfo.cancel();
            return;
        }
        HudProperties properties = HudConfig.getWetnessProperties(width, height);
        HotbarType currentType = HudConfig.getHotbarType();
        // The wetness indicator takes the temperature element's anchor offsets, not offsets of its
        // own.
        float anchorOffsetX = HudConfig.getTemperatureAnchorOffsetX(width, height, currentType);
        float anchorOffsetY = HudConfig.getTemperatureAnchorOffsetY(width, height, currentType);

        int originalX = width / 2 - 5 + Config.Baked.wetnessIndicatorOffsetX;
        int originalY = height - 61 + Config.Baked.wetnessIndicatorOffsetY;

        // With a thermometer equipped and no configured vertical offset, the default point moves
        // down 10, e.g. height 240 gives 240 - 61 + 10 = 189.
        if (CuriosUtil.isThermometerEquipped && Config.Baked.wetnessIndicatorOffsetY == 0) {
            originalY += 10;
        }

        gui.pose().pushPose();
        gui.pose().translate(properties.x + anchorOffsetX + 0.5f * properties.scale, properties.y + anchorOffsetY, 0.0f);
        gui.pose().scale(properties.scale, properties.scale, 1.0f);
        // Undoes the mod's placement, so a point it draws at (originalX, originalY) appears at the
        // translated origin, scaled by properties.scale.
        gui.pose().translate(-originalX, -originalY, 0.0f);
    }

    @Inject(method = "drawWetness(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/entity/player/Player;II)V", at = @At("RETURN"))
    private static void ares_hud$restoreWetness(GuiGraphics gui, Player player, int width, int height, CallbackInfo callbackInfo) {
        gui.pose().popPose();
        DynamicHudRenderContext.endExternal(gui, ares_hud$dynamicState);
        // Cleared so the next head hook never starts from a stale state.
        ares_hud$dynamicState = null;
    }
}
