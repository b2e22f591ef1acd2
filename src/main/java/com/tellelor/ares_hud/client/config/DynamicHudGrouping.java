/*
 * Grouping modes for the dynamic HUD; next cycles in declaration order, wrapping from ALL back to
 * INDIVIDUAL.
 */
package com.tellelor.ares_hud.client.config;

public enum DynamicHudGrouping {
    INDIVIDUAL,
    SAME_ROW,
    GROUPED,
    ALL;

    public DynamicHudGrouping next() {
        DynamicHudGrouping[] values = DynamicHudGrouping.values();
        return values[(ordinal() + 1) % values.length];
    }
}
