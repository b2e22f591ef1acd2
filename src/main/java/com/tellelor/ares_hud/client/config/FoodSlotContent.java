package com.tellelor.ares_hud.client.config;

/**
 * Resolves which resource should occupy the center HUD's food slot. With standalone
 * armor enabled, the food slot shows hunger unless vampirism blood is visible.
 */
public enum FoodSlotContent {
    FOOD,
    MANA,
    VAMPIRISM_BLOOD;

    public static FoodSlotContent resolve(boolean tcrLoaded, boolean standaloneArmorEnabled,
            boolean overrideSpellBarsEnabled, boolean replaceFoodWithMana, boolean tcrOrSpellEngineManaVisible,
            boolean tcrOrSpellEngineVampirismBloodVisible) {
        // Blood takes priority over every other input.
        if (tcrOrSpellEngineVampirismBloodVisible) {
            return VAMPIRISM_BLOOD;
        }

        // When tcrLoaded is set, replaceFoodWithMana is ignored. Mana shows whenever spell bars
        // are overridden, armor is not standalone, and mana is visible.
        if (tcrLoaded) {
            if (!standaloneArmorEnabled && overrideSpellBarsEnabled) {
                return tcrOrSpellEngineManaVisible ? MANA : FOOD;
            }
            return FOOD;
        }

        // Without tcr, replaceFoodWithMana must also be true. E.g. (false, false, true, false,
        // true, false) resolves to FOOD.
        if (!standaloneArmorEnabled && overrideSpellBarsEnabled) {
            return replaceFoodWithMana && tcrOrSpellEngineManaVisible ? MANA : FOOD;
        }

        return FOOD;
    }

    /**
     * Blood still reads the food value; only MANA does not.
     */
    public boolean usesFoodValue() {
        return this != MANA;
    }

    public boolean supportsMergedThirst() {
        return this == FOOD;
    }

    public boolean usesBloodlustTexture() {
        return this == VAMPIRISM_BLOOD;
    }

    /**
     * The native mana overlay is hidden when spell bars are overridden and AresHUD already
     * shows mana, either through the armor bar or through the center HUD's food slot.
     */
    public static boolean shouldHideNativeManaOverlay(boolean overrideSpellBarsEnabled, boolean standaloneArmorEnabled,
            boolean centerHudEnabled, boolean foodBarEnabled, FoodSlotContent foodSlotContent) {
        // && binds tighter than ||. Standalone armor alone is enough once spell bars are
        // overridden; otherwise all three center-HUD conditions must hold.
        return overrideSpellBarsEnabled
                && (standaloneArmorEnabled || centerHudEnabled && foodBarEnabled && foodSlotContent == MANA);
    }
}
