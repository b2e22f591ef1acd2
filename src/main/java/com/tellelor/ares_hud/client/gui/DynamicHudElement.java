/*
 * Lists the HUD elements that can be faded or moved as a unit, and tags each with the layout group
 * it belongs to. fromBarType converts a configured bar type into the element that draws it, so
 * configuration and rendering look up the same key.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.BarType;

public enum DynamicHudElement {
    HOTBAR(Group.HOTBAR),
    OFFHAND(Group.HOTBAR),
    HEALTH(Group.CENTER),
    FOOD(Group.CENTER),
    ARMOR(Group.CENTER),
    THIRST(Group.CENTER),
    MANA(Group.CENTER),
    STAMINA_EPIC_FIGHT(Group.CENTER),
    STAMINA_PARCOOL(Group.CENTER),
    STAMINA_PEAK_STAMINA(Group.CENTER),
    GOETY_SOULS(Group.CENTER),
    TIME(Group.CENTER),
    VEHICLE_HEALTH(Group.CENTER),
    AIR(Group.CENTER),
    JUMP(Group.CENTER),
    EXPERIENCE(Group.EXPERIENCE),
    TEMPERATURE(Group.TEMPERATURE),
    WETNESS(Group.WETNESS),
    STATUS_VALUES(Group.STATUS),
    BENEFICIAL_BUFFS(Group.AUXILIARY),
    DETRIMENTAL_BUFFS(Group.AUXILIARY),
    VALHEIM_FOOD(Group.AUXILIARY),
    TAN_THIRST(Group.CENTER),
    STAMINA_FEATHERS(Group.CENTER),
    STAMINA_PARAGLIDER(Group.CENTER),
    SYMBIOTE_STAMINA(Group.CENTER),
    SYMBIOTE_HUNGER(Group.CENTER);

    private final Group group;

    DynamicHudElement(Group group) {
        this.group = group;
    }

    public Group group() {
        return group;
    }

    /**
     * The three mana bar types all map to MANA. EMPTY and STAMINA have no element and return null,
     * so callers must check the result. Because this is a switch expression over an enum with no
     * default, every new BarType constant has to be handled here or the code will not compile.
     */
    public static DynamicHudElement fromBarType(BarType barType) {
        return switch (barType) {
            case HEALTH -> HEALTH;
            case FOOD -> FOOD;
            case ARMOR -> ARMOR;
            case THIRST -> THIRST;
            case MANA, MANA_IRONS_SPELLBOOKS, MANA_ARS_NOUVEAU -> MANA;
            case STAMINA_EPIC_FIGHT -> STAMINA_EPIC_FIGHT;
            case STAMINA_PARCOOL -> STAMINA_PARCOOL;
            case STAMINA_PEAK_STAMINA -> STAMINA_PEAK_STAMINA;
            case STAMINA_FEATHERS -> STAMINA_FEATHERS;
            case STAMINA_PARAGLIDER -> STAMINA_PARAGLIDER;
            case GOETY_SOULS -> GOETY_SOULS;
            case TIME -> TIME;
            case EXPERIENCE -> EXPERIENCE;
            case SYMBIOTE_STAMINA -> SYMBIOTE_STAMINA;
            case SYMBIOTE_HUNGER -> SYMBIOTE_HUNGER;
            case EMPTY, STAMINA -> null;
        };
    }

    /**
     * A coarse layout bucket for each element. HOTBAR and OFFHAND share HOTBAR, most bars sit in
     * CENTER, and both buff lists and VALHEIM_FOOD sit in AUXILIARY.
     */
    public enum Group {
        HOTBAR,
        CENTER,
        EXPERIENCE,
        TEMPERATURE,
        WETNESS,
        STATUS,
        AUXILIARY
    }
}
