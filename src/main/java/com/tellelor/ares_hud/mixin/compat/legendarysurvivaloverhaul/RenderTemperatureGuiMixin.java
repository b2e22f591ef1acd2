/*
 * Places Legendary Survival Overhaul's symbol-style temperature display at this HUD's temperature
 * position and scale, gated by the dynamic HUD context. The head hook begins an external
 * TEMPERATURE render and cancels the draw if that returns null. Otherwise it pushes a translated
 * and scaled pose, and the return hook pops it and ends the external render. The state sits in a
 * static field, so the hooks assume calls are not interleaved.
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

import sfiomn.legendarysurvivaloverhaul.client.render.RenderTemperatureGui;
import sfiomn.legendarysurvivaloverhaul.config.Config;

@Mixin(value = RenderTemperatureGui.class, remap = false)
public class RenderTemperatureGuiMixin {

    /**
     * Carries the state from the head hook to the return hook of the same call, and is reset to
     * null once ended.
     */
    @Unique
    private static DynamicHudRenderContext.ExternalRenderState ares_hud$dynamicState;

    @Inject(method = "drawTemperatureAsSymbol(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/entity/player/Player;II)V", at = @At("HEAD"), cancellable = true)
    private static void ares_hud$transformTemperatureSymbol(GuiGraphics gui, Player player, int width, int height, CallbackInfo callbackInfo) {
        ares_hud$dynamicState = DynamicHudRenderContext.beginExternal(gui, DynamicHudElement.TEMPERATURE);
        // Returning before pushPose means a pose is pushed only when drawing goes ahead.
        if (ares_hud$dynamicState == null) {
            callbackInfo.cancel();
            return;
        }
        HudProperties properties = HudConfig.getTemperatureProperties(width, height);
        HotbarType currentType = HudConfig.getHotbarType();
        float anchorOffsetX = HudConfig.getTemperatureAnchorOffsetX(width, height, currentType);
        float anchorOffsetY = HudConfig.getTemperatureAnchorOffsetY(width, height, currentType);

        // The mod's own default anchor for the symbol, so translate(-originalX, -originalY)
        // cancels its placement.
        int originalX = width / 2 - 8 + Config.Baked.temperatureDisplayOffsetX;
        int originalY = height - 52 + Config.Baked.temperatureDisplayOffsetY;

        gui.pose().pushPose();
        // X gains half a scaled pixel: with x 50, anchor 0 and scale 2 the origin is 51, and a
        // pixel drawn 3 units right of originalX ends up at 57.
        gui.pose().translate(properties.x + anchorOffsetX + 0.5f * properties.scale, properties.y + anchorOffsetY, 0.0f);
        gui.pose().scale(properties.scale, properties.scale, 1.0f);
        gui.pose().translate(-originalX, -originalY, 0.0f);
    }

    @Inject(method = "drawTemperatureAsSymbol(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/entity/player/Player;II)V", at = @At("RETURN"))
    private static void ares_hud$restoreTemperatureSymbolPose(GuiGraphics gui, Player player, int width, int height, CallbackInfo callbackInfo) {
        gui.pose().popPose();
        DynamicHudRenderContext.endExternal(gui, ares_hud$dynamicState);
        ares_hud$dynamicState = null;
    }
}
