// Stand-in for Legendary Survival Overhaul's RenderBodyDamageGui (not served here): draws the body part indicator right of the hotbar.
package sfiomn.legendarysurvivaloverhaul.client.render;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;
import sfiomn.legendarysurvivaloverhaul.config.Config;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public final class RenderBodyDamageGui {
    private RenderBodyDamageGui() {
    }

    public static void render(GuiGraphics gui, DeltaTracker delta) {
        Player player = Minecraft.getInstance().player;
        if (player == null || player.isCreative() || player.isSpectator()) return;
        BodyDamageAttachment attachment = AttachmentUtil.getBodyDamageAttachment(player);
        if (attachment == null) return;
        drawBodyDamage(gui, player, attachment, gui.guiWidth(), gui.guiHeight());
    }

    public static void drawBodyDamage(GuiGraphics gui, Player player, BodyDamageAttachment attachment, int width, int height) {
        int x = width / 2 + 92 + Config.Baked.bodyDamageIndicatorOffsetX;
        int y = height - 33 + Config.Baked.bodyDamageIndicatorOffsetY;
        if (!player.getOffhandItem().isEmpty() && player.getMainArm() == HumanoidArm.LEFT
            && Config.Baked.bodyDamageIndicatorOffsetX == 0 && Config.Baked.bodyDamageIndicatorOffsetY == 0) {
            x += 31;
        }
        float[] ratios = attachment.getBodyPartHealthRatios();
        for (int part = 0; part < ratios.length; part++) {
            float ratio = Math.max(0.0F, Math.min(1.0F, ratios[part]));
            int red = (int) (255 * (1.0F - ratio));
            int green = (int) (255 * ratio);
            gui.fill(x, y + part * 5, x + 12, y + part * 5 + 4, 0xFF000000 | red << 16 | green << 8);
        }
    }
}
