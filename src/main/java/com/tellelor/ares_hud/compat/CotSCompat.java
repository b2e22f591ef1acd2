/*
 * Hides the Covenant of the Seven bloodlust bar when the HUD config says the native overlay should
 * give way, and exposes that mod's LP-bar check and bloodlust values to the compat layer. Nothing
 * here keeps its own state; each call reads the other mod or HudConfig and HudState directly.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.HudState;

import net.llenzzz.covenant_of_the_seven.data.ManaResourceData;
import net.llenzzz.covenant_of_the_seven.gui.BloodLustBarOverlay;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.bus.api.SubscribeEvent;

public class CotSCompat {
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiLayerEvent.Pre event) {
        HotbarType curType = HudConfig.getHotbarType();

        // Only the bloodlust bar layer is matched; every other GUI layer passes through untouched.
        if (event.getName().toString().equals("covenant_of_the_seven:bloodlust_bar")) {
            // The decision uses the current hotbar type plus whether the HUD is already drawing
            // mana or vampirism blood.
            if (HudConfig.shouldHideNativeManaOverlay(curType, HudState.isShowingMana, HudState.isShowingVampirismBlood)) {
                event.setCanceled(true);
            }
        }
    }

    public static boolean shouldShowLPBar(LocalPlayer player) {
        return BloodLustBarOverlay.shouldShowLPBar(player);
    }

    /**
     * Packs current and maximum bloodlust into the mana result type, so callers can treat it like
     * any mana bar.
     */
    public static AresHudCompatManager.ISSManaDataResult getBloodlustData() {
        return new AresHudCompatManager.ISSManaDataResult(
            ManaResourceData.getBloodLust(),
            ManaResourceData.getMaxBloodlust()
        );
    }
}
