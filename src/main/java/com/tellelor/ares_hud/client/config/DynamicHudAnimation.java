/*
 * Animation choice for the dynamic HUD. next cycles in declaration order, wrapping NONE to MOVE,
 * and BOTH answers true to both moves and fades.
 */
package com.tellelor.ares_hud.client.config;

public enum DynamicHudAnimation {
    MOVE,
    FADE,
    BOTH,
    NONE;

    public DynamicHudAnimation next() {
        DynamicHudAnimation[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    public boolean moves() {
        return this == MOVE || this == BOTH;
    }

    public boolean fades() {
        return this == FADE || this == BOTH;
    }
}
