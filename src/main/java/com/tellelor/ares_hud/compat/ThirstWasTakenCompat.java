/*
 * Adapts Thirst Was Taken to the shared thirst records by reading the player's thirst attachment
 * and the mod's item helpers. It also toggles the static flag that cancels that mod's own thirst
 * bar.
 */
package com.tellelor.ares_hud.compat;

import dev.ghen.thirst.api.ThirstHelper;
import dev.ghen.thirst.foundation.common.capability.IThirst;
import dev.ghen.thirst.foundation.common.capability.ModAttachment;
import dev.ghen.thirst.foundation.gui.ThirstBarRenderer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ThirstWasTakenCompat {

	private ThirstWasTakenCompat() {
	}

	public static ThirstCompat.ThirstData getThirstData(Player player) {
		IThirst thirst = player.getData(ModAttachment.PLAYER_THIRST);
		// Thirst maps to hydration and quenched maps to saturation; both thirst flags are always
		// false for this mod.
		return new ThirstCompat.ThirstData(thirst.getThirst(), thirst.getQuenched(), thirst.getExhaustion(), false, false);
	}

	public static ThirstCompat.DrinkPreview getDrinkPreview(ItemStack stack) {
		// Empty stacks and items that restore no thirst give null, which callers treat as no
		// preview.
		if (stack.isEmpty() || !ThirstHelper.itemRestoresThirst(stack)) {
			return null;
		}

		return new ThirstCompat.DrinkPreview(ThirstHelper.getThirst(stack), ThirstHelper.getQuenched(stack), false);
	}

	public static void setNativeOverlayHidden(boolean hidden) {
		// A static field, so the setting holds for every later render until it is set again.
		ThirstBarRenderer.cancelRender = hidden;
	}
}
