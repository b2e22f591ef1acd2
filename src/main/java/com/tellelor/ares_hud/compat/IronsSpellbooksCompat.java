/*
 * Connects the HUD to Iron's Spellbooks: it cancels that mod's own mana overlay when the HUD's
 * config says to hide it, and passes through its client-side mana, casting and held-item checks.
 * The event handler reads the current hotbar type and the HudState flags, so its decision follows
 * the state the HUD last set. getManaData combines the max-mana attribute with the client-synced
 * mana value into the manager's result type.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.ManaSource;
import com.tellelor.ares_hud.client.gui.HudState;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;
import io.redspace.ironsspellbooks.item.CastingItem;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

public class IronsSpellbooksCompat {

    /**
     * Runs before each GUI layer is drawn. Only the layer irons_spellbooks:mana_overlay is
     * affected; all other layers pass through.
     */
    @SubscribeEvent
    public static void onRenderGuiLayerPre(RenderGuiLayerEvent.Pre event) {

        ResourceLocation curLayer = event.getName();

        HotbarType hotbarType = HudConfig.getHotbarType();

        if (curLayer.getNamespace().equals("irons_spellbooks") &&
            curLayer.getPath().equals("mana_overlay")) {
            // Whether to hide the native overlay depends on the hotbar type, this mana source, and
            // whether the HUD is currently showing mana or Vampirism blood. Canceling the event
            // skips drawing that layer for this frame.
            if (HudConfig.shouldHideNativeManaOverlayForSource(
                hotbarType,
                ManaSource.IRONS_SPELLBOOKS,
                HudState.isShowingMana,
                HudState.isShowingVampirismBlood
            )) event.setCanceled(true);
        }
    }

    public static boolean shouldShowManaBar(Player player) {
        return ManaBarOverlay.shouldShowManaBar(player);
    }

    /**
     * Instant casts are excluded, so this is true only while a cast with a duration is in
     * progress.
     */
    public static boolean isCasting() {
        return ClientMagicData.isCasting()
            && ClientMagicData.getCastType() != CastType.INSTANT;
    }

    /**
     * Counts the item as a magic item if it is a casting item in either hand, or a spell container
     * that does not have to be equipped to be used.
     */
    public static boolean isHoldingMagicItem(Player player) {
        return player.isHolding(itemStack -> (itemStack.getItem() instanceof CastingItem)
            || (ISpellContainer.isSpellContainer(itemStack) && !ISpellContainer.get(itemStack).mustEquip()));
    }

    public static AresHudCompatManager.ISSManaDataResult getManaData(Player player) {
        // The attribute is a double; the int cast drops any fraction, so 100.9 becomes 100.
        int maxMana = (int) player.getAttributeValue(AttributeRegistry.MAX_MANA);
        int mana = ClientMagicData.getPlayerMana();
        return new AresHudCompatManager.ISSManaDataResult(mana, maxMana);
    }
}
