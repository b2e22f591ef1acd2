// Stand-in for Ars Nouveau's ManaUtil (not served here): the player's mana, kept in static fields.
package com.hollingsworth.arsnouveau.api.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ManaUtil {
    public static double currentMana = 100.0;
    public static int maxMana = 100;

    private ManaUtil() {
    }

    public static double getCurrentMana(LivingEntity entity) {
        return entity == null ? 0.0 : currentMana;
    }

    public static int getMaxMana(Player player) {
        return player == null ? 0 : maxMana;
    }
}
