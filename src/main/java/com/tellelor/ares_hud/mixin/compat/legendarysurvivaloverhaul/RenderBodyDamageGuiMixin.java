/*
 * Moves and rescales Legendary Survival Overhaul's body-damage indicator to this HUD's configured
 * place. The head hook works out where that mod would draw the indicator. It then pushes a pose
 * that maps that point to the configured coordinates and scale. The return hook pops the pose.
 * Nothing is cancelled and every path through the head hook pushes, so each pop has a matching
 * push.
 */
package com.tellelor.ares_hud.mixin.compat.legendarysurvivaloverhaul;

import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.client.render.RenderBodyDamageGui;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;
import sfiomn.legendarysurvivaloverhaul.config.Config;

@Mixin(value = RenderBodyDamageGui.class, remap = false)
public class RenderBodyDamageGuiMixin {

    @Inject(method = "drawBodyDamage(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/entity/player/Player;Lsfiomn/legendarysurvivaloverhaul/common/attachments/bodydamage/BodyDamageAttachment;II)V", at = @At("HEAD"))
    private static void ares_hud$transformBodyDamage(GuiGraphics gui, Player player, BodyDamageAttachment bodyDamageAttachment, int width, int height, CallbackInfo callbackInfo) {
        HudProperties properties = HudConfig.getBodyDamageProperties(width, height);

        // Follows the indicator's own default spot plus its configured offsets, so
        // translate(-originalX, -originalY) lines it up with properties.x and properties.y.
        int originalX = width / 2 + 92 + Config.Baked.bodyDamageIndicatorOffsetX;
        int originalY = height - 33 + Config.Baked.bodyDamageIndicatorOffsetY;

        // A left-handed player with an offhand item and no custom offset moves right by 31, e.g.
        // width 320 gives 160 + 92 + 31 = 283.
        if (!player.getOffhandItem().isEmpty() && player.getMainArm() == HumanoidArm.LEFT && Config.Baked.bodyDamageIndicatorOffsetX == 0 && Config.Baked.bodyDamageIndicatorOffsetY == 0) {
            originalX += 31;
        }

        gui.pose().pushPose();
        gui.pose().translate(properties.x, properties.y, 0.0f);
        gui.pose().scale(properties.scale, properties.scale, 1.0f);
        gui.pose().translate(-originalX, -originalY, 0.0f);
    }

    @Inject(method = "drawBodyDamage(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/entity/player/Player;Lsfiomn/legendarysurvivaloverhaul/common/attachments/bodydamage/BodyDamageAttachment;II)V", at = @At("RETURN"))
    private static void ares_hud$restoreBodyDamagePose(GuiGraphics gui, Player player, BodyDamageAttachment bodyDamageAttachment, int width, int height, CallbackInfo callbackInfo) {
        gui.pose().popPose();
    }
}
