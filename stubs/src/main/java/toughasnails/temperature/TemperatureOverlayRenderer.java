// Stand-in for Tough As Nails' TemperatureOverlayRenderer (not served here): draws the temperature gauge above the hotbar when the food bar begins.
package toughasnails.temperature;

import glitchcore.event.client.RenderGuiEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;
import toughasnails.init.ModConfig;

public final class TemperatureOverlayRenderer {
    private TemperatureOverlayRenderer() {
    }

    public static void onBeginRenderFood(RenderGuiEvent.Pre event) {
        if (event.getType() != RenderGuiEvent.Type.FOOD || !TemperatureHelper.isTemperatureEnabled()) return;
        renderTemperature(event.getGuiGraphics(), event.getPartialTicks(), event.getScreenWidth(), event.getScreenHeight());
    }

    public static void renderTemperature(GuiGraphics guiGraphics, float partialTick, int width, int height) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        TemperatureLevel level = TemperatureHelper.getTemperatureForPlayer(player);
        int x = width / 2 - 8 + ModConfig.client.temperatureLeftOffset;
        int y = height - 52 + ModConfig.client.temperatureTopOffset;
        int color = switch (level) {
            case ICY -> 0xFF4070FF;
            case COLD -> 0xFF80C0FF;
            case NEUTRAL -> 0xFFE0E0E0;
            case WARM -> 0xFFFFB040;
            case HOT -> 0xFFFF4020;
        };
        // Flat colored squares replace Tough As Nails' textured gauge, and partialTick is ignored.
        guiGraphics.fill(x, y, x + 16, y + 16, 0xFF202020);
        guiGraphics.fill(x + 3, y + 3, x + 13, y + 13, color);
    }
}
