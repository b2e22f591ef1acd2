/*
 * Five constants naming where a stamina reading may be taken from.
 */
package com.tellelor.ares_hud.client.config;

public enum StaminaSource {
    EPIC_FIGHT,
    PARCOOL,
    PEAK_STAMINA,
    FEATHERS,
    PARAGLIDER
}
