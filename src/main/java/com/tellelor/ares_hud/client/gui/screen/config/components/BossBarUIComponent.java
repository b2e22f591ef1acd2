/*
 * Draws a fixed boss bar preview: a translated label centred over a bar made of three stacked
 * fills, with the inner fill reaching half the width. Both the size and the drawing use
 * HudConfig's boss bar width and height constants.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class BossBarUIComponent extends AresUIComponent {
    public BossBarUIComponent(
        int x,
        int y,
        float initialScale,
        AresUISetupScreen parentScreen,
        SaveAction propertiesSaver
    ) {
        super(x, y, HudConfig.BOSS_BAR_UNSCALED_WIDTH, HudConfig.BOSS_BAR_UNSCALED_HEIGHT, initialScale, parentScreen, propertiesSaver);
    }

    @Override
    public void updateUnscaledDimensions() {
        this.unscaledWidth = HudConfig.BOSS_BAR_UNSCALED_WIDTH;
        this.unscaledHeight = HudConfig.BOSS_BAR_UNSCALED_HEIGHT;
        // Recomputes the scaled bounds right after resetting the unscaled size, so hit-testing and
        // scaling match the new values.
        updateScaledDimensions();
    }

    @Override
    protected void renderContent(
        GuiGraphics guiGraphics,
        int mouseX,
        int mouseY,
        float partialTicks
    ) {
        Minecraft minecraft = Minecraft.getInstance();
        int width = HudConfig.BOSS_BAR_UNSCALED_WIDTH;
        // The bar starts below the label row drawn at y 0.
        int barY = 9;
        guiGraphics.drawCenteredString(
            minecraft.font,
            Component.translatable("gui.ares_hud.setup.boss_bar"),
            width / 2,
            0,
            0xFFFFFFFF
        );
        // Layered fills: a dark 6-pixel-tall border, an inner track inset by one pixel on each
        // side, and a bright fill from x 1 to width / 2 that shows a half-full bar.
        guiGraphics.fill(0, barY, width, barY + 6, 0xFF120A16);
        guiGraphics.fill(1, barY + 1, width - 1, barY + 5, 0xFF3A123F);
        guiGraphics.fill(1, barY + 1, width / 2, barY + 5, 0xFFB23AC6);
    }
}
