/*
 * Decides how the mana-style bar reads for players using the cursed ring and virtue ring curios,
 * and suppresses the Covenant of the Seven resource bar when the HUD config says to. The render
 * handler only cancels that one layer. getManaData checks which of the two rings is equipped and
 * reports blood LP, nature aura or Iron's Spellbooks mana. The private helpers scan the player's
 * equipped curios by registry id.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.HudState;
import com.tellelor.ares_hud.client.gui.ManaResourceType;

import net.llenzzz.covenant_of_the_seven.client.ClientResourceData;
import net.llenzzz.covenant_of_the_seven.gui.ResourceBarOverlay;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.minecraft.core.registries.BuiltInRegistries;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Separate Enigmatic Legacy + Sanctified + Covenant of the Seven bridge.
 */
public final class SanctifiedLegacyCompat {
    private static final ResourceLocation RESOURCE_BAR_ID =
        ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "resourcebar");
    private static final ResourceLocation CURSED_RING =
        ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", "cursed_ring");
    private static final ResourceLocation VIRTUE_RING =
        ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "virtue_ring");
    /**
     * Serves both as the fixed maximum reported for the aura bar and as the top threshold in
     * getAuraColor.
     */
    private static final int MAX_AURA = 2_000_000;

    private SanctifiedLegacyCompat() {}

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiLayerEvent.Pre event) {
        HotbarType actualHotbarType = HudConfig.getHotbarType();

        if (RESOURCE_BAR_ID.equals(event.getName())
            && HudConfig.shouldHideNativeManaOverlay(
                actualHotbarType,
                HudState.isShowingMana,
                HudState.isShowingVampirismBlood
            )) {
            event.setCanceled(true);
        }
    }

    public record SanctifiedManaData(ManaResourceType resourceType, int current, int maximum,
                                     boolean shouldShow, String text, int tintColor) {}

    /**
     * shouldShow is computed once and shared by all three branches. Wearing both rings or neither
     * falls through to the Iron's Spellbooks mana branch.
     */
    public static SanctifiedManaData getManaData(LocalPlayer player) {
        boolean hasCursedRing = hasEquippedCurio(player, CURSED_RING);
        boolean hasVirtueRing = hasEquippedCurio(player, VIRTUE_RING);
        boolean shouldShow = ResourceBarOverlay.shouldShowManaBar(player);

        if (hasCursedRing && !hasVirtueRing) {
            int current = ClientResourceData.getCurrentLP();
            int maximum = ClientResourceData.getMaxLP();
            // The real LP numbers still fill the bar; only the label is masked as "???/???" unless
            // a reading curio is equipped.
            String text = canReadLifeEssence(player) ? current + "/" + maximum : "???/???";
            return new SanctifiedManaData(ManaResourceType.BLOOD_LP, current, maximum, shouldShow, text, 0xFFFFFF);
        }

        if (hasVirtueRing && !hasCursedRing) {
            int current = ClientResourceData.getCurrentAura();
            // The aura label shows only the current amount, since the maximum is the fixed
            // MAX_AURA.
            return new SanctifiedManaData(ManaResourceType.NATURE_AURA, current, MAX_AURA, shouldShow,
                String.valueOf(current), getAuraColor(current));
        }

        AresHudCompatManager.ISSManaDataResult mana = IronsSpellbooksCompat.getManaData(player);
        return new SanctifiedManaData(ManaResourceType.MANA, mana.mana(), mana.maxMana(), shouldShow,
            mana.mana() + "/" + mana.maxMana(), 0xFFFFFF);
    }

    /**
     * Returns false when the player has no curios inventory, because the empty Optional falls to
     * orElse(false). Any equipped slot counts, and the first match ends the scan.
     */
    private static boolean hasEquippedCurio(LocalPlayer player, ResourceLocation itemId) {
        return CuriosApi.getCuriosInventory(player).map(inventory -> {
            IItemHandlerModifiable stacks = inventory.getEquippedCurios();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                ItemStack stack = stacks.getStackInSlot(slot);
                if (itemId.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return true;
            }
            return false;
        }).orElse(false);
    }

    /**
     * An equipped item counts only if its namespace is exactly "bloodmagic" and its path contains
     * "divination" or "seer" anywhere, so several different items can enable the LP label.
     */
    private static boolean canReadLifeEssence(LocalPlayer player) {
        return CuriosApi.getCuriosInventory(player).map(inventory -> {
            IItemHandlerModifiable stacks = inventory.getEquippedCurios();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stacks.getStackInSlot(slot).getItem());
                if (itemId != null && itemId.getNamespace().equals("bloodmagic")) {
                    String path = itemId.getPath();
                    if (path.contains("divination") || path.contains("seer")) return true;
                }
            }
            return false;
        }).orElse(false);
    }

    /**
     * Picks a band by the first threshold the aura is below. For example, 650_000 fails the
     * 200_000 and 500_000 checks and returns 0x828B01. Any value of 2_000_000 or more returns the
     * last color.
     */
    private static int getAuraColor(int currentAura) {
        if (currentAura < 200_000) return 0x8B3701;
        if (currentAura < 500_000) return 0x8B6701;
        if (currentAura < 800_000) return 0x828B01;
        if (currentAura < 1_200_000) return 0x5E8B01;
        if (currentAura < 2_000_000) return 0x338B01;
        return 0x018B52;
    }
}
