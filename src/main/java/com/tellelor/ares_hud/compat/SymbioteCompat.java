/*
 * Reads the optional symbiote mod's client state into an immutable snapshot, falling back to a
 * fixed unbonded default when the mod is not loaded or its classes fail to link. Rendering code
 * uses that snapshot, a preview variant with sample numbers, and texture locations built from a
 * strain name plus side and flip suffixes. Native symbiote bars are hidden only when the HUD
 * config is loaded, the mod is present, and the bar is assigned to the active hotbar's center HUD.
 */
package com.tellelor.ares_hud.compat;

import com.scout.symbiote.client.SymbioteClientState;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.resources.ResourceLocation;

public final class SymbioteCompat {
	/**
	 * A staminaMax of 1 keeps staminaPercentage from dividing by zero.
	 */
	private static final SymbioteData EMPTY = new SymbioteData(false, 0, 1, 0, "guardian");

	private SymbioteCompat() {
	}

	public static SymbioteData getData() {
		if (!AresHudCompatManager.isSymbioteLoaded)
			return EMPTY;

		try {
			// Max stamina is clamped to at least 1 so staminaPercentage never divides by zero; a
			// reported max of 0 becomes 1.
			return new SymbioteData(
					SymbioteClientState.isBonded(),
					SymbioteClientState.getStamina(),
					Math.max(1, SymbioteClientState.getStaminaMax()),
					SymbioteClientState.getHunger(),
					SymbioteClientState.getStrain().getSerializedName()
			);
		} catch (LinkageError exception) {
			// A LinkageError means the mod's classes or methods could not be linked at runtime
			// even though the mod was reported loaded.
			return EMPTY;
		}
	}

	public static boolean isBonded() {
		return getData().bonded();
	}

	public static SymbioteData previewData() {
		SymbioteData actual = getData();
		// When unbonded, the preview shows 75/100 stamina and 60 hunger but keeps the real strain
		// so textures still match.
		return actual.bonded() ? actual : new SymbioteData(false, 75, 100, 60, actual.strain());
	}

	public static boolean shouldHideNativeStamina() {
		return shouldHideNative(BarType.SYMBIOTE_STAMINA);
	}

	public static boolean shouldHideNativeHunger() {
		return shouldHideNative(BarType.SYMBIOTE_HUNGER);
	}

	public static ResourceLocation staminaFrame(String strain, boolean leftSide, boolean verticalFlipped) {
		return texture(directionPath("symbiote_stamina_bg_", strain, leftSide, verticalFlipped));
	}

	public static ResourceLocation staminaFill(String strain, boolean leftSide, boolean verticalFlipped) {
		return texture(directionPath("symbiote_stamina_fg_", strain, leftSide, verticalFlipped));
	}

	public static ResourceLocation staminaTentacle(String strain, boolean leftSide, boolean verticalFlipped) {
		return texture(directionPath("symbiote_stamina_tentacle_", strain, leftSide, verticalFlipped));
	}

	/**
	 * Hunger reuses the stamina frame and fill textures.
	 */
	public static ResourceLocation hungerFrame(String strain, boolean leftSide, boolean verticalFlipped) {
		return staminaFrame(strain, leftSide, verticalFlipped);
	}

	public static ResourceLocation hungerFill(String strain, boolean leftSide, boolean verticalFlipped) {
		return staminaFill(strain, leftSide, verticalFlipped);
	}

	private static ResourceLocation texture(String path) {
		return ResourceLocation.fromNamespaceAndPath("ares_hud", "textures/gui/" + path);
	}

	private static String normalizeStrain(String strain) {
		return switch (strain) {
			// Unknown strains fall back to guardian, so every path names one of these five texture
			// sets.
			case "guardian", "sculk", "shadow", "predator", "royal" -> strain;
			default -> "guardian";
		};
	}

	private static String directionPath(String prefix, String strain, boolean leftSide, boolean verticalFlipped) {
		// Left side without flip adds no suffix; the right side flipped with strain "sculk" and
		// prefix symbiote_stamina_bg_ gives symbiote_stamina_bg_sculk_right_vflip.png.
		String suffix = leftSide
				? (verticalFlipped ? "_vflip" : "")
				: (verticalFlipped ? "_right_vflip" : "_right");

		return prefix + normalizeStrain(strain) + suffix + ".png";
	}

	private static boolean shouldHideNative(BarType barType) {
		if (!HudConfig.isConfigLoaded() || !AresHudCompatManager.isSymbioteLoaded)
			return false;

		HotbarType type = HudConfig.getHotbarType();
		return HudConfig.isCenterHudEnabled(type) && HudConfig.isBarAssigned(type, barType);
	}

	public record SymbioteData(boolean bonded, int stamina, int staminaMax, int hunger, String strain) {
		public float staminaPercentage() {
			// The ratio is clamped to 0..1; 150/100 gives 1.0.
			return Math.max(0.0f, Math.min(1.0f, (float) stamina / staminaMax));
		}

		public int clampedHunger() {
			return Math.max(0, Math.min(100, hunger));
		}
	}
}
