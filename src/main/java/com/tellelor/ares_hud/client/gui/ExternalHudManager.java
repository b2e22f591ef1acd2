/*
 * Wraps GUI layers so each can be hidden, offset or scaled per hotbar type, and measured while the
 * editor is active. register records each wrapped id in a LayerInfo and returns a wrapper layer.
 * Outside the editor the wrapper routes through HudDisplayRenderer, and from there into render,
 * which chooses between passing the draw through, hiding it, capturing it for measurement, or
 * drawing it under a pose transform. renderBuiltIn sends callers' own draws down the same path.
 * The static rendering flag marks a wrapped draw in progress, so a layer reached during it is
 * drawn unchanged. observeLayer copies each known layer's cancellation state from the render
 * event.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.AresHud;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.compat.GoetyCompat;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

@EventBusSubscriber(modid = "ares_hud", value = Dist.CLIENT)
public final class ExternalHudManager {
    /**
     * A LinkedHashMap keeps layers() in first-registration order. Entries are added but never
     * removed.
     */
    private static final Map<ResourceLocation, LayerInfo> LAYERS = new LinkedHashMap<>();
    /**
     * canTransform rejects these full ids, so render draws them as they are.
     */
    private static final Set<String> EXISTING_ADAPTERS = Set.of(
            "legendarysurvivaloverhaul:temperature",
            "legendarysurvivaloverhaul:wetness",
            "legendarysurvivaloverhaul:body_damage",
            "minecraft:boss_overlay"
    );
    /**
     * These minecraft paths can still be hidden through config, but are never offset or scaled.
     */
    private static final Set<String> VISIBILITY_ONLY = Set.of(
            "chat",
            "camera_overlays",
            "screen_effects",
            "vignette",
            "sleep_overlay"
    );
    /**
     * Set around capture and transformed draws, then cleared in finally blocks, so nested calls to
     * render fall straight through to the original layer.
     */
    private static boolean rendering;

    private ExternalHudManager() {
    }

    public static LayeredDraw.Layer register(ResourceLocation id, LayeredDraw.Layer original) {
        // The mod's own layers and ignored layers come back unwrapped and are not recorded in
        // LAYERS.
        if (id.getNamespace().equals("ares_hud") || ignoredLayer(id)) return original;
        LAYERS.computeIfAbsent(id, LayerInfo::new);
        return (graphics, delta) -> {
            // The Goety layer is skipped entirely while its compat replaces the native HUD for the
            // current hotbar type.
            if (id.equals(GoetyCompat.HUD_ID) && GoetyCompat.replacesNativeHud(HudConfig.getHotbarType())) return;
            if (ExternalHudEditor.active() || !HudConfig.isConfigLoaded()) {
                render(id, original, graphics, delta);
                return;
            }

            HudDisplayRenderer.render(graphics, HudDisplayRegistry.layerId(id), () -> render(id, original, graphics, delta));
        };
    }

    public static void registerBuiltIn(ResourceLocation id) {
        LAYERS.computeIfAbsent(id, LayerInfo::new);
    }

    public static void renderBuiltIn(ResourceLocation id, GuiGraphics graphics, Runnable render) {
        // Adapts the runnable into a layer. DeltaTracker.ZERO is passed because the adapter
        // ignores the delta.
        LayeredDraw.Layer layer = (guiGraphics, deltaTracker) -> render.run();

        if (ExternalHudEditor.active()) {
            render(id, layer, graphics, net.minecraft.client.DeltaTracker.ZERO);
            return;
        }

        HudDisplayRenderer.render(graphics, id.toString(), () -> render(id, layer, graphics, net.minecraft.client.DeltaTracker.ZERO));
    }

    public static Collection<LayerInfo> layers() {
        return LAYERS.values();
    }

    public static boolean protectedLayer(ResourceLocation id) {
        return EXISTING_ADAPTERS.contains(id.toString());
    }

    public static boolean ignoredLayer(ResourceLocation id) {
        if (id.getNamespace().equals("legendarysurvivaloverhaul") && id.getPath().equals("temperature_overlay")) return true;
        if (!id.getNamespace().equals("minecraft")) return false;
        return switch (id.getPath()) {
            case "crosshair", "debug_overlay", "spectator_tooltip", "demo_overlay" -> true;
            default -> false;
        };
    }

    public static boolean canTransform(ResourceLocation id) {
        // Only the minecraft namespace is checked against VISIBILITY_ONLY, so minecraft:chat is
        // not transformable, but a "chat" path in another namespace is.
        return !ignoredLayer(id) && !protectedLayer(id) && (!id.getNamespace().equals("minecraft") || !VISIBILITY_ONLY.contains(id.getPath()));
    }

    public static void endEditing() {
        ExternalHudEditor.end();
    }

    /**
     * LOWEST priority with receiveCanceled means this runs after other listeners and also sees
     * events they cancelled, so it records the final state.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void observeLayer(RenderGuiLayerEvent.Pre event) {
        LayerInfo info = LAYERS.get(event.getName());
        if (info != null) info.cancelled = event.isCanceled();
    }

    private static void render(ResourceLocation id, LayeredDraw.Layer original, GuiGraphics graphics, DeltaTracker delta) {
        if (rendering || !HudConfig.isConfigLoaded()) {
            original.render(graphics, delta);
            return;
        }

        LayerInfo info = LAYERS.get(id);
        // Records that the layer has reached this point at least once. Nothing here resets it.
        info.invoked = true;
        if (ExternalHudEditor.active()) {
            ExternalHudEditor.State state = ExternalHudEditor.state(id);
            // In the editor, a layer that cannot be edited still draws unless its config is
            // managed and hidden and the editor does not exclude it.
            if (state == null || !canTransform(id)) {
                ExternalHudConfig.Entry config = ExternalHudConfig.get(HudConfig.getHotbarType(), id.toString());
                if (!config.managed || !config.hidden || ExternalHudEditor.excluded(id, HudConfig.getHotbarType())) {
                    original.render(graphics, delta);
                }
            } else {
                // acquireCapture decides whether this pass also measures the layer's drawn area.
                boolean measure = ExternalHudEditor.acquireCapture(state);
                rendering = true;
                try {
                    capture(id, original, graphics, delta, state.entry, info, measure);
                } finally {
                    rendering = false;
                }
            }
            return;
        }

        ExternalHudConfig.Entry config = ExternalHudConfig.get(HudConfig.getHotbarType(), id.toString());
        if (!config.managed || ExternalHudEditor.excluded(id, HudConfig.getHotbarType())) {
            original.render(graphics, delta);
            return;
        }

        // A managed, hidden and not excluded layer draws nothing at all.
        if (config.hidden) return;
        if (!canTransform(id)) {
            original.render(graphics, delta);
            return;
        }

        rendering = true;
        try {
            // With zero offset and a scale of 1, the layer draws directly, skipping the flush and
            // pose work of drawTransformed.
            if (config.offsetX == 0 && config.offsetY == 0 && config.scale == 1.0F) original.render(graphics, delta);
            else drawTransformed(id, original, graphics, delta, config);
        } finally {
            rendering = false;
        }
    }

    private static void capture(
            ResourceLocation id,
            LayeredDraw.Layer original,
            GuiGraphics graphics,
            DeltaTracker delta,
            ExternalHudConfig.Entry config,
            LayerInfo info,
            boolean measure
    ) {
        // Before measuring a layer that has no snapshot yet, its example bounds are applied first,
        // so a layer that draws nothing still ends up with bounds.
        if (measure && !ExternalHudCapture.hasSnapshot(id) && ExternalHudExamples.hasExample(id)) {
            updateBounds(config, ExternalHudExamples.boundsAtRender(id, graphics.guiWidth(), graphics.guiHeight()), graphics.guiWidth(), graphics.guiHeight());
        }

        ExternalHudCapture.Session session;
        try {
            session = ExternalHudCapture.begin(graphics);
        } catch (RuntimeException ex) {
            // The warning is logged only on the first failure, because measurement stays "failed"
            // after that. The layer still draws normally.
            if (!info.measurement.equals("failed")) AresHud.LOGGER.warn("Cannot measure HUD {}", id, ex);
            info.measurement = "failed";
            original.render(graphics, delta);
            return;
        }

        try {
            original.render(graphics, delta);
            // Flushing emits the buffered draws so the capture holds them before measure reads it.
            graphics.flush();
            if (!measure) return;
            try {
                ExternalHudConfig.Bounds measured = ExternalHudCapture.measure(id);
                // measurement becomes "empty" when nothing was drawn and "measured" otherwise.
                // Only a non-null result updates the config and the preview.
                info.measurement = measured == null ? "empty" : "measured";
                if (measured != null) {
                    updateBounds(config, measured, graphics.guiWidth(), graphics.guiHeight());
                    ExternalHudCapture.setPreview(id, measured);
                }
            } catch (RuntimeException ex) {
                info.measurement = "failed";
                AresHud.LOGGER.warn("Cannot read HUD bounds for {}", id, ex);
            }
        } finally {
            // The session is ended on every path, including when measuring is skipped or throws.
            ExternalHudCapture.end(graphics, session);
        }
    }

    /**
     * Scales around the config bounds' top-left corner, then adds the offset. With origin (100,
     * 50), scale 2 and zero offset, (100, 50) stays put and (110, 50) moves to (120, 50).
     */
    private static void drawTransformed(ResourceLocation id, LayeredDraw.Layer original, GuiGraphics graphics, DeltaTracker delta, ExternalHudConfig.Entry config) {
        // Flushing on both sides keeps the layer's batched draws inside the window where the pose
        // is pushed and the shader color is saved and restored.
        graphics.flush();
        float[] savedShaderColor = RenderSystem.getShaderColor().clone();
        float originX = config.bounds == null ? 0.0F : config.bounds.x() * graphics.guiWidth();
        float originY = config.bounds == null ? 0.0F : config.bounds.y() * graphics.guiHeight();
        graphics.pose().pushPose();
        try {
            if (com.tellelor.ares_hud.client.gui.BuffHudLayer.isLayer(id)) {
                // The local variants pre-multiply, so the same scale-about-origin applies after
                // any transform already on the stack, not before it as in the else branch.
                graphics.pose().last().pose()
                        .translateLocal(-originX, -originY, 0)
                        .scaleLocal(config.scale, config.scale, 1)
                        .translateLocal(config.offsetX + originX, config.offsetY + originY, 0);
            } else {
                graphics.pose().translate(config.offsetX + originX, config.offsetY + originY, 0);
                graphics.pose().scale(config.scale, config.scale, 1);
                graphics.pose().translate(-originX, -originY, 0);
            }
            original.render(graphics, delta);
        } finally {
            try {
                graphics.flush();
            } finally {
                graphics.pose().popPose();
                RenderSystem.setShaderColor(savedShaderColor[0], savedShaderColor[1], savedShaderColor[2], savedShaderColor[3]);
            }
        }
    }

    /**
     * Changing the origin by Δ moves a scaled layer by Δ·(1 - scale), so the offset gains Δ·(scale
     * - 1) to keep it in place. With scale 2, width 400 and x moving from 0.1 to 0.2, offsetX
     * grows by 40. At scale 1 nothing changes, and missing old bounds count as 0.
     */
    public static void updateBounds(ExternalHudConfig.Entry config, ExternalHudConfig.Bounds newBounds, int width, int height) {
        float oldX = config.bounds == null ? 0.0F : config.bounds.x();
        float oldY = config.bounds == null ? 0.0F : config.bounds.y();
        config.offsetX += (newBounds.x() - oldX) * width * (config.scale - 1.0F);
        config.offsetY += (newBounds.y() - oldY) * height * (config.scale - 1.0F);
        config.bounds = newBounds;
        config.sanitize();
    }

    /**
     * Per-layer status shared with callers of layers(). cancelled comes from observeLayer, invoked
     * from render, and measurement is one of "unmeasured", "empty", "measured" or "failed".
     */
    public static final class LayerInfo {
        public final ResourceLocation id;
        public boolean cancelled;
        public boolean invoked;
        public String measurement = "unmeasured";

        private LayerInfo(ResourceLocation id) {
            this.id = id;
        }
    }
}
