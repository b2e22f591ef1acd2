package com.tellelor.ares_hud.client.config;

/**
 * Hotbar arrangement of the Finality presets. Each layout is drawn like its visual type. The
 * layout a Finality type starts with uses the type's own default hotbar, offhand and item offsets;
 * the other layout takes those of its visual type.
 */
public enum FinalityHotbarLayout {
    ONE_BY_NINE(HotbarType.HOTBAR_1X9),
    ONE_BY_NINE_VERTICAL(HotbarType.HOTBAR_1X9_VERTICAL);

    private final HotbarType visualType;

    FinalityHotbarLayout(HotbarType visualType) {
        this.visualType = visualType;
    }

    public HotbarType visualType() {
        return visualType;
    }

    /**
     * Cycles in declaration order.
     */
    public FinalityHotbarLayout next() {
        FinalityHotbarLayout[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * FINALITY_1 keeps its hotbar in a column at the left edge; every other type, FINALITY_2
     * included, starts with the horizontal row.
     */
    public static FinalityHotbarLayout defaultFor(HotbarType type) {
        return type == HotbarType.FINALITY_1 ? ONE_BY_NINE_VERTICAL : ONE_BY_NINE;
    }

    public HudRelativeBounds defaultHotbarBounds(HotbarType type) {
        return this == defaultFor(type) ? type.defHotbar : visualType.defHotbar;
    }

    public HudRelativeBounds defaultOffhandBounds(HotbarType type) {
        return this == defaultFor(type) ? type.defOffhand : visualType.defOffhand;
    }

    public ItemOffsetConfig defaultMainHandOffsets(HotbarType type) {
        return this == defaultFor(type) ? type.defMainOffset : visualType.defMainOffset;
    }
}
