/*
 * Visibility policies for dynamic HUD elements; next steps through them in declaration order,
 * wrapping from LOW back to ALWAYS.
 */
package com.tellelor.ares_hud.client.config;

public enum DynamicHudPolicy {
    ALWAYS,
    FORCE_ALWAYS,
    DISABLED,
    FOLLOW_CENTER_HUD,
    CHANGING,
    INCREASING,
    DECREASING,
    NOT_FULL,
    LOW;

    public DynamicHudPolicy next() {
        DynamicHudPolicy[] values = DynamicHudPolicy.values();
        return values[(this.ordinal() + 1) % values.length];
    }
}
