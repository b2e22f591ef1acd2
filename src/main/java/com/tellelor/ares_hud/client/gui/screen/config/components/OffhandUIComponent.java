/*
 * Preview component for the designer screen that draws the offhand slot frame and, when a local
 * player exists, that player's current offhand item in the middle of it. Its size is a fixed
 * square read from the config, both in the constructor and in updateUnscaledDimensions.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.HotbarFrames;
import com.tellelor.ares_hud.client.gui.RenderUtils;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * UI component for the offhand slot preview: draws the offhand frame and the player's current offhand item.
 */
public class OffhandUIComponent extends AresUIComponent {

    public OffhandUIComponent(
            int x, int y, float initialScale, AresUISetupScreen parentScreen, AresUIComponent.SaveAction propertiesSaver) {
        super(x, y, HudConfig.OFFHAND_SLOT_SIZE_UNSCALED, HudConfig.OFFHAND_SLOT_SIZE_UNSCALED, initialScale, parentScreen, propertiesSaver);
    }

    @Override
    public void updateUnscaledDimensions() {
        this.unscaledWidth = HudConfig.OFFHAND_SLOT_SIZE_UNSCALED;
        this.unscaledHeight = HudConfig.OFFHAND_SLOT_SIZE_UNSCALED;
        // Runs after the unscaled size is reset so that the scaled size follows the new values.
        updateScaledDimensions();
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The frame is drawn before the null-player check, so the empty frame still shows when
        // there is no player.
        HotbarFrames.offhand(guiGraphics);

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        ItemStack offhandStack = mc.player.getOffhandItem();

        if (!offhandStack.isEmpty()) {
            // Centres a 12-unit square inside the slot using (size - 12) / 2. For example, a
            // 22-unit slot gives 5. Integer division drops the half unit when the difference is
            // odd.
            int itemRenderX = (this.unscaledWidth - 12) / 2;
            int itemRenderY = (this.unscaledHeight - 12) / 2;
            RenderUtils.renderItemWithScale(guiGraphics, offhandStack, itemRenderX, itemRenderY, HudConfig.OFFHAND_ITEM_SCALE);
        }
    }
}
