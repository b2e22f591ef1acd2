package com.tellelor.ares_hud.client.config;

/**
 * Declaration order is the cycling order used by next(). STAMINA is last and is never selectable
 * or available.
 */
public enum BarType {
    EMPTY(BarVerticalStyle.MIDDLE, null, true),
    HEALTH(BarVerticalStyle.MIDDLE, null, true),
    FOOD(BarVerticalStyle.MIDDLE, null, true),
    STAMINA_EPIC_FIGHT(BarVerticalStyle.OUTER, StaminaSource.EPIC_FIGHT, true),
    STAMINA_PARCOOL(BarVerticalStyle.OUTER, StaminaSource.PARCOOL, true),
    ARMOR(BarVerticalStyle.OUTER, null, true),
    THIRST(BarVerticalStyle.OUTER, null, true),
    MANA(BarVerticalStyle.OUTER, null, true),
    TIME(BarVerticalStyle.OUTER, null, true),
    SYMBIOTE_STAMINA(BarVerticalStyle.OUTER, null, true),
    SYMBIOTE_HUNGER(BarVerticalStyle.OUTER, null, true),

    /**
     * Has no StaminaSource, but isStamina() still treats it as stamina.
     */
    STAMINA(BarVerticalStyle.OUTER, null, false);

    private final BarVerticalStyle verticalStyle;
    private final StaminaSource staminaSource;
    private final boolean selectable;

    BarType(BarVerticalStyle verticalStyle, StaminaSource staminaSource, boolean selectable) {
        this.verticalStyle = verticalStyle;
        this.staminaSource = staminaSource;
        this.selectable = selectable;
    }

    public BarVerticalStyle getVerticalStyle() {
        return verticalStyle;
    }

    public boolean isStamina() {
        // True for both sourced stamina bars and for STAMINA itself.
        return staminaSource != null || this == STAMINA;
    }

    public StaminaSource getStaminaSource() {
        return staminaSource;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Any source other than PARCOOL, including null, maps to STAMINA_EPIC_FIGHT.
     */
    public static BarType fromStaminaSource(StaminaSource source) {
        return source == StaminaSource.PARCOOL ? STAMINA_PARCOOL : STAMINA_EPIC_FIGHT;
    }

    public boolean isAvailable() {
        return switch (this) {
            case EMPTY, HEALTH, ARMOR, TIME -> true;
            // FOOD is hidden whenever either of these two compat flags is set.
            case FOOD -> !com.tellelor.ares_hud.compat.AresHudCompatManager.isSolValheimReforgedLoaded && !com.tellelor.ares_hud.compat.AresHudCompatManager.isHungerStrikeLoaded;
            case STAMINA_EPIC_FIGHT -> com.tellelor.ares_hud.compat.AresHudCompatManager.isEpicFightLoaded;
            case STAMINA_PARCOOL -> com.tellelor.ares_hud.compat.AresHudCompatManager.isParcoolLoaded;
            case THIRST -> com.tellelor.ares_hud.compat.AresHudCompatManager.hasThirstSource();
            case MANA -> com.tellelor.ares_hud.compat.AresHudCompatManager.hasManaSource();
            case SYMBIOTE_STAMINA, SYMBIOTE_HUNGER -> com.tellelor.ares_hud.compat.AresHudCompatManager.isSymbioteLoaded;
            case STAMINA -> false;
        };
    }

    /**
     * Steps forward in declaration order, wrapping around and skipping types that are unselectable
     * or unavailable. For example, ARMOR goes to TIME when no thirst or mana source exists.
     */
    public BarType next() {
        BarType[] values = values();
        BarType current = this;
        // Checks at most one full cycle. EMPTY is always selectable and available, so a match is
        // always found. From EMPTY alone, the cycle comes back to EMPTY.
        for (int i = 0; i < values.length; i++) {
            current = values[(current.ordinal() + 1) % values.length];
            if (current.selectable && current.isAvailable()) {
                return current;
            }
        }
        return EMPTY;
    }
}
