/*
 * Draws the held-item name tooltip above the experience bar at a position computed from that bar's
 * screen y and scale, through the built-in HUD hook. The fade and item come from the vanilla
 * tool-highlight state read via the GuiMixin accessor. While the external editor is active, the
 * name is fully opaque and uses the main-hand item instead.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.mixin.GuiMixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class MiscRenderer {
    private static final Minecraft minecraft = Minecraft.getInstance();

    /**
     * Renders the selected item name, positioned relative to the experience bar.
     * Replicates vanilla logic but uses vertical bar offset.
     */
    public static void renderSelectedItemNameCustom(GuiGraphics guiGraphics, int xpBarScreenY, LocalPlayer localPlayer, float xpBarScale) {
        GuiMixin guiAccessor = (GuiMixin) minecraft.gui;
        boolean editing = ExternalHudEditor.active();
        // Outside the editor, nothing is drawn unless the highlight timer is running and an item
        // is highlighted.
        if (minecraft.options.hideGui || localPlayer.isSpectator() || !editing && (guiAccessor.getToolHighlightTimer() <= 0 || guiAccessor.getLastToolHighlight().isEmpty())) return;
        ItemStack tool = editing ? localPlayer.getMainHandItem() : guiAccessor.getLastToolHighlight();
        // Only reachable in the editor with an empty main hand; a placeholder item gives the
        // editor something to position.
        if (tool.isEmpty()) tool = new ItemStack(Items.DIAMOND_SWORD);
        MutableComponent name = Component.empty().append(tool.getHoverName()).withStyle(tool.getRarity().getStyleModifier());
        Component itemName = tool.getHighlightTip(name);
        Font itemNameFont = IClientItemExtensions.of(tool).getFont(tool, IClientItemExtensions.FontContext.SELECTED_ITEM_NAME);
        // Items without a custom selected-name font fall back to the default font.
        if (itemNameFont == null) itemNameFont = minecraft.font;

        int itemNameWidth = itemNameFont.width(itemName);
        int renderItemNameX = SelectedItemNameHud.left(guiGraphics.guiWidth(), itemNameWidth);
        int renderItemNameY = SelectedItemNameHud.top(
            xpBarScreenY,
            xpBarScale,
            itemNameFont.lineHeight
        );
        // Example: a timer of 5 gives 5 × 256 / 10 = 128; at 10 or more the value is capped at
        // 255.
        int opacity = editing ? 255 : Math.min(255, (int)(guiAccessor.getToolHighlightTimer() * 256F / 10F));
        if (opacity > 0) {
            Font font = itemNameFont;
            // Drawing goes through renderBuiltIn, so this tooltip gets the same handling as other
            // built-in HUDs.
            ExternalHudManager.renderBuiltIn(SelectedItemNameHud.ID, guiGraphics, () -> {
                // The opacity fills the top byte of the text colour; at 255 the int is negative,
                // which is still a valid ARGB value.
                int opacityComp = (opacity << 24);
                // Draws a background box with 2 pixels of padding around the text, using the
                // game's background colour option.
                guiGraphics.fill(
                    renderItemNameX - 2,
                    renderItemNameY - 2,
                    renderItemNameX + itemNameWidth + 2,
                    renderItemNameY + font.lineHeight + 2,
                    minecraft.options.getBackgroundColor(0)
                );
                guiGraphics.drawString(
                    font,
                    itemName,
                    renderItemNameX,
                    renderItemNameY,
                    16777215 + opacityComp
                );
            });
        }
    }
}
