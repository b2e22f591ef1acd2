// Stand-in for Legendary Survival Overhaul's AttachmentUtil (not served here): a player's survival attachments.
package sfiomn.legendarysurvivaloverhaul.util;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;
import sfiomn.legendarysurvivaloverhaul.common.attachments.health.HealthAttachment;
import sfiomn.legendarysurvivaloverhaul.common.attachments.temperature.TemperatureAttachment;
import sfiomn.legendarysurvivaloverhaul.common.attachments.thirst.ThirstAttachment;
import sfiomn.legendarysurvivaloverhaul.common.attachments.wetness.WetnessAttachment;

public final class AttachmentUtil {
    private AttachmentUtil() {
    }

    public static HealthAttachment getHealthAttachment(Player player) {
        return player == null ? null : new HealthAttachment();
    }

    public static TemperatureAttachment getTempAttachment(Player player) {
        return player == null ? null : new TemperatureAttachment();
    }

    public static ThirstAttachment getThirstAttachment(Player player) {
        return player == null ? null : new ThirstAttachment();
    }

    public static WetnessAttachment getWetnessAttachment(Player player) {
        return player == null ? null : new WetnessAttachment();
    }

    public static BodyDamageAttachment getBodyDamageAttachment(Player player) {
        return player == null ? null : new BodyDamageAttachment();
    }
}
