/*
 * Eight bar positions in left/right pairs across top, middle, bottom and two extra slots. Each
 * slot fixes its side, and its row fixes its vertical style: middle slots get MIDDLE and every
 * other slot gets OUTER.
 */
package com.tellelor.ares_hud.client.config;

public enum BarSlot {
    TOP_LEFT(true),
    TOP_RIGHT(false),
    MIDDLE_LEFT(true),
    MIDDLE_RIGHT(false),
    BOTTOM_LEFT(true),
    BOTTOM_RIGHT(false),
    EXTRA_SLOT_1(true),
    EXTRA_SLOT_2(false);

    /**
     * True for the first slot of each pair.
     */
    public final boolean leftSide;

    BarSlot(boolean leftSide) {
        this.leftSide = leftSide;
    }

    public boolean isTopRow() {
        return this == TOP_LEFT || this == TOP_RIGHT;
    }

    public boolean isMiddleRow() {
        return this == MIDDLE_LEFT || this == MIDDLE_RIGHT;
    }

    public boolean isExtraSlot() {
        return this == EXTRA_SLOT_1 || this == EXTRA_SLOT_2;
    }

    public BarVerticalStyle getVerticalStyle() {
        return isMiddleRow() ? BarVerticalStyle.MIDDLE : BarVerticalStyle.OUTER;
    }
}
