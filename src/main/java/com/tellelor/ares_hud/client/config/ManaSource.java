/*
 * Two constants naming where a mana reading may be taken from.
 */
package com.tellelor.ares_hud.client.config;

public enum ManaSource {
    IRONS_SPELLBOOKS,
    ARS_NOUVEAU
}
