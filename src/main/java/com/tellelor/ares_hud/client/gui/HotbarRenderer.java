package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.config.ItemOffsetConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Responsible for rendering the hotbar GUI.
 */
public class HotbarRenderer {

    private static final Minecraft minecraft = Minecraft.getInstance();

    /**
     * Draws slots, items and the selection box inside one pose scaled to the configured hotbar
     * position.
     */
    public static void renderHotbar(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer, HotbarType currentHotbarType) {
        HudProperties hotbarProps = HudConfig.getHotbarProperties(screenWidth, screenHeight);
        // The visual layout may differ from the configured hotbar type
        HotbarType visualHotbarType = HudConfig.getHotbarVisualType(currentHotbarType);

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(hotbarProps.x, hotbarProps.y, 0);
        guiGraphics.pose().scale(hotbarProps.scale, hotbarProps.scale, 1.0f);

        // Slot backgrounds and frames
        HotbarFrames.background(guiGraphics, visualHotbarType, localPlayer.getInventory().selected);

        // The hotbar grid width for calculating selection box and item positions
        int gridWidth = visualHotbarType.getGridWidth();
        // Define an integer slot size for clarity
        final int slotVisualSize = HudConfig.HOTBAR_SLOT_SIZE; // Size of a slot in pixels

        // --- Item Rendering ---
        int selectedMainHandIndex = localPlayer.getInventory().selected;
        // Check for selection change
        HudState.checkSelectionChange(selectedMainHandIndex);
        // Offsets are looked up by the configured type, not the visual type.
        ItemOffsetConfig mainHandOffsets = HudConfig.getHotbarMainHandItemOffsets(currentHotbarType);
        ItemOffsetConfig offHandOffsets = HudConfig.getHotbarOffHandItemOffsets(currentHotbarType);
        int baseOffsetX = 0;
        int baseOffsetY = 0;

        // Set the base offsets based on hotbar type
        if (visualHotbarType == HotbarType.HOTBAR_3X3) {
            baseOffsetX = -1;
            baseOffsetY = -1;
        } else if (visualHotbarType == HotbarType.DEFAULT) {
            baseOffsetX = 1;
            baseOffsetY = 1;
        } else if (visualHotbarType == HotbarType.HOTBAR_1X9 || visualHotbarType == HotbarType.HOTBAR_1X9_VERTICAL) {
             baseOffsetX = 1;
             baseOffsetY = 0;
        }

        // Covers every cell of the visual grid. In DEFAULT, index 9 holds the offhand item.
        for (int i = 0; i < gridWidth * visualHotbarType.getGridHeight(); i++) {
            int slotCol = i % gridWidth;
            int slotRow = i / gridWidth;

            int itemRenderX = 0;
            int itemRenderY = 0;
            ItemStack itemStack = ItemStack.EMPTY;

            // Positioning for the default hotbar
            if (visualHotbarType == HotbarType.DEFAULT) {
                // For default hotbar, calculate positions with slot size
                itemRenderX = (slotCol * slotVisualSize) + 2 + baseOffsetX;
                itemRenderY = (slotRow * slotVisualSize) + 2 + baseOffsetY;
                
                // Get the item stack for this slot
                if (i == 9) {
                    itemStack = localPlayer.getOffhandItem();
                    itemRenderX += offHandOffsets.x;
                    itemRenderY += offHandOffsets.y;
                } else {
                    // Guards against an inventory list shorter than the grid.
                    if (i < localPlayer.getInventory().items.size()) {
                        itemStack = localPlayer.getInventory().items.get(i);
                    }
                    
                    // Position the main hand items (part of hotbar)
                    if (i == selectedMainHandIndex) {
                        itemRenderX += mainHandOffsets.xSelected;
                        itemRenderY += mainHandOffsets.ySelected;
                    } else {
                        itemRenderX += mainHandOffsets.x;
                        itemRenderY += mainHandOffsets.y;
                    }
                }
            } 
            // Handle other hotbar layouts
            else {
                // Other layouts hold at most the 9 hotbar items, and the break leaves any further
                // cells empty.
                if (i < localPlayer.getInventory().items.size() && i < 9) {
                    // Base position adjusted using integer-based spacing for inset in slot.
                    itemRenderX = (slotCol * slotVisualSize) + (visualHotbarType == HotbarType.HOTBAR_3X3 ? slotCol + 2 : 2) + baseOffsetX;
                    itemRenderY = (slotRow * slotVisualSize) + (visualHotbarType == HotbarType.HOTBAR_3X3 ? slotRow + 2 : 2) + baseOffsetY;
                    itemStack = localPlayer.getInventory().items.get(i);
                    
                    if (i == selectedMainHandIndex) {
                        itemRenderX += mainHandOffsets.xSelected;
                        itemRenderY += mainHandOffsets.ySelected;
                    } else {
                        itemRenderX += mainHandOffsets.x;
                        itemRenderY += mainHandOffsets.y;
                    }
                } else {
                    break; // no more item slots
                }
            }

            if (!itemStack.isEmpty()) {
                // Use a fixed scale for all items to keep them consistent
                float currentItemScale = HudConfig.HOTBAR_ITEM_SCALE; // Base scale, adjust as needed
                
                // Calculate the animation scale factor for selected item
                if (i == selectedMainHandIndex) {
                    // Check if we're in the animation period
                    long elapsed = System.currentTimeMillis() - HudState.lastSelectionChangeTime;
                    long animationDuration = 400; // 400ms animation
                    
                    if (elapsed < animationDuration) {
                        // Calculate animation progress (0.0 to 1.0)
                        float progress = (float)elapsed / animationDuration;
                        
                        // Create a pop effect using a sine wave that first increases then decreases
                        // Scale from 1.0 to 1.4 (40% larger) then back to 1.0
                        float popCurve = (float)Math.sin(progress * Math.PI);
                        float popMultiplier = 1.0F + (0.40F * popCurve); // 40% larger at peak
                        
                        // Apply the pop animation to the current scale
                        currentItemScale = currentItemScale * popMultiplier;
                    }
                }
                
                RenderUtils.renderItemWithScale(guiGraphics, itemStack, itemRenderX, itemRenderY, currentItemScale);
            }
        }
        // The box is drawn at the position HudState holds after this update, not directly at the
        // target.
        HudState.updateSelectionBox(HotbarFrames.selectionX(visualHotbarType, selectedMainHandIndex),
                HotbarFrames.selectionY(visualHotbarType, selectedMainHandIndex));
        HotbarFrames.selection(guiGraphics, HudState.selectionX, HudState.selectionY);

        guiGraphics.pose().popPose();
    }

    public static void renderOffhand(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer) {
        HudProperties offhandProps = HudConfig.getOffhandProperties(screenWidth, screenHeight);

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(offhandProps.x, offhandProps.y, 0);
        guiGraphics.pose().scale(offhandProps.scale, offhandProps.scale, 1.0f);
        HotbarFrames.offhand(guiGraphics);

        ItemStack offhandStack = localPlayer.getOffhandItem();
        if (!offhandStack.isEmpty()) {
            // Item position within the offhand slot, plus configured offsets
            int itemRenderX = 5;
            // The item sits 5 px inside the slot on both axes before the configured offsets.
            int itemRenderY = itemRenderX;
            ItemOffsetConfig separateOffhandOffsets = HudConfig.getSeparateOffHandItemOffsets();
            // Render the separate offhand item at a reduced scale
            RenderUtils.renderItemWithScale(guiGraphics, offhandStack, itemRenderX + separateOffhandOffsets.x, itemRenderY + separateOffhandOffsets.y, HudConfig.OFFHAND_ITEM_SCALE);
        }
        guiGraphics.pose().popPose();
    }
}
