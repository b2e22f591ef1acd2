/*
 * Keeps a client-side combat countdown that damage taken, an Epic Fight attack press or newly
 * locking a target restarts, and that holding a lock keeps full. tick must run once per client
 * tick because the previous* fields detect rising edges between consecutive calls. All state
 * belongs to one LocalPlayer instance; a different instance clears it. revealPending is a one-shot
 * flag raised by new activity and cleared when consumeRevealPending reads it.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.compat.EpicFightClientCompat;
import com.tellelor.ares_hud.compat.AresHudCompatManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class CombatStateTracker {
    /**
     * 100 ticks is five seconds at the standard 20 ticks per second.
     */
    private static final int COMBAT_TIMEOUT_TICKS = 100;

    private static LocalPlayer trackedPlayer;
    private static int combatTicksRemaining;
    private static int previousHurtTime;
    private static boolean previousEpicFightAttackDown;
    private static int previousLockedTargetId = -1;
    private static boolean revealPending;

    private CombatStateTracker() {
    }

    public static void tick() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            reset();
            return;
        }

        ensureTrackedPlayer(player);

        // Only a rise in hurtTime counts, so the falling hurt animation is not mistaken for new
        // damage.
        boolean receivedDamage = player.hurtTime > previousHurtTime;
        previousHurtTime = player.hurtTime;

        boolean epicFightAttackStarted = false;
        int lockedTargetId = -1;
        if (AresHudCompatManager.isEpicFightLoaded) {
            boolean epicFightAttackDown = EpicFightClientCompat.isAttackInputActive();
            // Only the press edge counts, and only when Epic Fight reports its attack should be
            // used, so holding the button does not keep reviving combat.
            epicFightAttackStarted = epicFightAttackDown
                    && !previousEpicFightAttackDown
                    && EpicFightClientCompat.shouldUseEpicFightAttack();
            previousEpicFightAttackDown = epicFightAttackDown;

            lockedTargetId = EpicFightClientCompat.getValidLockedTargetId(player);
        } else {
            previousEpicFightAttackDown = false;
        }

        // A lock counts as newly acquired when the id differs from the last tick's, including a
        // switch between targets.
        boolean acquiredLockedTarget = lockedTargetId >= 0 && lockedTargetId != previousLockedTargetId;
        previousLockedTargetId = lockedTargetId;

        if (receivedDamage || epicFightAttackStarted || acquiredLockedTarget) {
            markCombatActivity(player);
        } else if (lockedTargetId >= 0) {
            refreshCombatState(player);
        } else if (combatTicksRemaining > 0) {
            combatTicksRemaining--;
        }
    }

    public static void markCombatActivity(LocalPlayer player) {
        refreshCombatState(player);
        revealPending = true;
    }

    public static void refreshCombatState(LocalPlayer player) {
        if (player == null) {
            return;
        }

        ensureTrackedPlayer(player);
        combatTicksRemaining = COMBAT_TIMEOUT_TICKS;
    }

    /**
     * Read-and-clear, so each activity triggers at most one reveal.
     */
    public static boolean consumeRevealPending() {
        boolean pending = revealPending;
        revealPending = false;
        return pending;
    }

    public static boolean isInCombat(LocalPlayer player) {
        return player != null && trackedPlayer == player && combatTicksRemaining > 0;
    }

    public static void reset() {
        trackedPlayer = null;
        combatTicksRemaining = 0;
        previousHurtTime = 0;
        previousEpicFightAttackDown = false;
        previousLockedTargetId = -1;
        revealPending = false;
    }

    /**
     * When the player instance changes, state restarts for the new one, and previousHurtTime is
     * seeded with the current value so an ongoing hurt animation is not counted as fresh damage.
     */
    private static void ensureTrackedPlayer(LocalPlayer player) {
        if (trackedPlayer == player) {
            return;
        }

        trackedPlayer = player;
        combatTicksRemaining = 0;
        previousHurtTime = player.hurtTime;
        previousEpicFightAttackDown = false;
        previousLockedTargetId = -1;
        revealPending = false;
    }
}
