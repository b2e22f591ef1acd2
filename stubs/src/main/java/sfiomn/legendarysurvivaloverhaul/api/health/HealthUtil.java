// Stand-in for Legendary Survival Overhaul's HealthUtil (not served here).
package sfiomn.legendarysurvivaloverhaul.api.health;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.common.attachments.health.HealthAttachment;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public final class HealthUtil {
    private HealthUtil() {
    }

    /** Broken hearts that actually lower max health (a player keeps at least one heart). */
    public static int getEffectiveBrokenHearts(Player player) {
        HealthAttachment attachment = AttachmentUtil.getHealthAttachment(player);
        if (attachment == null) return 0;
        int hearts = (int) Math.ceil(player.getMaxHealth() / 2.0F) + attachment.getBrokenHearts();
        return Math.max(0, Math.min(attachment.getBrokenHearts(), hearts - 1));
    }
}
