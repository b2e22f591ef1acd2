// Stand-in for Legendary Survival Overhaul's RenderWetnessGui (not served here): draws the wetness drop above the temperature symbol.
package sfiomn.legendarysurvivaloverhaul.client.render;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.common.attachments.wetness.WetnessAttachment;
import sfiomn.legendarysurvivaloverhaul.common.integration.curios.CuriosUtil;
import sfiomn.legendarysurvivaloverhaul.config.Config;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public final class RenderWetnessGui {
    private RenderWetnessGui() {
    }

    public static void render(GuiGraphics gui, DeltaTracker delta) {
        Player player = Minecraft.getInstance().player;
        if (player == null || player.isCreative() || player.isSpectator()) return;
        WetnessAttachment attachment = AttachmentUtil.getWetnessAttachment(player);
        if (attachment == null || attachment.getWetness() <= 0) return;
        drawWetness(gui, player, gui.guiWidth(), gui.guiHeight());
    }

    public static void drawWetness(GuiGraphics gui, Player player, int width, int height) {
        WetnessAttachment attachment = AttachmentUtil.getWetnessAttachment(player);
        if (attachment == null) return;
        int x = width / 2 - 5 + Config.Baked.wetnessIndicatorOffsetX;
        int y = height - 61 + Config.Baked.wetnessIndicatorOffsetY;
        if (CuriosUtil.isThermometerEquipped && Config.Baked.wetnessIndicatorOffsetY == 0) {
            y += 10;
        }
        int filled = 10 * Math.min(attachment.getWetness(), WetnessAttachment.WETNESS_LIMIT) / WetnessAttachment.WETNESS_LIMIT;
        gui.fill(x, y, x + 10, y + 10, 0xFF203040);
        gui.fill(x, y + 10 - filled, x + 10, y + 10, 0xFF3080FF);
    }
}
