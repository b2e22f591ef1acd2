/*
 * Draws a fixed 16×32 body silhouette for the setup screen, copied from
 * legendarysurvivaloverhaul's 256×256 overlay sheet. Blending is turned on first so transparent
 * texels show through. Each renderPart call then copies one rectangle of the sheet, shifted right
 * by WOUNDED_TEXTURE_X_OFFSET, so the wounded appearance is shown.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class BodyDamageUIComponent extends AresUIComponent {
    private static final ResourceLocation LSO_OVERLAY = ResourceLocation.fromNamespaceAndPath(
        "legendarysurvivaloverhaul",
        "textures/gui/overlay.png"
    );

    private static final int WIDTH = 16;
    private static final int HEIGHT = 32;
    private static final int TEXTURE_SIZE = 256;
    /**
     * Added to the u coordinate of every part. For example, the head part at u 4 is read from
     * texture column 36.
     */
    private static final int WOUNDED_TEXTURE_X_OFFSET = 32;

    public BodyDamageUIComponent(
        int x,
        int y,
        float initialScale,
        AresUISetupScreen parentScreen,
        SaveAction propertiesSaver
    ) {
        super(x, y, WIDTH, HEIGHT, initialScale, parentScreen, propertiesSaver);
    }

    @Override
    protected void renderContent(
        GuiGraphics guiGraphics,
        int mouseX,
        int mouseY,
        float partialTicks
    ) {
        // Set before any part is drawn so the overlay's alpha is blended, not drawn as solid
        // pixels.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Draw body parts with the "wounded" overlay texture
        // Head
        renderPart(guiGraphics, 4, 0, 4, 136, 8, 8);
        // Arms and torso
        renderPart(guiGraphics, 12, 8, 12, 144, 4, 12);
        renderPart(guiGraphics, 0, 8, 0, 144, 4, 12);
        renderPart(guiGraphics, 4, 8, 4, 144, 8, 12);
        // Legs
        renderPart(guiGraphics, 8, 20, 8, 156, 4, 8);
        renderPart(guiGraphics, 4, 20, 4, 156, 4, 8);
        renderPart(guiGraphics, 8, 28, 8, 164, 4, 4);
        renderPart(guiGraphics, 4, 28, 4, 164, 4, 4);
    }

    /**
     * The callers pass matching screen x and texture u for each part. Only v differs from y,
     * selecting rows 136 to 167 of the sheet.
     */
    private void renderPart(GuiGraphics guiGraphics, int x, int y, int u, int v, int width, int height) {
        guiGraphics.blit(LSO_OVERLAY, x, y, u + WOUNDED_TEXTURE_X_OFFSET, v, width, height, TEXTURE_SIZE, TEXTURE_SIZE);
    }
}
