/*
 * Runs an editing session over other mods' HUD layers for one hotbar preset, holding a working
 * copy of each eligible layer's saved config and controlling when each layer may be captured for
 * measuring. begin ends any earlier session and then calls discover, which adds one State per
 * eligible layer and seeds its bounds from a stored snapshot, an example, or a fallback example
 * position. acquireCapture allows at most one capture per frame, none while the user is
 * interacting, and one attempt per layer unless remeasure named that layer; nextFrame resets the
 * per-frame flag. commit copies the working entry into the saved config, and reset returns a layer
 * to its defaults and queues a remeasure.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.ManaSource;
import com.tellelor.ares_hud.client.events.AresHudEvents;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.GoetyCompat;
import com.tellelor.ares_hud.compat.PeakStaminaCompat;
import com.tellelor.ares_hud.compat.ThirstCompat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ExternalHudEditor {
    /**
     * Working state per layer id, kept in insertion order; discover uses its size as the fallback
     * example index.
     */
    private static final Map<ResourceLocation, State> STATES = new LinkedHashMap<>();

    private static HotbarType preset;
    private static boolean active;
    private static ResourceLocation requestedCapture;
    private static boolean capturedThisFrame;
    private static boolean interacting;

    private ExternalHudEditor() {
    }

    /**
     * The checks run in order and the first one that matches decides the result, so the
     * layer-specific checks take precedence over the ares_hud namespace and protected-layer rule.
     */
    public static boolean excluded(ResourceLocation id, HotbarType preset) {
        if (FoodBagCooldownHud.isLayer(id)) {
            return !FoodBagCooldownHud.supported();
        }

        if (ExternalHudManager.ignoredLayer(id)) {
            return true;
        }

        if (id.toString().equals("peakstamina:stamina") && AresHudCompatManager.isPeakStaminaLoaded) {
            return PeakStaminaCompat.replacesNativeHud(preset);
        }

        if (id.equals(GoetyCompat.HUD_ID)) {
            return GoetyCompat.replacesNativeHud(preset);
        }

        if (SelectedItemNameHud.isLayer(id)) {
            return !HudConfig.isXpBarEnabled(preset);
        }

        if (BuffHudLayer.isLayer(id)) {
            return HudConfig.isCenterHudSeparate(preset);
        }

        // Own and protected layers are never edited as external layers
        if (id.getNamespace().equals("ares_hud") || ExternalHudManager.protectedLayer(id)) {
            return true;
        }

        if (AresHudEvents.shouldReplaceLayer(id, preset)) {
            return true;
        }

        // Within these namespaces, only the listed paths can be excluded; any other path falls
        // through to false.
        return switch (id.getNamespace()) {
            case "irons_spellbooks" -> id.getPath().equals("mana_overlay") && HudConfig.shouldHideNativeManaOverlayForSource(
                    preset,
                    ManaSource.IRONS_SPELLBOOKS,
                    true,
                    false
            );
            case "legendarysurvivaloverhaul" -> switch (id.getPath()) {
                case "health_overhaul" -> HudConfig.shouldReplaceNativeBar(preset, BarType.HEALTH);
                case "cold_hunger" -> HudConfig.shouldReplaceNativeBar(preset, BarType.FOOD);
                case "thirst" -> ThirstCompat.shouldHideNativeOverlay(preset);
                default -> false;
            };
            default -> {
                if (id.toString().equals("ars_nouveau:mana_hud")) {
                    yield HudConfig.shouldHideNativeManaOverlayForSource(preset, ManaSource.ARS_NOUVEAU, true, false);
                }

                yield false;
            }
        };
    }

    /**
     * Calls end first, so states and capture textures from an earlier session are dropped before
     * the new preset is loaded.
     */
    public static void begin(HotbarType newPreset, int width, int height) {
        end();
        preset = newPreset;
        active = true;
        capturedThisFrame = false;
        interacting = false;
        discover(width, height);
    }

    public static void discover(int width, int height) {
        if (!active) {
            return;
        }

        if (AresHudCompatManager.isPeakStaminaLoaded) {
            PeakStaminaCompat.refreshEditorLayout(width, height);
        }

        for (var layer : ExternalHudManager.layers()) {
            // A layer that already has a state is skipped, so calling discover again adds only new
            // layers and leaves existing edits alone.
            if (excluded(layer.id, preset) || STATES.containsKey(layer.id)) {
                continue;
            }

            var saved = ExternalHudConfig.get(preset, layer.id.toString());
            var snapshotBounds = ExternalHudCapture.snapshotBounds(layer.id);
            // The saved entry is copied, so edits do not reach the config until commit.
            var state = new State(layer, copy(saved));

            // Bounds come from the stored snapshot first, then from the example at index 0. If
            // neither sets them, the example is placed using the current number of states as its
            // index.
            if (snapshotBounds != null) {
                ExternalHudManager.updateBounds(state.entry, snapshotBounds, width, height);
            } else if (ExternalHudExamples.hasExample(layer.id)) {
                ExternalHudManager.updateBounds(state.entry,
                        ExternalHudExamples.bounds(layer.id, width, height, 0), width, height);
            }

            if (state.entry.bounds == null) {
                state.entry.bounds = ExternalHudExamples.bounds(layer.id, width, height, STATES.size());
            }

            STATES.put(layer.id, state);
        }
    }

    public static boolean active() {
        return active;
    }

    public static List<State> states() {
        return List.copyOf(STATES.values());
    }

    public static State state(ResourceLocation id) {
        return STATES.get(id);
    }

    public static boolean hasPreview(State state) {
        return ExternalHudCapture.hasSnapshot(state.layer.id) || ExternalHudExamples.hasExample(state.layer.id);
    }

    public static boolean acquireCapture(State state) {
        // Refused when there is no state, a capture has already been granted this frame, the user
        // is interacting, or the layer cannot be transformed.
        if (state == null || capturedThisFrame || interacting || !ExternalHudManager.canTransform(state.layer.id)) {
            return false;
        }

        boolean priority = state.layer.id.equals(requestedCapture);

        // A layer that already has an attempt is refused unless remeasure named it; granting the
        // named layer consumes the request.
        if (!priority && state.attempts > 0) {
            return false;
        }

        if (priority) {
            requestedCapture = null;
        }

        capturedThisFrame = true;
        state.attempts++;
        return true;
    }

    /**
     * Reopens the one-capture-per-frame allowance and records whether captures should be held back
     * this frame.
     */
    public static void nextFrame(boolean interactionActive) {
        capturedThisFrame = false;
        interacting = interactionActive;
    }

    public static void remeasure(ResourceLocation id) {
        requestedCapture = id;
    }

    /**
     * Does nothing when saving is not allowed; the entry is marked managed and sanitised, then
     * copied into the object that ExternalHudConfig.get returns.
     */
    public static void commit(State state) {
        if (!ExternalHudConfig.canSave()) {
            return;
        }

        state.entry.managed = true;
        state.entry.sanitize();
        assign(ExternalHudConfig.get(preset, state.layer.id.toString()), state.entry);
    }

    public static void reset(State state, int width, int height) {
        if (!ExternalHudConfig.canSave()) {
            return;
        }

        // The hidden flag survives the reset; everything else comes from the preset defaults.
        boolean wasHidden = state.entry.hidden;
        ExternalHudConfig.reset(preset, state.layer.id.toString());
        assign(state.entry, ExternalHudConfig.defaults(preset, state.layer.id.toString()));
        state.entry.hidden = wasHidden;
        state.entry.managed = true;
        commit(state);
        // After committing, bounds come from the snapshot if there is one, otherwise from the
        // example at index 0.
        state.entry.bounds = ExternalHudCapture.snapshotBounds(state.layer.id);

        if (state.entry.bounds == null) {
            state.entry.bounds = ExternalHudExamples.bounds(state.layer.id, width, height, 0);
        }
        state.layer.measurement = "unmeasured";

        // Every layer's attempt count is cleared, so each may be captured once more, and remeasure
        // gives this layer priority.
        for (var layerState : STATES.values()) {
            layerState.attempts = 0;
        }

        remeasure(state.layer.id);
    }

    public static void end() {
        active = false;
        requestedCapture = null;
        STATES.clear();
        ExternalHudCapture.release();
    }

    public static void clearSession() {
        active = false;
        requestedCapture = null;
        STATES.clear();
        ExternalHudCapture.release();
    }

    private static ExternalHudConfig.Entry copy(ExternalHudConfig.Entry source) {
        var result = new ExternalHudConfig.Entry();
        assign(result, source);
        return result;
    }

    /**
     * The fields are copied one by one; bounds is shared by reference, not duplicated.
     */
    private static void assign(ExternalHudConfig.Entry target, ExternalHudConfig.Entry source) {
        target.managed = source.managed;
        target.hidden = source.hidden;
        target.offsetX = source.offsetX;
        target.offsetY = source.offsetY;
        target.scale = source.scale;
        target.bounds = source.bounds;
    }

    public static final class State {
        public final ExternalHudManager.LayerInfo layer;
        public final ExternalHudConfig.Entry entry;
        /**
         * The number of captures granted to this layer; acquireCapture refuses more than one
         * unless a remeasure was requested.
         */
        private int attempts;

        private State(ExternalHudManager.LayerInfo layer, ExternalHudConfig.Entry entry) {
            this.layer = layer;
            this.entry = entry;
        }
    }
}
