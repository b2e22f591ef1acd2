/*
 * Dynamic status bars, each fixing its side: vehicle health on the left, air and jump on the
 * right.
 */
package com.tellelor.ares_hud.client.config;

public enum DynamicStatusBar {
    VEHICLE_HEALTH(true),
    AIR(false),
    JUMP(false);

    public final boolean leftSide;

    DynamicStatusBar(boolean leftSide) {
        this.leftSide = leftSide;
    }
}
