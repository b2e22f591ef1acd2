/*
 * Two vertical bar styles, chosen per slot by BarSlot and fixed per kind by BarType.
 */
package com.tellelor.ares_hud.client.config;

public enum BarVerticalStyle {
    MIDDLE,
    OUTER
}
