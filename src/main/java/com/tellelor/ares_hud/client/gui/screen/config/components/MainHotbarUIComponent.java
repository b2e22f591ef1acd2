/*
 * Previews the main hotbar. Its size comes from the visual type that HudConfig maps from the
 * configured hotbar type. It draws the frame background, then up to nine hotbar items placed with
 * per-type padding, then the selection frame over the selected slot.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.HotbarFrames;
import com.tellelor.ares_hud.client.gui.RenderUtils;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class MainHotbarUIComponent extends AresUIComponent {

    public MainHotbarUIComponent(int x, int y, float initialScale, AresUISetupScreen parentScreen, SaveAction propertiesSaver) {
        super(
                x, y,
                getVisualType().getUnscaledWidth(),
                getVisualType().getUnscaledHeight(),
                initialScale, parentScreen, propertiesSaver
        );
    }

    @Override
    public void updateUnscaledDimensions() {
        this.unscaledWidth = getVisualType().getUnscaledWidth();
        this.unscaledHeight = getVisualType().getUnscaledHeight();
        updateScaledDimensions();
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        HotbarType currentType = getVisualType();

        Minecraft mc = Minecraft.getInstance();

        // The background is drawn even with no player, using -1 as the selected index.
        HotbarFrames.background(guiGraphics, currentType, mc.player == null ? -1 : mc.player.getInventory().selected);

        // Items and the selection frame need the player's inventory, so drawing stops here without
        // one.
        if (mc.player == null) return;

        final int gridWidth = currentType.getGridWidth();
        final int gridHeight = currentType.getGridHeight();
        final int slotVisualSize = HudConfig.HOTBAR_SLOT_SIZE;

        // Covers at most nine slots, the size of the hotbar, and never more cells than the grid
        // holds.
        for (int i = 0; i < gridWidth * gridHeight && i < 9; i++) {
            // Indexes run row by row. Example: in a 3x3 grid, i 5 gives column 2, row 1.
            int slotCol = i % gridWidth;
            int slotRow = i / gridWidth;

            int itemRenderX = 0;
            int itemRenderY = 0;

            // Padding depends on the type: DEFAULT adds 3px, the 1x9 types add 2px, and 3x3 adds
            // one extra pixel per column or row (column 2 gives 2 * size + 3). Any other type
            // leaves the item at 0,0.
            if (currentType == HotbarType.DEFAULT) {
                itemRenderX = slotCol * slotVisualSize + 3;
                itemRenderY = slotRow * slotVisualSize + 3;
            } else if (currentType == HotbarType.HOTBAR_1X9 || currentType == HotbarType.HOTBAR_1X9_VERTICAL
                    || currentType == HotbarType.THIRST_ADDITIONAL) {
                itemRenderX = slotCol * slotVisualSize + 2;
                itemRenderY = slotRow * slotVisualSize + 2;
            } else if (currentType == HotbarType.HOTBAR_3X3) {
                itemRenderX = slotCol * slotVisualSize + (slotCol + 1);
                itemRenderY = slotRow * slotVisualSize + (slotRow + 1);
            }

            // Inventory items 0 to 8 are the hotbar slots, so index i maps directly to slot i.
            ItemStack itemStack = mc.player.getInventory().items.get(i);
            if (!itemStack.isEmpty()) {
                RenderUtils.renderItemWithScale(guiGraphics, itemStack, itemRenderX, itemRenderY, 1.0f);
            }
        }

        int selectedMainHandIndex = mc.player.getInventory().selected;

        // The selection frame is drawn last so it sits over the items.
        HotbarFrames.selection(guiGraphics,
                HotbarFrames.selectionX(currentType, selectedMainHandIndex),
                HotbarFrames.selectionY(currentType, selectedMainHandIndex));
    }

    /**
     * Static so the constructor can size the component before the instance exists.
     */
    private static HotbarType getVisualType() {
        return HudConfig.getHotbarVisualType(HudConfig.getHotbarType());
    }
}
