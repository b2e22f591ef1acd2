// Stand-in for Style Combat's ClientOverlayRenderer (not served here): draws the style rank after the layer named by its target id; rank and points kept in static fields.
package com.havnnek.style_combat.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

public final class ClientOverlayRenderer {
    public static String rank = "D";
    public static float points = 0.0F;

    private ClientOverlayRenderer() {
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiLayerEvent.Post event) {
        if (!event.getName().toString().equals("minecraft:hotbar")) return;
        if (Minecraft.getInstance().player == null || points <= 0.0F) return;
        GuiGraphics graphics = event.getGuiGraphics();
        int x = graphics.guiWidth() - 60;
        int y = graphics.guiHeight() / 2 - 20;
        graphics.fill(x, y, x + 50, y + 4, 0xFF202020);
        graphics.fill(x, y, x + (int) (50 * Math.min(1.0F, points / 100.0F)), y + 4, 0xFFFFC020);
        graphics.drawString(Minecraft.getInstance().font, rank, x, y - 12, 0xFFFFC020);
    }
}
