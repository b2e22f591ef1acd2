// Stand-in for Mana Unification's ManaAPI (not served here): the player's unified mana, kept in static fields.
package com.nyfaria.manaunification.api;

import net.minecraft.world.entity.player.Player;

public final class ManaAPI {
    public static double currentMana = 100.0;
    public static double maxMana = 100.0;

    private ManaAPI() {
    }

    public static double getCurrentMana(Player player) {
        return player == null ? 0.0 : currentMana;
    }

    public static double getMaxMana(Player player) {
        return player == null ? 0.0 : maxMana;
    }

    public static double getManaPercentage(Player player) {
        double max = getMaxMana(player);
        return max > 0.0 ? Math.max(0.0, Math.min(1.0, getCurrentMana(player) / max)) : 0.0;
    }
}
