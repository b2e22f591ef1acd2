/*
 * Moves and scales the vanilla boss bar to its configured place by pushing a transformed pose at
 * the start of BossHealthOverlay.render and popping it at the end. The flag records whether the
 * head hook pushed, so the return hook pops only then; this keeps the pose stack balanced when the
 * config or window is missing.
 */
package com.tellelor.ares_hud.mixin;

import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.BossHealthOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BossHealthOverlay.class)
public abstract class BossHealthOverlayMixin {
    @Unique
    private boolean aresHud$bossBarPosePushed;

    @Inject(method = "render", at = @At("HEAD"))
    private void aresHud$pushBossBarPosition(GuiGraphics guiGraphics, CallbackInfo callbackInfo) {
        aresHud$bossBarPosePushed = false;
        if (!HudConfig.isConfigLoaded()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getWindow() == null) {
            return;
        }

        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        HudProperties properties = HudConfig.getBossBarProperties(screenWidth, screenHeight);
        int vanillaX = screenWidth / 2 - 91;
        int vanillaY = 3;
        // Clamped to 0.1–5 so that an extreme config value cannot collapse or blow up the bar.
        float scale = Math.max(0.1F, Math.min(5.0F, properties.scale));

        // Maps the vanilla bar's centre onto the configured centre: translate to the configured
        // centre, scale, then translate back by the vanilla centre. With a width of 400, the
        // vanilla centre is (200, 12.5); at scale 2, a point 10 px right of it lands 20 px right
        // of the configured centre.
        float vanillaCenterX = vanillaX + 91.0F;
        float vanillaCenterY = vanillaY + 9.5F;
        float configuredCenterX = properties.x + HudConfig.BOSS_BAR_UNSCALED_WIDTH * scale / 2.0F;
        float configuredCenterY = properties.y + HudConfig.BOSS_BAR_UNSCALED_HEIGHT * scale / 2.0F;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(configuredCenterX, configuredCenterY, 0.0F);
        guiGraphics.pose().scale(scale, scale, 1.0F);
        guiGraphics.pose().translate(-vanillaCenterX, -vanillaCenterY, 0.0F);
        aresHud$bossBarPosePushed = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void aresHud$popBossBarPosition(GuiGraphics guiGraphics, CallbackInfo callbackInfo) {
        if (aresHud$bossBarPosePushed) {
            guiGraphics.pose().popPose();
            aresHud$bossBarPosePushed = false;
        }
    }
}
