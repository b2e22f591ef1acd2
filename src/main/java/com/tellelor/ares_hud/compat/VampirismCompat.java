/*
 * Reads Vampirism blood stats for the HUD and recognises the mod's blood bar overlay by its id.
 * getBloodData returns the shared NO_VAMPIRISM_BLOOD value when the mod is absent, the player is
 * null or not a vampire, or no vampire player data is present. Otherwise it packs current, maximum
 * and previous blood level with a true flag.
 */
package com.tellelor.ares_hud.compat;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.client.VIngameOverlays;
import de.teamlapen.vampirism.api.entity.player.vampire.IBloodStats;
import de.teamlapen.vampirism.util.Helper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class VampirismCompat {
    private VampirismCompat() {}

    public static AresHudCompatManager.VampirismBloodData getBloodData(Player player) {
        if (!AresHudCompatManager.isVampirismLoaded || player == null || !Helper.isVampire(player)) {
            return AresHudCompatManager.NO_VAMPIRISM_BLOOD;
        }
        return VampirismAPI.getVampirePlayer(player)
                .map(vampirePlayer -> {
                    IBloodStats bloodStats = vampirePlayer.getBloodStats();
                    return new AresHudCompatManager.VampirismBloodData(
                            true,
                            bloodStats.getBloodLevel(),
                            bloodStats.getMaxBlood(),
                            bloodStats.getPrevBloodLevel()
                    );
                })
                .orElse(AresHudCompatManager.NO_VAMPIRISM_BLOOD);
    }

    public static boolean isBloodBarOverlay(ResourceLocation overlayId) {
        // Exact id match, so only the Vampirism blood bar itself is recognised.
        return VIngameOverlays.BLOOD_BAR_ID.equals(overlayId);
    }
}
