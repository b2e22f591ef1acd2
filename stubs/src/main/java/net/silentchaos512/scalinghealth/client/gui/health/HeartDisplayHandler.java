// Stand-in for Scaling Health's HeartDisplayHandler (not served here): replaces the vanilla hearts with its own rows and draws the health text.
package net.silentchaos512.scalinghealth.client.gui.health;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Cancels the vanilla health layer for players outside creative and spectator and draws ten
 * squares filled by health capped at 20. After the hotbar layer, it draws the rounded current/max
 * health just left of that row.
 */
public final class HeartDisplayHandler {
    public static final HeartDisplayHandler INSTANCE = new HeartDisplayHandler();

    private HeartDisplayHandler() {
    }

    @SubscribeEvent
    public void onHealthDraw(RenderGuiLayerEvent.Pre event) {
        if (!VanillaGuiLayers.PLAYER_HEALTH.equals(event.getName())) return;
        Player player = Minecraft.getInstance().player;
        if (player == null || player.isCreative() || player.isSpectator()) return;
        event.setCanceled(true);
        GuiGraphics graphics = event.getGuiGraphics();
        int left = graphics.guiWidth() / 2 - 91;
        int top = graphics.guiHeight() - 39;
        int hearts = (int) Math.ceil(Math.min(player.getHealth(), 20.0F) / 2.0F);
        for (int i = 0; i < 10; i++) {
            int x = left + i * 8;
            graphics.fill(x, top, x + 7, top + 7, i < hearts ? 0xFFE02040 : 0xFF401010);
        }
    }

    @SubscribeEvent
    public void onHealthBar(RenderGuiLayerEvent.Post event) {
        if (!VanillaGuiLayers.HOTBAR.equals(event.getName())) return;
        Player player = Minecraft.getInstance().player;
        if (player == null || player.isCreative() || player.isSpectator()) return;
        GuiGraphics graphics = event.getGuiGraphics();
        String text = Math.round(player.getHealth()) + "/" + Math.round(player.getMaxHealth());
        graphics.drawString(Minecraft.getInstance().font, text, graphics.guiWidth() / 2 - 91 - 2 - Minecraft.getInstance().font.width(text), graphics.guiHeight() - 39, 0xFFFFFFFF);
    }
}
