/*
 * Two food HUD modes; next() cycles them for a toggle.
 */
package com.tellelor.ares_hud.client.config;

public enum ValheimFoodHudMode {
    NATIVE,
    ARES;

    public ValheimFoodHudMode next() {
        // With only two constants, each call flips to the other.
        return this == NATIVE ? ARES : NATIVE;
    }
}
