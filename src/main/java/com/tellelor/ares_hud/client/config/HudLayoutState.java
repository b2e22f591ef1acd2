/*
 * Converts a LayoutConfigData to and from a Gson JSON tree of its non-private, non-static,
 * non-transient fields. validate checks incoming layout JSON on a throwaway candidate built from
 * defaults, so the live layout is never changed by a failed check. It overlays the data,
 * normalizes legacy and automatic values, and checks ranges and required options. It returns the
 * normalized tree or throws IllegalArgumentException.
 */
package com.tellelor.ares_hud.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

final class HudLayoutState {
    /**
     * Shared for capture; apply builds its own Gson each call because its InstanceCreator is bound
     * to the target layout.
     */
    private static final Gson GSON = builder().create();

    private HudLayoutState() {
    }

    private static GsonBuilder builder() {
        return new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.STATIC,
                Modifier.TRANSIENT);
    }

    static JsonObject capture(LayoutConfigData layout) {
        return GSON.toJsonTree(layout).getAsJsonObject();
    }

    /**
     * The InstanceCreator hands Gson the existing object, so the data is written into that
     * instance, and fields missing from the JSON keep their current values.
     */
    static void apply(LayoutConfigData layout, JsonObject data) {
        builder().registerTypeAdapter(LayoutConfigData.class, (InstanceCreator<LayoutConfigData>) type -> layout)
                .create().fromJson(data, LayoutConfigData.class);
        // Cached automatic bounds may no longer match the newly applied fields.
        layout.invalidateAutomaticBounds();
    }

    static JsonObject validate(HotbarType hotbarType, JsonObject data) {
        if (data == null) {
            throw new IllegalArgumentException("Missing layout");
        }
        // A new spec builder keeps the candidate apart from the live configuration.
        LayoutConfigData candidate = new LayoutConfigData(new ModConfigSpec.Builder(), hotbarType);
        // Defaults fill every field that the incoming JSON leaves out.
        candidate.resetToDefaults();
        apply(candidate, data);
        // Normalization runs before the checks, so legacy or automatic values are judged in their
        // converted form.
        candidate.normalizeLegacyHorizontalOffhandHeight();
        candidate.centerBounds = HudConfig.normalizeCenterHudBounds(hotbarType, candidate.centerBounds);
        candidate.normalizeAutomaticBounds(HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT);
        for (HudRelativeBounds bounds : Arrays.asList(candidate.hotbarBounds, candidate.offhandBounds,
                candidate.centerBounds, candidate.bossBarBounds, candidate.xpBounds,
                candidate.statusValueBounds, candidate.flaskBounds, candidate.temperatureBounds,
                candidate.bodyDamageBounds, candidate.wetnessBounds)) {
            validateBounds(bounds);
        }
        // Each per-slot or per-group array must have exactly one entry per enum constant.
        validateBounds(candidate.centerSlotBounds, BarSlot.values().length);
        validateBounds(candidate.dynamicBarBounds, DynamicStatusBar.values().length);
        validateBounds(candidate.auxiliaryGroupBounds, AuxiliaryHudGroup.values().length);
        if (candidate.barSlots == null || candidate.barSlots.length != BarSlot.values().length
                || Arrays.stream(candidate.barSlots).anyMatch(java.util.Objects::isNull)
                || candidate.finalityHotbarLayout == null || candidate.centerHudLayoutMode == null
                || candidate.hotbarAppearance == null || candidate.staminaSource == null
                || candidate.manaSource == null || candidate.thirstBarMode == null
                || candidate.mainHandOffsets == null) {
            throw new IllegalArgumentException("Invalid layout options");
        }
        if (candidate.paddingHoriz < 0 || candidate.paddingHoriz > 50 || candidate.paddingVert < 0
                || candidate.paddingVert > 50 || Math.abs((long) candidate.paddingHorizGuiOffset) > 10_000) {
            throw new IllegalArgumentException("Invalid spacing");
        }
        for (int offset : List.of(candidate.mainHandOffsets.x, candidate.mainHandOffsets.y,
                candidate.mainHandOffsets.xSelected, candidate.mainHandOffsets.ySelected)) {
            if (Math.abs((long) offset) > 32_768) {
                throw new IllegalArgumentException("Invalid item offset");
            }
        }
        // Returns the normalized candidate rather than the input, so callers store canonical JSON.
        return capture(candidate);
    }

    private static void validateBounds(HudRelativeBounds[] values, int expected) {
        if (values == null || values.length != expected) {
            throw new IllegalArgumentException("Invalid layout groups");
        }
        for (HudRelativeBounds bounds : values) {
            validateBounds(bounds);
        }
    }

    /**
     * Positions must be finite within ±100, the scale must lie in (0, 100], and any automatic
     * anchor must report itself valid.
     */
    private static void validateBounds(HudRelativeBounds bounds) {
        if (bounds == null || !Float.isFinite(bounds.relativeX) || !Float.isFinite(bounds.relativeY)
                || !Float.isFinite(bounds.baseScale) || Math.abs(bounds.relativeX) > 100.0F
                || Math.abs(bounds.relativeY) > 100.0F || bounds.baseScale <= 0.0F || bounds.baseScale > 100.0F) {
            throw new IllegalArgumentException("Invalid HUD bounds");
        }
        if (bounds.automaticAnchor != null && !bounds.automaticAnchor.valid()) {
            throw new IllegalArgumentException("Invalid automatic HUD anchor");
        }
    }
}
