/*
 * Entry points HUD drawing code calls so an element is drawn with its configured show or hide
 * animation. The render methods look up a visibility and pass the drawing to HudDisplayRenderer
 * under the element's display id. beginExternal and endExternal bracket arbitrary drawing,
 * applying fade through an optional capture and slide through a pose translation. A shared alpha
 * stack multiplies nested opacity layers, and the getAlpha and applyAlpha methods let drawing code
 * scale its colors by the current product.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Matrix4f;

public final class DynamicHudRenderContext {
    /**
     * getAlpha multiplies every layer on this stack, and an empty stack yields 1. beginExternal
     * pushes a layer and endExternal pops it.
     */
    private static final Deque<Float> ALPHA_STACK = new ArrayDeque<>();

    private DynamicHudRenderContext() {
    }

    public static void render(GuiGraphics guiGraphics, DynamicHudElement element, Runnable renderer) {
        render(guiGraphics, element, null, null, renderer);
    }

    public static void render(
            GuiGraphics guiGraphics,
            DynamicHudElement element,
            HotbarType hotbarType,
            BarSlot slot,
            Runnable renderer
    ) {
        // hotbarType and slot are null when the short overload is used.
        float visibility = DynamicHudController.getVisibility(element, hotbarType, slot);
        HudDisplayRenderer.render(
                guiGraphics,
                HudDisplayRegistry.id(element, slot),
                visibility,
                renderer
        );
    }

    public static void renderAtVisibility(
            GuiGraphics guiGraphics,
            DynamicHudElement element,
            float visibility,
            Runnable renderer
    ) {
        // The visibility is recorded even when it is zero, so the controller also learns about
        // hidden elements before drawing is skipped.
        DynamicHudController.recordCenterHudVisibility(element, visibility);
        if (visibility <= 0.0F) {
            return;
        }
        HudDisplayRenderer.render(
                guiGraphics,
                HudDisplayRegistry.id(element),
                visibility,
                renderer
        );
    }

    public static float getAlpha() {
        float alpha = 1.0F;
        for (float layerAlpha : ALPHA_STACK) {
            alpha *= layerAlpha;
        }
        return alpha;
    }

    /**
     * The color is packed as ARGB, and an alpha byte of 0 is treated as 255, so plain 0xRRGGBB
     * values count as opaque. Example: 0x00FF0000 with a stack product of 0.5 gives 255 * 0.5 =
     * 127.5, which rounds to 128, so the result is 0x80FF0000.
     */
    public static int applyAlpha(int color) {
        int originalAlpha = color >>> 24;
        if (originalAlpha == 0) {
            originalAlpha = 255;
        }
        int alpha = Math.round(originalAlpha * getAlpha());
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static float applyAlpha(float alpha) {
        return alpha * getAlpha();
    }

    public static ExternalRenderState beginExternal(GuiGraphics guiGraphics, DynamicHudElement element) {
        String id = HudDisplayRegistry.id(element);
        // Visibility is forced to 1 while the external editor is active or while
        // HudDisplayRenderer is already rendering this id.
        float visibility = ExternalHudEditor.active() || HudDisplayRenderer.isRendering(id)
                ? 1.0F : HudDisplayController.visibility(id);
        if (visibility <= 0.0F) {
            return null;
        }

        HudDisplaySettings settings = HudDisplayRegistry.runtimeSettings(id);
        // Smoothstep easing: 0.5 stays 0.5, and 0.25 becomes 0.15625, so the motion starts and
        // ends slowly.
        float eased = visibility * visibility * (3.0F - 2.0F * visibility);
        float opacity = settings.animation.fades() ? eased : 1.0F;
        float distance = settings.animation.moves() ? (1.0F - eased) * settings.distance : 0.0F;
        guiGraphics.flush();
        // A snapshot of the shader color, which endExternal restores afterwards.
        float[] color = RenderSystem.getShaderColor().clone();
        ExternalHudCapture.Session capture = null;
        // Capture only happens when the result is visibly translucent. If starting the capture
        // fails, the element is drawn at full opacity instead of the whole call failing.
        if (opacity < 0.999F) {
            try {
                capture = ExternalHudCapture.begin(guiGraphics);
            } catch (RuntimeException exception) {
                opacity = 1.0F;
            }
        }
        guiGraphics.pose().pushPose();
        Matrix4f pose = guiGraphics.pose().last().pose();
        float horizontalOffset = switch (settings.direction) {
            case LEFT -> -distance;
            case RIGHT -> distance;
            default -> 0.0F;
        };
        float verticalOffset = switch (settings.direction) {
            case UP -> -distance;
            case DOWN -> distance;
            default -> 0.0F;
        };
        // translateLocal applies the offset after the existing transform, so the slide distance is
        // in screen units and is not scaled by the current pose.
        pose.translateLocal(horizontalOffset, verticalOffset, 0.0F);
        // A neutral layer of 1.0 is pushed because fading comes from the captured texture, not
        // from per-draw alpha.
        ALPHA_STACK.push(1.0F);
        return new ExternalRenderState(capture, opacity, color);
    }

    /**
     * A null state means beginExternal returned early and pushed nothing. The finally block undoes
     * the stack push, the pose push and the shader color even if ending the capture throws. The
     * captured texture is drawn only after that cleanup has run without error.
     */
    public static void endExternal(GuiGraphics guiGraphics, ExternalRenderState state) {
        if (state == null) {
            return;
        }
        try {
            if (state.capture != null) {
                ExternalHudCapture.end(guiGraphics, state.capture);
            } else {
                guiGraphics.flush();
            }
        } finally {
            ALPHA_STACK.pop();
            guiGraphics.pose().popPose();
            RenderSystem.setShaderColor(state.color[0], state.color[1], state.color[2], state.color[3]);
        }
        if (state.capture != null) {
            ExternalHudCapture.drawOpacityTarget(guiGraphics, state.opacity);
        }
    }

    public static final class ExternalRenderState {
        private final ExternalHudCapture.Session capture;
        private final float opacity;
        private final float[] color;

        private ExternalRenderState(ExternalHudCapture.Session capture, float opacity, float[] color) {
            this.capture = capture;
            this.opacity = opacity;
            this.color = color;
        }
    }
}
