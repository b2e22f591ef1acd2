// Stand-in for Goety's SEHelper (not served here): the player's Soul Energy (arca), kept in static fields.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.player.Player;

public final class SEHelper {
    public static boolean seActive = false;
    public static int seSouls = 0;

    private SEHelper() {
    }

    public static boolean getSEActive(Player player) {
        return player != null && seActive;
    }

    public static int getSESouls(Player player) {
        return player == null ? 0 : seSouls;
    }
}
