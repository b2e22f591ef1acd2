/*
 * Thirst bar modes. fromLegacy maps an old boolean setting to STANDALONE or MERGED. next cycles
 * STANDALONE, MERGED, DISABLED, and LEGACY also steps to MERGED, so cycling never returns to it.
 */
package com.tellelor.ares_hud.client.config;

public enum ThirstBarMode {
    STANDALONE,
    MERGED,
    DISABLED,
    LEGACY;

    public static ThirstBarMode fromLegacy(boolean enabled) {
        return enabled ? STANDALONE : MERGED;
    }

    public ThirstBarMode next() {
        return switch (this) {
            case STANDALONE, LEGACY -> MERGED;
            case MERGED -> DISABLED;
            case DISABLED -> STANDALONE;
        };
    }
}
