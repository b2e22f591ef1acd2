/*
 * Static, stateless helpers that ask Epic Fight's input, control and camera APIs about the local
 * client. Nothing is cached, so each call reflects Epic Fight's state at the moment it is made.
 */
package com.tellelor.ares_hud.client.compat;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.client.camera.EpicFightCameraAPI;
import yesman.epicfight.api.client.input.InputManager;
import yesman.epicfight.api.client.input.action.EpicFightInputAction;
import yesman.epicfight.client.events.engine.ControlEngine;

/**
 * Narrow client-only Epic Fight compatibility helpers.
 */
public final class EpicFightClientCompat {
    private EpicFightClientCompat() {
    }

    /**
     * Asks Epic Fight's input manager whether its attack action is physically active right now.
     */
    public static boolean isAttackInputActive() {
        return InputManager.isActionPhysicallyActive(EpicFightInputAction.ATTACK);
    }

    /**
     * Defers entirely to Epic Fight's control engine on whether vanilla attacking is disabled in
     * favour of its own attack.
     */
    public static boolean shouldUseEpicFightAttack() {
        return ControlEngine.shouldDisableVanillaAttack();
    }

    /**
     * Yields the id of the camera's lock-on target, with -1 meaning no usable target, starting
     * with the case where lock-on is off.
     */
    public static int getValidLockedTargetId(LocalPlayer player) {
        // Also returns -1 if the target fails either state check, is the player, or isAlliedTo holds
        // in either direction.
        EpicFightCameraAPI cameraAPI = EpicFightCameraAPI.getInstance();

        if (!cameraAPI.isLockingOnTarget()) {
            return -1;
        }

        LivingEntity focusingEntity = cameraAPI.getFocusingEntity();

        if (focusingEntity == null || !focusingEntity.isAlive() || focusingEntity.isRemoved()) {
            return -1;
        }

        if (focusingEntity == player || player.isAlliedTo(focusingEntity) || focusingEntity.isAlliedTo(player)) {
            return -1;
        }

        return focusingEntity.getId();
    }
}
