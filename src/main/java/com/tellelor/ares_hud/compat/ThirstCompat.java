/*
 * Chooses one thirst provider by fixed priority, namely LSO, then Homeostatic, then Thirst Was
 * Taken, then Tough As Nails when its thirst is enabled. The chosen provider's data is converted
 * into the shared ThirstData and DrinkPreview records. isUsingThirstWasTaken and
 * isUsingToughAsNails repeat that same priority, so they agree with which branch getThirstData
 * takes. shouldHideNativeOverlay decides from the HUD config whether the provider's own bar should
 * be hidden. setThirstWasTakenOverlayHidden applies that decision only when Thirst Was Taken is
 * the provider in use.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.HudState;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ThirstCompat {

	private ThirstCompat() {
	}

	public record ThirstData(float hydration, float saturation, float exhaustion, boolean hasThirst, boolean hasHeatThirst) {
	}

	public record DrinkPreview(int hydration, float saturation, boolean hasThirst) {
	}

	public static ThirstData getThirstData(Player player) {
		if (AresHudCompatManager.isLsoLoaded) {
			LsoCompat.LsoThirstData data = LsoCompat.getThirstData(player);
			return new ThirstData(data.hydration(), data.saturation(), data.exhaustion(), data.hasThirst(), data.hasHeatThirst());
		}

		if (AresHudCompatManager.isHomeostaticLoaded) {
			HomeostaticCompat.HomeostaticThirstData data = HomeostaticCompat.getThirstData(player);
			// Homeostatic's data carries no heat-thirst flag here, so it is always passed as
			// false.
			return new ThirstData(data.waterLevel(), data.saturation(), data.exhaustion(), data.hasThirst(), false);
		}

		if (AresHudCompatManager.isThirstWasTakenLoaded) {
			return ThirstWasTakenCompat.getThirstData(player);
		}

		if (isUsingToughAsNails()) {
			return ToughAsNailsCompat.getThirstData(player);
		}

		// With no provider, hydration reads as a full 20 and both thirst flags are false.
		return new ThirstData(20.0F, 0.0F, 0.0F, false, false);
	}

	public static DrinkPreview getDrinkPreview(ItemStack stack) {
		if (AresHudCompatManager.isLsoLoaded) {
			LsoCompat.LsoDrinkPreview preview = LsoCompat.getDrinkPreview(stack);
			// A null preview from LSO means the item gives no drink values and is passed on
			// unchanged.
			return preview == null ? null : new DrinkPreview(preview.hydration(), preview.saturation(), preview.hasThirst());
		}

		if (AresHudCompatManager.isHomeostaticLoaded) {
			HomeostaticCompat.HomeostaticDrinkPreview preview = HomeostaticCompat.getDrinkPreview(stack);
			return preview == null ? null : new DrinkPreview(preview.hydration(), preview.saturation(), preview.hasThirst());
		}

		if (AresHudCompatManager.isThirstWasTakenLoaded) {
			return ThirstWasTakenCompat.getDrinkPreview(stack);
		}

		if (isUsingToughAsNails()) {
			return ToughAsNailsCompat.getDrinkPreview(stack);
		}

		// Null tells callers that no provider offers a drink preview for this item.
		return null;
	}

	/**
	 * Follows the same order as the single-argument overload; only the Tough As Nails branch uses
	 * the player.
	 */
	public static DrinkPreview getDrinkPreview(Player player, ItemStack stack) {
		if (AresHudCompatManager.isLsoLoaded) {
			LsoCompat.LsoDrinkPreview preview = LsoCompat.getDrinkPreview(stack);
			return preview == null ? null : new DrinkPreview(preview.hydration(), preview.saturation(), preview.hasThirst());
		}

		if (AresHudCompatManager.isHomeostaticLoaded) {
			HomeostaticCompat.HomeostaticDrinkPreview preview = HomeostaticCompat.getDrinkPreview(stack);
			return preview == null ? null : new DrinkPreview(preview.hydration(), preview.saturation(), preview.hasThirst());
		}

		if (AresHudCompatManager.isThirstWasTakenLoaded) {
			return ThirstWasTakenCompat.getDrinkPreview(stack);
		}

		if (isUsingToughAsNails()) {
			return ToughAsNailsCompat.getDrinkPreview(player, stack);
		}

		return null;
	}

	public static boolean isUsingThirstWasTaken() {
		// True only when Thirst Was Taken would win the priority order used by getThirstData.
		return !AresHudCompatManager.isLsoLoaded && !AresHudCompatManager.isHomeostaticLoaded && AresHudCompatManager.isThirstWasTakenLoaded;
	}

	public static boolean isUsingToughAsNails() {
		return !AresHudCompatManager.isLsoLoaded && !AresHudCompatManager.isHomeostaticLoaded && !AresHudCompatManager.isThirstWasTakenLoaded && AresHudCompatManager.isToughAsNailsThirstEnabled();
	}

	public static boolean shouldHideNativeOverlay(HotbarType type) {
		// The checks run in order: with the center HUD off nothing is hidden, a standalone thirst
		// bar always hides it, and merged thirst hides it only if the food slot's current content
		// supports merging.
		if (!HudConfig.isCenterHudEnabled(type)) return false;
		if (HudConfig.isStandaloneThirstBarEnabled(type)) return true;
		if (!HudConfig.shouldRenderMergedThirst(type)) return false;
		FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(type, HudState.isShowingMana, HudState.isShowingVampirismBlood);
		return foodSlotContent.supportsMergedThirst();
	}

	public static void setThirstWasTakenOverlayHidden(boolean hidden) {
		// Without this guard, the static flag of Thirst Was Taken's renderer would change even
		// when another provider is in use.
		if (isUsingThirstWasTaken()) {
			ThirstWasTakenCompat.setNativeOverlayHidden(hidden);
		}
	}
}
