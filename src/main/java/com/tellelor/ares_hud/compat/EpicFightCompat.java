/*
 * Reads a player's stamina and maximum from their Epic Fight player patch. It returns zero for
 * both when the player has no patch, and it calls Epic Fight classes directly.
 */
package com.tellelor.ares_hud.compat;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class EpicFightCompat {
    private EpicFightCompat() {}

    public static StaminaCompat.StaminaData getStaminaData(Player player) {
        PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
        if (patch == null) {
            return new StaminaCompat.StaminaData(0.0F, 0.0F);
        }

        return new StaminaCompat.StaminaData(patch.getStamina(), patch.getMaxStamina());
    }
}
