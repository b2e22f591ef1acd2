/*
 * Identifies the selected-item-name HUD layer by its id or key string and works out where that
 * name is drawn: centered horizontally on the screen, just above an anchor, with both axes shifted
 * by the configured offsets. exampleBounds reuses left and top with a sample item name to express
 * that box, padded by 2 pixels per side, as fractions of the screen size.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** HUD layer for the selected item's name. */
public final class SelectedItemNameHud {
    public static final String KEY = "ares_hud:selected_item_name";
    public static final ResourceLocation ID = ResourceLocation.parse(KEY);

    private SelectedItemNameHud() {}

    public static boolean isLayer(ResourceLocation id) {
        return ID.equals(id);
    }

    public static boolean isLayer(String id) {
        return KEY.equals(id);
    }

    public static Component exampleName() {
        return Component.translatable("item.minecraft.diamond_sword");
    }

    public static int left(int screenWidth, int textWidth) {
        return (screenWidth - textWidth) / 2 + HudConfig.getSelectedItemNameOffsets().x;
    }

    /**
     * The text's bottom sits 5 scaled pixels above anchorY; e.g. anchorY 200, scale 1.0 and font
     * height 9 give 200 - 5 - 9 = 186 before the y offset.
     */
    public static int top(int anchorY, float anchorScale, int fontHeight) {
        return anchorY - (int) (5.0f * anchorScale) - fontHeight + HudConfig.getSelectedItemNameOffsets().y;
    }

    public static ExternalHudConfig.Bounds exampleBounds(int width, int height) {
        Font font = Minecraft.getInstance().font;
        HotbarType preset = HudConfig.getHotbarType();
        // Finality presets anchor to the center HUD properties, all other presets to the XP bar.
        HudProperties anchor = preset.isFinality()
                ? HudConfig.getCenterHudProperties(width, height, preset)
                : HudConfig.getXpBarProperties(width, height, preset);
        int textWidth = font.width(exampleName());
        // Subtracting 2 here and adding 4 to the size pads the box by 2 pixels on each side;
        // dividing by the screen size gives fractions rather than pixels.
        float x = (left(width, textWidth) - 2) / (float) width;
        float y = (top(anchor.y, anchor.scale, font.lineHeight) - 2) / (float) height;
        return new ExternalHudConfig.Bounds(x, y, (textWidth + 4) / (float) width,
                (font.lineHeight + 4) / (float) height);
    }
}
