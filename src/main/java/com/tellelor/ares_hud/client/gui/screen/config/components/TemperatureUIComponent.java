/*
 * Designer-screen preview of the temperature overlay that chooses its size, position nudge and
 * icon from the compat manager's loaded flags. The isLsoLoaded flag takes precedence, then
 * isHomeostaticLoaded, then isToughAsNailsLoaded, and the final branch draws the LSO icon whenever
 * neither of the other two cases matches. The size is fixed at construction by the static width
 * and height helpers. getRenderX and getRenderY add the config's temperature anchor offset for the
 * current hotbar type and scaled screen size each time they are called.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;
import com.tellelor.ares_hud.compat.AresHudCompatManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * UI component for positioning the temperature overlay setup preview in the designer screen.
 * Renders a static temperature icon matching the loaded temperature overlay mod.
 */
public class TemperatureUIComponent extends AresUIComponent {
    private static final int ICON_SIZE = 16;
    private static final int TEXTURE_SIZE = 256;

    private static final ResourceLocation LSO_OVERLAY = ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "textures/gui/overlay.png");

    private static final ResourceLocation HOMEOSTATIC_ICONS = ResourceLocation.fromNamespaceAndPath("homeostatic", "textures/gui/icons.png");

    private static final ResourceLocation TAN_ICONS = ResourceLocation.fromNamespaceAndPath("toughasnails", "textures/gui/icons.png");

    public TemperatureUIComponent(int x, int y, float initialScale, AresUISetupScreen parentScreen, AresUIComponent.SaveAction propertiesSaver) {
        // Width and height come from static helpers because they must be computed before the super
        // call.
        super(x, y, getIconWidth(), getIconHeight(), initialScale, parentScreen, propertiesSaver);
    }

    @Override
    public int getRenderX() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a window there is no scaled screen size for the anchor offset, so the base
        // position is returned.
        if (minecraft.getWindow() == null) return super.getRenderX();
        HotbarType currentType = HudConfig.getHotbarType();
        // Extra nudge on top of the anchor. It is -1 with LSO, otherwise round(scale * 0.5 - 2)
        // with Homeostatic or round(scale * 0.5) without it. For example, at scale 2.0 these give
        // -1 and 1.
        int adjustment = AresHudCompatManager.isLsoLoaded
                ? -1
                : Math.round(currentScale * 0.5f - (AresHudCompatManager.isHomeostaticLoaded ? 2.0f : 0.0f));
        return super.getRenderX()
                + Math.round(HudConfig.getTemperatureAnchorOffsetX(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), currentType))
                + adjustment;
    }

    @Override
    public int getRenderY() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getWindow() == null) return super.getRenderY();
        return super.getRenderY() + Math.round(HudConfig.getTemperatureAnchorOffsetY(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), HudConfig.getHotbarType()));
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Render appropriate icon based on which temperature overlay mod is loaded
        if (!AresHudCompatManager.isLsoLoaded && !AresHudCompatManager.isHomeostaticLoaded && AresHudCompatManager.isToughAsNailsLoaded) {
            // Tough As Nails: single icon
            guiGraphics.blit(TAN_ICONS, 0, 0, 32.0f, 0, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
        } else if (!AresHudCompatManager.isLsoLoaded && AresHudCompatManager.isHomeostaticLoaded) {
            // Homeostatic: two 18x14 layers drawn on top of each other
            guiGraphics.blit(HOMEOSTATIC_ICONS, 0, 0, 80, 120, 18, 14);
            // The second layer is drawn over the first at the same spot. Both calls use the
            // overload without a texture size, which vanilla treats as a 256x256 sheet.
            guiGraphics.blit(HOMEOSTATIC_ICONS, 0, 0, 98, 120, 18, 14);
        } else {
            // This branch also runs when no temperature flag is set, so the LSO icon is the
            // default preview.
            guiGraphics.pose().pushPose();
            // Half-unit shift scoped by the push/pop, so drawing after this component is not
            // moved.
            guiGraphics.pose().translate(0.5f, 0, 0);
            guiGraphics.blit(LSO_OVERLAY, 0, 0, 0.0f, 48.0f, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
            guiGraphics.blit(LSO_OVERLAY, 0, 0, 48.0f, 48.0f, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
            guiGraphics.pose().popPose();
        }
    }

    /**
     * Returns the widget width for the detected temperature overlay.
     */
    private static int getIconWidth() {
        // Homeostatic without LSO gives an 18-wide box matching its 18x14 layers. Every other case
        // gives the 16-unit square.
        return (!AresHudCompatManager.isLsoLoaded && AresHudCompatManager.isHomeostaticLoaded) ? 18 : ICON_SIZE;
    }

    /**
     * Returns the widget height for the detected temperature overlay.
     */
    private static int getIconHeight() {
        return (!AresHudCompatManager.isLsoLoaded && AresHudCompatManager.isHomeostaticLoaded) ? 14 : ICON_SIZE;
    }
}
