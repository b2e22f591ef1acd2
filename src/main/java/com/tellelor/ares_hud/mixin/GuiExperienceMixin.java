/*
 * Holds back the experience bar's sprite draws and the level text while renderExperienceBar runs,
 * then replays them as the draw actions of two separate layers given to
 * ExternalHudManager.renderBuiltIn. The wrapping method puts two lists in fields, and the three
 * call-site wrappers add captured draw calls to those lists while they are non-null. The fields
 * are cleared before replay. Level text is only captured when its drawString runs inside that
 * wrapped call; anywhere else it draws at once.
 */
package com.tellelor.ares_hud.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.ExternalHudManager;
import com.tellelor.ares_hud.client.gui.VanillaGuiLayers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Defers the sprites drawn inside renderExperienceBar, then replays them through ExternalHudManager's
 * EXPERIENCE_BAR layer; the level text of renderExperienceLevel draws in its own EXPERIENCE_LEVEL layer.
 */
@Mixin(Gui.class)
public abstract class GuiExperienceMixin {
    /**
     * Non-null only while the wrapped renderExperienceBar is collecting, so it also serves as the
     * flag that a collection is in progress.
     */
    @Unique
    private List<Runnable> aresHud$experienceBarDraws;

    @Unique
    private List<Runnable> aresHud$experienceLevelDraws;

    @WrapMethod(method = "renderExperienceBar")
    private void aresHud$splitExperience(GuiGraphics graphics, int xLeft, Operation<Void> original) {
        // With no loaded config the bar draws as usual. A nested call made while already
        // collecting also draws directly instead of replacing the outer lists.
        if (!HudConfig.isConfigLoaded() || aresHud$experienceBarDraws != null) {
            original.call(graphics, xLeft);
            return;
        }

        List<Runnable> barDraws = new ArrayList<>(2);
        List<Runnable> levelDraws = new ArrayList<>(5);
        // The locals are kept so the replay lambdas can still reach the recorded draws after the
        // fields are reset.
        aresHud$experienceBarDraws = barDraws;
        aresHud$experienceLevelDraws = levelDraws;

        try {
            original.call(graphics, xLeft);
        } finally {
            // Cleared even if the original throws; otherwise later frames would keep adding to a
            // stale list and every later call would look nested.
            aresHud$experienceBarDraws = null;
            aresHud$experienceLevelDraws = null;
        }

        // Replays the bar sprites first and the level text second, keeping the original call order
        // inside each list. The replay uses the same GuiGraphics captured during collection.
        ExternalHudManager.renderBuiltIn(
                VanillaGuiLayers.EXPERIENCE_BAR,
                graphics,
                () -> barDraws.forEach(Runnable::run)
        );
        ExternalHudManager.renderBuiltIn(
                VanillaGuiLayers.EXPERIENCE_LEVEL,
                graphics,
                () -> levelDraws.forEach(Runnable::run)
        );
    }

    @WrapOperation(
            method = "renderExperienceBar",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;blitSprite(Lnet/minecraft/resources/ResourceLocation;IIII)V"
            )
    )
    private void aresHud$collectExperienceBar(
            GuiGraphics graphics,
            ResourceLocation sprite,
            int x,
            int y,
            int width,
            int height,
            Operation<Void> original
    ) {
        // Outside a collecting call the sprite is drawn immediately.
        if (aresHud$experienceBarDraws == null) {
            original.call(graphics, sprite, x, y, width, height);
        } else {
            // The lambda captures the arguments, so the replay draws exactly what this call would
            // have drawn.
            aresHud$experienceBarDraws.add(() -> original.call(graphics, sprite, x, y, width, height));
        }
    }

    @WrapOperation(
            method = "renderExperienceBar",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;blitSprite(Lnet/minecraft/resources/ResourceLocation;IIIIIIII)V"
            )
    )
    private void aresHud$collectExperienceProgress(
            GuiGraphics graphics,
            ResourceLocation sprite,
            int textureWidth,
            int textureHeight,
            int uPosition,
            int vPosition,
            int x,
            int y,
            int width,
            int height,
            Operation<Void> original
    ) {
        // Same deferral for the overload that also takes a texture size and UV offset. Both
        // overloads share the bar list, so their relative order is kept.
        if (aresHud$experienceBarDraws == null) {
            original.call(graphics, sprite, textureWidth, textureHeight, uPosition, vPosition, x, y, width, height);
        } else {
            aresHud$experienceBarDraws.add(() -> original.call(graphics, sprite, textureWidth, textureHeight, uPosition, vPosition, x, y, width, height));
        }
    }

    @WrapOperation(
            method = "renderExperienceLevel",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I"
            )
    )
    private int aresHud$collectExperienceLevel(
            GuiGraphics graphics,
            Font font,
            String text,
            int x,
            int y,
            int color,
            boolean dropShadow,
            Operation<Integer> original
    ) {
        if (aresHud$experienceLevelDraws == null) {
            return original.call(graphics, font, text, x, y, color, dropShadow);
        }
        aresHud$experienceLevelDraws.add(() -> original.call(graphics, font, text, x, y, color, dropShadow));
        // drawString's result must still be returned while the draw is deferred, so the end x is
        // computed as x plus the text width: text at x = 100 that is 11 pixels wide returns 111.
        return x + font.width(text);
    }
}
