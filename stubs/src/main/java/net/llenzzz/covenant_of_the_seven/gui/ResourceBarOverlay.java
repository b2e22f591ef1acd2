// Stand-in for Covenant of the Seven's ResourceBarOverlay (not served here): the covenant_of_the_seven:resourcebar layer (LP or aura).
package net.llenzzz.covenant_of_the_seven.gui;

import net.llenzzz.covenant_of_the_seven.client.ClientResourceData;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.world.entity.player.Player;

public final class ResourceBarOverlay implements LayeredDraw.Layer {
    public static final ResourceBarOverlay INSTANCE = new ResourceBarOverlay();

    public static boolean shouldShowManaBar(Player player) {
        return player != null && !player.isSpectator()
            && (ClientResourceData.getMaxLP() > 0 || ClientResourceData.getCurrentAura() > 0);
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        Player player = Minecraft.getInstance().player;
        if (!shouldShowManaBar(player)) return;
        int x = graphics.guiWidth() / 2 + 91 - 80;
        int y = graphics.guiHeight() - 49;
        graphics.fill(x, y, x + 80, y + 5, 0xFF101010);
        if (ClientResourceData.getMaxLP() > 0) {
            int value = Math.max(0, Math.min(ClientResourceData.getMaxLP(), ClientResourceData.getCurrentLP()));
            graphics.fill(x, y, x + 80 * value / ClientResourceData.getMaxLP(), y + 5, 0xFF900000);
        }
        graphics.drawString(Minecraft.getInstance().font, String.valueOf(ClientResourceData.getCurrentAura()), x, y - 9, 0xFF80C040);
    }
}
