package com.tellelor.ares_hud.compat;

import dev.ghen.thirst.foundation.gui.ThirstBarRenderer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Thirst Was Taken's own thirst bar, drawn under its layer id thirst:thirst_level: ten drops in
 * the right column above the food bar, one drop per two thirst points, filled from the right like
 * vanilla food. Values come from ThirstCompat.
 */
public final class ThirstNativeHud {
    private static final ResourceLocation ICONS =
            ResourceLocation.fromNamespaceAndPath("thirst", "textures/gui/thirst_icons.png");

    private ThirstNativeHud() {
    }

    /**
     * Nothing is drawn while the GUI is hidden, for players who cannot be hurt, or while the
     * Thirst Was Taken renderer is cancelled. The right column height grows by 10 as for food.
     */
    public static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.options.hideGui || minecraft.gameMode == null
                || !minecraft.gameMode.canHurtPlayer() || ThirstBarRenderer.cancelRender) {
            return;
        }
        // Example: thirst 7 gives three full drops and a half drop, counted from the right end.
        int thirst = Math.round(Math.max(0.0F, Math.min(20.0F, ThirstCompat.getThirstData(player).hydration())));
        int right = graphics.guiWidth() / 2 + 91;
        int top = graphics.guiHeight() - minecraft.gui.rightHeight;
        minecraft.gui.rightHeight += 10;
        for (int i = 0; i < 10; i++) {
            int x = right - i * 8 - 9;
            graphics.blit(ICONS, x, top, 0.0F, 0.0F, 9, 9, 27, 9);
            if (i * 2 + 1 < thirst) {
                graphics.blit(ICONS, x, top, 9.0F, 0.0F, 9, 9, 27, 9);
            } else if (i * 2 + 1 == thirst) {
                graphics.blit(ICONS, x, top, 18.0F, 0.0F, 9, 9, 27, 9);
            }
        }
    }
}
