/*
 * Preview for one dynamic status bar (vehicle health, air or jump), fixed at 100x12 unscaled. It
 * draws that bar's background and foreground through RenderUtils.renderBar with a constant 0.7f
 * value instead of live player data, and the bar's side sets the fill direction and cap widths.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.tellelor.ares_hud.client.config.DynamicStatusBar;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.AresHudTextures;
import com.tellelor.ares_hud.client.gui.RenderUtils;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class DynamicStatusBarUIComponent extends AresUIComponent {

    private final DynamicStatusBar bar;

    public DynamicStatusBarUIComponent(
            int x,
            int y,
            float initialScale,
            DynamicStatusBar bar,
            AresUISetupScreen parentScreen,
            SaveAction propertiesSaver
    ) {
        // The size is fixed, so no update of dimensions is needed when the config changes.
        super(x, y, 100, 12, initialScale, parentScreen, propertiesSaver);
        this.bar = bar;
    }

    public DynamicStatusBar getBar() {
        return bar;
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        final int width = 100;
        final int height = 12;

        // Both switch expressions list every enum constant with no default, so a new
        // DynamicStatusBar value will not compile until it is added to both.
        ResourceLocation background = switch (bar) {
            case VEHICLE_HEALTH -> AresHudTextures.VEHICLE_HEALTH_BG;
            case AIR -> AresHudTextures.AIR_BAR_BG;
            case JUMP -> AresHudTextures.JUMP_BAR_BG;
        };
        ResourceLocation foreground = switch (bar) {
            case VEHICLE_HEALTH -> AresHudTextures.VEHICLE_HEALTH_FG;
            case AIR -> AresHudTextures.AIR_BAR_FG;
            case JUMP -> AresHudTextures.JUMP_BAR_FG;
        };
        // Right-side bars run right to left and use the right-side cap widths, which mirrors the
        // left-side setup.
        boolean rightToLeft = !bar.leftSide;
        RenderUtils.renderBar(
                guiGraphics,
                background,
                foreground,
                0,
                0,
                width,
                height,
                0.7f,
                rightToLeft ? HudConfig.RIGHT_SIDE_FG_LEFT_CAP_WIDTH : HudConfig.LEFT_SIDE_FG_LEFT_CAP_WIDTH,
                rightToLeft ? HudConfig.RIGHT_SIDE_FG_RIGHT_CAP_WIDTH : HudConfig.LEFT_SIDE_FG_RIGHT_CAP_WIDTH,
                rightToLeft,
                1.0f,
                1.0f,
                1.0f,
                1.0f);
    }
}
