/*
 * Connects the Mana Unification mod to the HUD. It cancels that mod's own mana bar layer when the
 * HUD config says to hide it. It also decides whether the HUD shows a mana bar, using values read
 * through ManaAPI by getManaData.
 */
package com.tellelor.ares_hud.compat;

import com.nyfaria.manaunification.api.ManaAPI;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.HudState;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.bus.api.SubscribeEvent;

public class ManaUnificationCompat {
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiLayerEvent.Pre event) {
        HotbarType curType = HudConfig.getHotbarType();
        // Matches only the layer named "manaunification:mana_bar"; cancelling the Pre event keeps
        // that layer from drawing.
        if(event.getName().getNamespace().equals("manaunification") && event.getName().getPath().equals("mana_bar") &&
                HudConfig.shouldHideNativeManaOverlay(curType, HudState.isShowingMana, HudState.isShowingVampirismBlood)) {
            event.setCanceled(true);
        }
    }

    public static boolean shouldShowManaBar(Player player) {
        AresHudCompatManager.ManaUnificationManaDataResult data = getManaData(player);
        // A player with no mana pool gets no bar.
        if (data.maxMana() <= 0) return false;


        // The bar shows while mana is below full, for example 40 of 100; at full it shows only
        // while Iron's Spellbooks is loaded and the player holds a magic item.
        if (data.mana() < data.maxMana()) return true;
        if (AresHudCompatManager.isIronsSpellBooksLoaded)
            return IronsSpellbooksCompat.isHoldingMagicItem(player);

        return false;
    }

    public static AresHudCompatManager.ManaUnificationManaDataResult getManaData(Player player) {
        // The casts cut the values to whole numbers, so 99.7 becomes 99.
        int currentMana = (int) ManaAPI.getCurrentMana(player);
        int maxMana = (int) ManaAPI.getMaxMana(player);
        float manaPercentage = (float) ManaAPI.getManaPercentage(player);
        return new AresHudCompatManager.ManaUnificationManaDataResult(currentMana, maxMana, manaPercentage);
    }
}
