/*
 * Catalogue of HUD bar kinds, each fixing its vertical style, an optional stamina source and
 * whether the player may pick it. isAvailable gates each kind on flags from AresHudCompatManager.
 * next walks declaration order to the following kind that is both selectable and available, so
 * inserting a constant changes the cycling order. The from*Source factories map a configured
 * stamina or mana source to its dedicated bar.
 */
package com.tellelor.ares_hud.client.config;

public enum BarType {
    /**
     * EMPTY is selectable and always available, so next can always land on it.
     */
    EMPTY(BarVerticalStyle.MIDDLE, null, true),
    HEALTH(BarVerticalStyle.MIDDLE, null, true),
    FOOD(BarVerticalStyle.MIDDLE, null, true),
    STAMINA_EPIC_FIGHT(BarVerticalStyle.OUTER, StaminaSource.EPIC_FIGHT, true),
    STAMINA_PARCOOL(BarVerticalStyle.OUTER, StaminaSource.PARCOOL, true),
    STAMINA_PEAK_STAMINA(BarVerticalStyle.OUTER, StaminaSource.PEAK_STAMINA, true),
    STAMINA_FEATHERS(BarVerticalStyle.OUTER, StaminaSource.FEATHERS, true),
    STAMINA_PARAGLIDER(BarVerticalStyle.OUTER, StaminaSource.PARAGLIDER, true),
    ARMOR(BarVerticalStyle.OUTER, null, true),
    THIRST(BarVerticalStyle.OUTER, null, true),
    MANA_IRONS_SPELLBOOKS(BarVerticalStyle.OUTER, null, true),
    MANA_ARS_NOUVEAU(BarVerticalStyle.OUTER, null, true),
    MANA(BarVerticalStyle.OUTER, null, true),
    TIME(BarVerticalStyle.OUTER, null, true),
    EXPERIENCE(BarVerticalStyle.OUTER, null, true),
    GOETY_SOULS(BarVerticalStyle.OUTER, null, true),
    SYMBIOTE_STAMINA(BarVerticalStyle.OUTER, null, true),
    SYMBIOTE_HUNGER(BarVerticalStyle.OUTER, null, true),

    /**
     * Generic stamina is not selectable and never available, so next always skips it, yet
     * isStamina still reports it as stamina.
     */
    STAMINA(BarVerticalStyle.OUTER, null, false);

    private final BarVerticalStyle verticalStyle;
    private final StaminaSource staminaSource;
    /**
     * Unselectable kinds are never returned by next.
     */
    private final boolean selectable;

    BarType(BarVerticalStyle verticalStyle, StaminaSource staminaSource, boolean selectable) {
        this.verticalStyle = verticalStyle;
        this.staminaSource = staminaSource;
        this.selectable = selectable;
    }

    public BarVerticalStyle getVerticalStyle() {
        return verticalStyle;
    }

    /**
     * True for the five source-backed stamina bars and the generic STAMINA bar.
     */
    public boolean isStamina() {
        return staminaSource != null || this == STAMINA;
    }

    public StaminaSource getStaminaSource() {
        return staminaSource;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Only the two source-specific mana bars have a source; MANA itself follows the configured one.
     */
    public ManaSource getManaSource() {
        return this == MANA_IRONS_SPELLBOOKS ? ManaSource.IRONS_SPELLBOOKS
                : this == MANA_ARS_NOUVEAU ? ManaSource.ARS_NOUVEAU : null;
    }

    public boolean isMana() {
        return this == MANA || getManaSource() != null;
    }

    /**
     * Null maps to the generic MANA bar.
     */
    public static BarType fromManaSource(ManaSource source) {
        if (source == null) return MANA;
        // The switch expression covers every ManaSource constant, so it needs no default branch.
        return switch (source) {
            case IRONS_SPELLBOOKS -> MANA_IRONS_SPELLBOOKS;
            case ARS_NOUVEAU -> MANA_ARS_NOUVEAU;
        };
    }

    /**
     * Each source maps to its own bar; null maps to STAMINA_EPIC_FIGHT.
     */
    public static BarType fromStaminaSource(StaminaSource source) {
        if (source == null) return STAMINA_EPIC_FIGHT;
        return switch (source) {
            case EPIC_FIGHT -> STAMINA_EPIC_FIGHT;
            case PARCOOL -> STAMINA_PARCOOL;
            case PEAK_STAMINA -> STAMINA_PEAK_STAMINA;
            case FEATHERS -> STAMINA_FEATHERS;
            case PARAGLIDER -> STAMINA_PARAGLIDER;
        };
    }

    public boolean isAvailable() {
        return switch (this) {
            case EMPTY, HEALTH, ARMOR, TIME, EXPERIENCE -> true;
            // The food bar is available only when neither Sol Valheim Reforged nor Hunger Strike
            // is loaded.
            case FOOD -> !com.tellelor.ares_hud.compat.AresHudCompatManager.isSolValheimReforgedLoaded && !com.tellelor.ares_hud.compat.AresHudCompatManager.isHungerStrikeLoaded;
            case STAMINA_EPIC_FIGHT -> com.tellelor.ares_hud.compat.AresHudCompatManager.isEpicFightLoaded;
            case STAMINA_PARCOOL -> com.tellelor.ares_hud.compat.AresHudCompatManager.isParcoolLoaded;
            case STAMINA_PEAK_STAMINA -> com.tellelor.ares_hud.compat.AresHudCompatManager.isPeakStaminaLoaded;
            case STAMINA_FEATHERS -> com.tellelor.ares_hud.compat.AresHudCompatManager.isFeathersLoaded;
            case STAMINA_PARAGLIDER -> com.tellelor.ares_hud.compat.AresHudCompatManager.isParagliderLoaded;
            case THIRST -> com.tellelor.ares_hud.compat.AresHudCompatManager.hasThirstSource();
            // Generic MANA is offered only when hasManaSource reports some mana source.
            case MANA -> com.tellelor.ares_hud.compat.AresHudCompatManager.hasManaSource();
            case MANA_IRONS_SPELLBOOKS -> com.tellelor.ares_hud.compat.AresHudCompatManager.isIronsSpellBooksLoaded;
            case MANA_ARS_NOUVEAU -> com.tellelor.ares_hud.compat.AresHudCompatManager.isArsNouveauLoaded;
            case GOETY_SOULS -> com.tellelor.ares_hud.compat.AresHudCompatManager.isGoetyLoaded;
            case SYMBIOTE_STAMINA, SYMBIOTE_HUNGER -> com.tellelor.ares_hud.compat.AresHudCompatManager.isSymbioteLoaded;
            case STAMINA -> false;
        };
    }

    /**
     * Steps forward from this constant, wrapping past the last back to the first, and returns the
     * first kind that is selectable and available. For example, from SYMBIOTE_HUNGER it skips
     * STAMINA and wraps to EMPTY.
     */
    public BarType next() {
        BarType[] values = values();
        BarType current = this;
        // The loop makes at most values.length steps, visiting every constant once with this one
        // last. Because EMPTY always qualifies, it is reached within one cycle at the latest.
        for (int i = 0; i < values.length; i++) {
            current = values[(current.ordinal() + 1) % values.length];
            if (current.selectable && current.isAvailable()) {
                return current;
            }
        }
        return EMPTY;
    }
}
