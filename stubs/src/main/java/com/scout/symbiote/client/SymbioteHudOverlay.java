// Stand-in for Symbiote's SymbioteHudOverlay (not served here): the symbiote:hud layer with the stamina frame and fill and the hunger icons.
package com.scout.symbiote.client;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public final class SymbioteHudOverlay {
    public static final LayeredDraw.Layer HUD = (guiGraphics, delta) -> {
        if (Minecraft.getInstance().player == null || !SymbioteClientState.isBonded()) return;
        String strain = SymbioteClientState.getStrain().getSerializedName();
        int x = guiGraphics.guiWidth() / 2 - 91;
        int y = guiGraphics.guiHeight() - 59;
        blitTex(guiGraphics, texture("hunger_bar_frame_" + strain), x, y, 82, 9, 1.0F);
        int max = Math.max(1, SymbioteClientState.getStaminaMax());
        int fill = 80 * Math.max(0, Math.min(max, SymbioteClientState.getStamina())) / max;
        if (fill > 0) {
            guiGraphics.blit(texture("hunger_bar_fill_" + strain), x + 1, y + 1, 0.0F, 0.0F, fill, 7, 80, 7);
        }
        int icons = Math.max(0, Math.min(100, SymbioteClientState.getHunger())) / 10;
        for (int i = 0; i < icons; i++) {
            blitTex(guiGraphics, texture("sym_hunger_" + strain), guiGraphics.guiWidth() / 2 + 82 - i * 8, y, 7, 7, 1.0F);
        }
    };

    private SymbioteHudOverlay() {
    }

    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("symbiote", "textures/gui/" + name + ".png");
    }

    private static void blitTex(GuiGraphics guiGraphics, ResourceLocation loc, int x, int y, int w, int h, float alpha) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        guiGraphics.blit(loc, x, y, 0.0F, 0.0F, w, h, w, h);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
