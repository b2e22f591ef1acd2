package com.tellelor.ares_hud.client.config;

/**
 * Absolute screen position in GUI pixels plus the absolute scale, as produced by
 * HudRelativeBounds.toAbsolute for the current screen size.
 */
public class HudProperties {
    public final int x;
    public final int y;
    public final float scale;

    public HudProperties(int x, int y, float scale) {
        this.x = x;
        this.y = y;
        this.scale = scale;
    }
}
