/*
 * Wraps a HUD's drawing so its dynamic visibility is applied, as a smoothstep-eased fade and an
 * optional slide in the configured direction. The id stack lets nested render calls for a HUD
 * already on it draw plainly. Only the outermost partly faded render goes through the opacity
 * capture.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Matrix4f;

/** Renders HUD content with its dynamic visibility animation applied. */
public final class HudDisplayRenderer {
    /**
     * Ids of HUDs whose render is in progress, innermost on top.
     */
    private static final Deque<String> RENDERING = new ArrayDeque<>();

    private HudDisplayRenderer() {}

    public static boolean isRendering(String id) {
        return RENDERING.contains(id);
    }

    public static void render(GuiGraphics graphics, String id, Runnable content) {
        render(graphics, id, HudDisplayController.visibility(id), content);
    }

    public static void render(GuiGraphics graphics, String id, float alpha, Runnable content) {
        // Re-entering a HUD that is already rendering, or full visibility, draws the content
        // unchanged.
        if (isRendering(id) || alpha >= 1F) {
            content.run();
            return;
        }
        if (alpha <= 0F) return;
        HudDisplaySettings settings = HudDisplayRegistry.runtimeSettings(id);
        // Smoothstep easing of the visibility value
        float eased = alpha * alpha * (3F - 2F * alpha);
        float fade = settings.animation.fades() ? eased : 1F;
        float distance = settings.animation.moves() && HudDisplayRegistry.supportsMovement(id)
            ? (1F - eased) * settings.distance
            : 0F;
        RENDERING.push(id);
        try {
            Runnable paintTranslated = () -> {
                // Batched draws are flushed before the pose and shader colour are captured, so
                // earlier drawing is not moved or recoloured.
                graphics.flush();
                float[] shaderColor = RenderSystem.getShaderColor().clone();
                graphics.pose().pushPose();
                try {
                    Matrix4f matrix = graphics.pose().last().pose();
                    matrix.translateLocal(
                        switch (settings.direction) {
                            case LEFT -> -distance;
                            case RIGHT -> distance;
                            default -> 0F;
                        },
                        switch (settings.direction) {
                            case UP -> -distance;
                            case DOWN -> distance;
                            default -> 0F;
                        },
                        0F
                    );
                    content.run();
                } finally {
                    try {
                        // Content drawn under the offset is flushed before the pose is popped and
                        // the colour is restored, even if the content throws.
                        graphics.flush();
                    } finally {
                        graphics.pose().popPose();
                        RenderSystem.setShaderColor(
                            shaderColor[0],
                            shaderColor[1],
                            shaderColor[2],
                            shaderColor[3]
                        );
                    }
                }
            };
            // Nested renders skip the opacity capture and only translate, leaving the fade to the
            // outermost capture.
            if (fade < 0.999F && RENDERING.size() == 1) {
                ExternalHudCapture.renderWithOpacity(graphics, fade, paintTranslated);
            } else {
                paintTranslated.run();
            }
        } finally {
            RENDERING.pop();
        }
    }
}
