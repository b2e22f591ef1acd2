/*
 * Reads Homeostatic's thirst and temperature data and the hydration values of drinkable items into
 * small records for HUD rendering. Every public method first checks whether Homeostatic is loaded.
 * When it is not, it returns a neutral result: a full water level of 20, false, or null.
 */
package com.tellelor.ares_hud.compat;

import homeostatic.common.Hydration;
import homeostatic.common.attachments.WaterData;
import homeostatic.common.effect.HomeostaticEffects;
import homeostatic.platform.Services;
import homeostatic.util.TempHelper;
import homeostatic.util.WaterHelper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Safely extracts Homeostatic data for HUD rendering.
 */
public final class HomeostaticCompat {
    private HomeostaticCompat() {}

    public record HomeostaticThirstData(
        float waterLevel,
        float saturation,
        float exhaustion,
        boolean hasThirst
    ) {}

    /**
     * Returns a water level of 20 with zero saturation and exhaustion and no thirst when
     * Homeostatic is absent or the player has no water data. A missing mod therefore looks like a
     * full bar, not an empty one.
     */
    public static HomeostaticThirstData getThirstData(Player player) {
        if (!AresHudCompatManager.isHomeostaticLoaded) {
            return new HomeostaticThirstData(20f, 0f, 0f, false);
        }
        return WaterData.getData(player)
            .map(data -> new HomeostaticThirstData(
                data.getWaterLevel(),
                data.getWaterSaturationLevel(),
                data.getWaterExhaustionLevel(),
                player.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HomeostaticEffects.THIRST))
            ))
            .orElseGet(() -> new HomeostaticThirstData(20f, 0f, 0f, false));
    }

    /**
     * Counts the temperature as abnormal when the second value of the core temperature's range
     * step is above zero. A player with no temperature data counts as normal.
     */
    public static boolean isTemperatureVisuallyAbnormal(Player player) {
        if (!AresHudCompatManager.isHomeostaticLoaded) {
            return false;
        }

        return Services.PLATFORM.getTemperatureData(player)
            .map(data -> TempHelper.getBodyTemperatureRangeStep(data.getCoreTemperature()).getB() > 0)
            .orElse(false);
    }

    /**
     * Drink preview: hydration is a whole number and saturation a float, as taken from
     * Homeostatic's Hydration record.
     */
    public record HomeostaticDrinkPreview(int hydration, float saturation, boolean hasThirst) {}

    /**
     * Preview hydration values for a drinkable item stack.
     * Returns null if the item is not recognized as drinkable by Homeostatic.
     */
    public static HomeostaticDrinkPreview getDrinkPreview(ItemStack stack) {
        // An empty stack returns null before any lookup, so callers must handle null as "not a
        // drink".
        if (!AresHudCompatManager.isHomeostaticLoaded || stack.isEmpty()) return null;

        Hydration hydration = WaterHelper.getItemHydration(stack);
        if (hydration == null) return null;

        // hasThirst is always reported as false for Homeostatic drinks.
        return new HomeostaticDrinkPreview(
            hydration.amount(),
            hydration.saturation(),
            false
        );
    }
}
