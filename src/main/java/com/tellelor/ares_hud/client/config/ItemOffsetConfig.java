package com.tellelor.ares_hud.client.config;

/**
 * Pixel offsets of an item inside its slot, for the normal and the selected slot. The text form is
 * "x,y,xSelected,ySelected", the shape LayoutConfigData.ITEM_OFFSET_VALIDATOR accepts. The fields
 * are public so HudLayoutState's Gson captures and applies them.
 */
public class ItemOffsetConfig {
    public int x;
    public int y;
    public int xSelected;
    public int ySelected;

    public ItemOffsetConfig(int x, int y, int xSelected, int ySelected) {
        this.x = x;
        this.y = y;
        this.xSelected = xSelected;
        this.ySelected = ySelected;
    }

    /**
     * Anything other than four comma-separated integers yields all zeros instead of throwing.
     */
    public static ItemOffsetConfig fromString(String value) {
        String[] parts = value == null ? new String[0] : value.split(",");
        if (parts.length != 4) {
            return new ItemOffsetConfig(0, 0, 0, 0);
        }
        try {
            return new ItemOffsetConfig(
                    Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()),
                    Integer.parseInt(parts[3].trim()));
        } catch (NumberFormatException ignored) {
            return new ItemOffsetConfig(0, 0, 0, 0);
        }
    }

    @Override
    public String toString() {
        return x + "," + y + "," + xSelected + "," + ySelected;
    }
}
