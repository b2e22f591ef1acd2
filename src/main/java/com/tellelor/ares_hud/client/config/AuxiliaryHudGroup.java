package com.tellelor.ares_hud.client.config;

/**
 * Plain enum of the three auxiliary HUD groups, with no behaviour of its own.
 */
public enum AuxiliaryHudGroup {
    BENEFICIAL_BUFFS,
    DETRIMENTAL_BUFFS,
    VALHEIM_FOOD
}
