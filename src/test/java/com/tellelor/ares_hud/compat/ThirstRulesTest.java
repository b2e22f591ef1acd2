/*
 * Checks how ThirstCompat picks its hydration source by setting the static loaded flags on
 * AresHudCompatManager and the static thirst fields of each source's class, then reading
 * getThirstData for one fixed player. Both tests change this shared static state, so unload resets
 * the flags and the Tough As Nails config after each test, and the priority test restores the four
 * thirst fields itself.
 */
package com.tellelor.ares_hud.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ghen.thirst.foundation.common.capability.PlayerThirst;
import homeostatic.common.attachments.WaterData;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sfiomn.legendarysurvivaloverhaul.common.attachments.thirst.ThirstAttachment;
import toughasnails.config.ThirstConfig;
import toughasnails.thirst.ThirstData;

/** ThirstCompat picks one thirst source: LSO, then Homeostatic, then Thirst Was Taken, then Tough As Nails. */
class ThirstRulesTest {
    private final LocalPlayer player = new LocalPlayer(new ClientLevel(), "Player");

    @AfterEach
    void unload() {
        // Clearing all four flags and turning Tough As Nails thirst back on stops one test's setup
        // from carrying into the next, since both tests change the same statics.
        loaded(false, false, false, false);
        ThirstConfig.enableThirst = true;
    }

    /**
     * The arguments follow the priority order, so loaded(false, true, true, true) hides only the
     * top source.
     */
    private static void loaded(boolean lso, boolean homeostatic, boolean thirst, boolean tan) {
        AresHudCompatManager.isLsoLoaded = lso;
        AresHudCompatManager.isHomeostaticLoaded = homeostatic;
        AresHudCompatManager.isThirstWasTakenLoaded = thirst;
        AresHudCompatManager.isToughAsNailsLoaded = tan;
    }

    private float hydration() {
        return ThirstCompat.getThirstData(player).hydration();
    }

    @Test
    void firstLoadedSourceInPriorityOrderWins() {
        // The saved values are written back in the finally block, so the fields are restored even
        // when an assertion fails.
        int lso = ThirstAttachment.hydrationLevel, homeostatic = WaterData.waterLevel, thirst = PlayerThirst.thirst, tan = ThirstData.thirst;
        // The values 3, 5, 7 and 9 are all different, so each assertion shows which source
        // answered: with every source loaded the result is 3, and each step that drops the top
        // flag moves it to 5, then 7, then 9.
        ThirstAttachment.hydrationLevel = 3;
        WaterData.waterLevel = 5;
        PlayerThirst.thirst = 7;
        ThirstData.thirst = 9;
        try {
            loaded(true, true, true, true);
            assertEquals(3, hydration());
            loaded(false, true, true, true);
            assertEquals(5, hydration());
            loaded(false, false, true, true);
            assertEquals(7, hydration());
            // With Thirst Was Taken and Tough As Nails both loaded, only the higher one counts as
            // in use.
            assertTrue(ThirstCompat.isUsingThirstWasTaken());
            assertFalse(ThirstCompat.isUsingToughAsNails());
            loaded(false, false, false, true);
            assertEquals(9, hydration());
            assertTrue(ThirstCompat.isUsingToughAsNails());
            assertTrue(AresHudCompatManager.hasThirstSource());
        } finally {
            ThirstAttachment.hydrationLevel = lso;
            WaterData.waterLevel = homeostatic;
            PlayerThirst.thirst = thirst;
            ThirstData.thirst = tan;
        }
    }

    @Test
    void noSourceOrTanThirstOffGivesFullThirstAndNoPreview() {
        ItemStack potion = new ItemStack(Items.POTION);
        ThirstCompat.ThirstData none = ThirstCompat.getThirstData(player);
        assertEquals(20, none.hydration());
        assertFalse(none.hasThirst());
        assertNull(ThirstCompat.getDrinkPreview(player, potion));
        assertFalse(AresHudCompatManager.hasThirstSource());

        // Tough As Nails loaded with its thirst turned off counts as no source: hydration falls
        // back to 20 and no drink preview is given.
        loaded(false, false, false, true);
        ThirstConfig.enableThirst = false;
        assertFalse(ThirstCompat.isUsingToughAsNails());
        assertFalse(AresHudCompatManager.hasThirstSource());
        assertEquals(20, hydration());
        assertNull(ThirstCompat.getDrinkPreview(player, potion));
    }
}
