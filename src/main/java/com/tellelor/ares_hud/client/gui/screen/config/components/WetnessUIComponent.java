/*
 * Designer-screen preview of the wetness overlay: a fixed 10x10 icon from the LSO overlay sheet,
 * drawn with blending. Its position uses the same temperature anchor offset as
 * TemperatureUIComponent, recomputed on each call from the current hotbar type and scaled screen
 * size. As a result, the two previews move together when the hotbar layout changes, with this one
 * shifted one unit further left.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * UI component for positioning the wetness overlay setup preview in the designer screen.
 * Renders a static icon from the Legendary Survival Overhaul overlay texture.
 */
public class WetnessUIComponent extends AresUIComponent {
    private static final int ICON_SIZE = 10;
    private static final int TEXTURE_SIZE = 256;

    private static final ResourceLocation LSO_OVERLAY = ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "textures/gui/overlay.png");

    public WetnessUIComponent(int x, int y, float initialScale, AresUISetupScreen parentScreen, AresUIComponent.SaveAction propertiesSaver) {
        super(x, y, ICON_SIZE, ICON_SIZE, initialScale, parentScreen, propertiesSaver);
    }

    @Override
    public int getRenderX() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a window the anchor offset cannot be computed, so only the base position is
        // used.
        if (minecraft.getWindow() == null) return super.getRenderX();
        return super.getRenderX()
                + Math.round(HudConfig.getTemperatureAnchorOffsetX(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), HudConfig.getHotbarType()))
                - 1;
    }

    @Override
    public int getRenderY() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getWindow() == null) return super.getRenderY();
        return super.getRenderY() + Math.round(HudConfig.getTemperatureAnchorOffsetY(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), HudConfig.getHotbarType()));
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Blending lets the icon's transparent pixels show what is beneath. defaultBlendFunc
        // replaces any blend function left set by earlier drawing.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.blit(LSO_OVERLAY, 0, 0, 30.0f, 96.0f, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
    }
}
