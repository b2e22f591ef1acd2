/*
 * Shows a fixed 24x24 flask element in the HUD setup screen, drawn at local origin (0,0). With a
 * player present, drawing goes to the Duelcraft compat renderer; otherwise a background texture
 * with a translucent square stands in.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.tellelor.ares_hud.client.gui.AresHudTextures;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;
import com.tellelor.ares_hud.compat.DuelcraftCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class FlaskUIComponent extends AresUIComponent {

    public FlaskUIComponent(int defaultX, int defaultY, float scale, AresUISetupScreen parent, SaveAction saveAction) {
        super(defaultX, defaultY, 24, 24, scale, parent, saveAction);
    }

    @Override
    public void updateUnscaledDimensions() {
        this.unscaledWidth = 24;
        this.unscaledHeight = 24;
        // Scaled size must be recomputed after resetting the unscaled size, or it keeps its old
        // values.
        this.updateScaledDimensions();
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        if (Minecraft.getInstance().player != null) {
            // Uses origin and unit scale, like the fallback branch.
            DuelcraftCompat.renderFlask(guiGraphics, 0, 0, 1.0f, Minecraft.getInstance().player);
        } else {
            guiGraphics.blit(AresHudTextures.FLASK_BG_DOTE, 0, 0, 0.0f, 0.0f, this.unscaledWidth, this.unscaledHeight, this.unscaledWidth, this.unscaledHeight);

            int faceSize = 16;
            // (24 - 16) / 2 = 4, so the square spans 4 to 20 and sits centred.
            int offset = (24 - faceSize) / 2;

            // ARGB colour: white at alpha 0x88, so the background shows through.
            guiGraphics.fill(
                    offset,
                    offset,
                    offset + faceSize,
                    offset + faceSize,
                    0x88FFFFFF
            );
        }
    }
}
