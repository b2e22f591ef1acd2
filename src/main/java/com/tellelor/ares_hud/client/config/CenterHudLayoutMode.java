/*
 * Center HUD layout choice; next toggles between merged and separate.
 */
package com.tellelor.ares_hud.client.config;

public enum CenterHudLayoutMode {
    MERGED,
    SEPARATE;

    public CenterHudLayoutMode next() {
        return this == MERGED ? SEPARATE : MERGED;
    }
}
