// Stand-in for Goety's WandUtil (not served here): the spell focused in the held wand and its shots left, kept in static fields.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WandUtil {
    /** "none", "instant" or "charging". */
    public static String spell = "none";
    public static int shots = 0;
    public static int shotsNumber = 5;
    public static int castUp = 20;

    private static final ISpell INSTANT = new ISpell() {
    };
    private static final IChargingSpell CHARGING = new IChargingSpell() {
        @Override
        public int castUp(LivingEntity caster, ItemStack stack) {
            return castUp;
        }

        @Override
        public int shotsNumber(LivingEntity caster, ItemStack stack) {
            return shotsNumber;
        }
    };

    private WandUtil() {
    }

    public static ISpell getSpell(LivingEntity caster) {
        if (caster == null) return null;
        return switch (spell) {
            case "instant" -> INSTANT;
            case "charging" -> CHARGING;
            default -> null;
        };
    }

    public static int getShots(Player player) {
        return player == null ? 0 : shots;
    }
}
