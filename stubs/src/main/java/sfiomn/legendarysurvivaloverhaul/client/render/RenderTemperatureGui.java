// Stand-in for Legendary Survival Overhaul's RenderTemperatureGui (not served here): draws the temperature symbol above the hotbar.
package sfiomn.legendarysurvivaloverhaul.client.render;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.api.temperature.TemperatureEnum;
import sfiomn.legendarysurvivaloverhaul.common.attachments.temperature.TemperatureAttachment;
import sfiomn.legendarysurvivaloverhaul.config.Config;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public final class RenderTemperatureGui {
    private RenderTemperatureGui() {
    }

    public static void render(GuiGraphics gui, DeltaTracker delta) {
        Player player = Minecraft.getInstance().player;
        if (player == null || player.isCreative() || player.isSpectator()) return;
        drawTemperatureAsSymbol(gui, player, gui.guiWidth(), gui.guiHeight());
    }

    public static void drawTemperatureAsSymbol(GuiGraphics gui, Player player, int width, int height) {
        TemperatureAttachment attachment = AttachmentUtil.getTempAttachment(player);
        if (attachment == null) return;
        int x = width / 2 - 8 + Config.Baked.temperatureDisplayOffsetX;
        int y = height - 52 + Config.Baked.temperatureDisplayOffsetY;
        int color = switch (attachment.getTemperatureEnum()) {
            case FROSTBITE -> 0xFF2040FF;
            case COLD -> 0xFF60B0FF;
            case NORMAL -> 0xFF60D060;
            case HOT -> 0xFFFF9030;
            case HEAT_STROKE -> 0xFFFF2020;
        };
        gui.fill(x, y, x + 16, y + 16, 0xFF202020);
        gui.fill(x + 2, y + 2, x + 14, y + 14, color);
        if (attachment.getTemperatureEnum() != TemperatureEnum.NORMAL) {
            gui.fill(x + 6, y - 3, x + 10, y - 1, color);
        }
    }
}
