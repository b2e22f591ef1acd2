/*
 * Supplies the Ares values the HUD reads as fixed results: false for shifting, zero for the
 * numbers and percentages, and null for the type id, skill id and health bar texture. The compat
 * manager also sets isAresLoaded to false on every setup.
 */
package com.tellelor.ares_hud.compat;

import net.minecraft.resources.ResourceLocation;

public final class AresCompat {
    private AresCompat() {
    }

    public static boolean isShifting() {
        return false;
    }

    public static double getAresMana() {
        return 0.0D;
    }

    public static double getAscension() {
        return 0.0D;
    }

    public static float getHealth() {
        return 0.0F;
    }

    public static float getMaxHealth() {
        return 0.0F;
    }

    public static int getShiftingTime() {
        return 0;
    }

    public static String getTypeId() {
        return null;
    }

    public static String getShiftingSkillId() {
        return null;
    }

    public static float getHealthPercentage() {
        return 0.0F;
    }

    public static float getManaPercentage() {
        return 0.0F;
    }

    public static float getAscensionPercentage() {
        return 0.0F;
    }

    public static ResourceLocation getHealthBarTexture() {
        return null;
    }
}
