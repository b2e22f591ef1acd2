/*
 * Routes a stamina request to one compat class, chosen by the configured StaminaSource and the
 * matching loaded flag in AresHudCompatManager. Results come back as a StaminaData record, which
 * also formats the label and computes bar fractions.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.StaminaSource;

import java.util.Locale;

import net.minecraft.world.entity.player.Player;

/**
 * Unified access to every supported stamina-like system. Each source is only read when
 * its mod is loaded.
 */
public final class StaminaCompat {
    private StaminaCompat() {
    }

    /**
     * stableMaxValue is the full bar length, and maxValue may be smaller to mark the usable part.
     * The shorter constructors default bonusValue to 0 and stableMaxValue to maxValue.
     */
    public record StaminaData(float value, float maxValue, float bonusValue, float stableMaxValue) {
        public StaminaData(float value, float maxValue) {
            this(value, maxValue, 0F);
        }

        public StaminaData(float value, float maxValue, float bonusValue) {
            this(value, maxValue, bonusValue, maxValue);
        }

        public String displayText() {
            // For example, value 42.6, max 100 and bonus 10 give "43/100 (+10)". Locale.ROOT keeps
            // the digits independent of the user's locale.
            String text = String.format(Locale.ROOT, "%.0f/%.0f", value, maxValue);
            return bonusValue > 0F
                    ? text + String.format(Locale.ROOT, " (+%.0f)", bonusValue)
                    : text;
        }

        public float percentage() {
            // A zero or negative maximum yields 0 instead of dividing by it.
            return maxValue > 0F ? value / maxValue : 0F;
        }

        public float renderPercentage() {
            // The fill is clamped to the usable fraction. With value 80, max 60 and stable 100,
            // value/stable is 0.8 and usable is 0.6, so the result is 0.6.
            return stableMaxValue > 0F
                    ? Math.max(0F, Math.min(usablePercentage(), value / stableMaxValue))
                    : 0F;
        }

        public float usablePercentage() {
            return stableMaxValue > 0F
                    ? Math.max(0F, Math.min(1F, maxValue / stableMaxValue)) : 1F;
        }
    }

    /**
     * If the enum does not match or the mod is not loaded, the result is empty data with max 0, so
     * percentage() reports 0.
     */
    public static StaminaData getStaminaData(Player player, StaminaSource source) {
        if (source == StaminaSource.PARAGLIDER && AresHudCompatManager.isParagliderLoaded) {
            return ParagliderCompat.read(player).data();
        }
        if (source == StaminaSource.FEATHERS && AresHudCompatManager.isFeathersLoaded) {
            return FeathersCompat.getStaminaData(player);
        }
        if (source == StaminaSource.PEAK_STAMINA && AresHudCompatManager.isPeakStaminaLoaded) {
            return PeakStaminaCompat.getStaminaData(player);
        }
        if (source == StaminaSource.PARCOOL && AresHudCompatManager.isParcoolLoaded) {
            return ParcoolCompat.getStaminaData(player);
        }
        if (source == StaminaSource.EPIC_FIGHT && AresHudCompatManager.isEpicFightLoaded) {
            return EpicFightCompat.getStaminaData(player);
        }
        return new StaminaData(0F, 0F);
    }
}
