/*
 * Reads Sol Valheim Reforged's three last-eaten food slots from the player's attached variables
 * into records. When the mod isn't loaded or there is no player, it returns three empty slots
 * instead. Each record decides whether it is empty and rounds its remaining time up to whole
 * minutes.
 */
package com.tellelor.ares_hud.compat;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import sol_valheim_reforged.network.SolValheimReforgedModVariables;

public final class SolValheimCompat {

    /**
     * 20 ticks per second times 60 seconds gives 1200 ticks per minute.
     */
    private static final double TICKS_PER_MINUTE = 20.0D * 60.0D;
    private static final FoodSlotData EMPTY_SLOT = new FoodSlotData(ItemStack.EMPTY, 0.0D, 0.0D, 0.0D);
    /**
     * A fixed three-item list, so callers get three entries whether or not the mod is present.
     */
    private static final List<FoodSlotData> EMPTY_SLOTS = List.of(EMPTY_SLOT, EMPTY_SLOT, EMPTY_SLOT);

    private SolValheimCompat() {}

    public static List<FoodSlotData> getFoodSlots(Player player) {
        if (!AresHudCompatManager.isSolValheimReforgedLoaded || player == null) {
            return EMPTY_SLOTS;
        }

        SolValheimReforgedModVariables.PlayerVariables variables = player.getData(SolValheimReforgedModVariables.PLAYER_VARIABLES);
        return List.of(
            new FoodSlotData(
                variables.last_consumed_1,
                variables.last_consumed_1_duration,
                variables.health_boost_slot_1,
                variables.regen_factor_slot_1
            ),
            new FoodSlotData(
                variables.last_consumed_2,
                variables.last_consumed_2_duration,
                variables.health_boost_slot_2,
                variables.regen_factor_slot_2
            ),
            new FoodSlotData(
                variables.last_consumed_3,
                variables.last_consumed_3_duration,
                variables.health_boost_slot_3,
                variables.regen_factor_slot_3
            )
        );
    }

    public record FoodSlotData(ItemStack item, double remainingTicks, double healthBoost, double regenFactor) {
        public boolean isEmpty() {
            // A null item, an empty stack, or no remaining ticks all count as empty.
            return item == null || item.isEmpty() || remainingTicks <= 0.0D;
        }

        public int remainingMinutes() {
            if (isEmpty()) {
                return 0;
            }

            // Rounded up with a floor of 1: 1500 ticks gives ceil(1.25) = 2, and 30 ticks gives 1,
            // so a live slot never shows 0 minutes.
            return Math.max(1, (int) Math.ceil(remainingTicks / TICKS_PER_MINUTE));
        }
    }
}
