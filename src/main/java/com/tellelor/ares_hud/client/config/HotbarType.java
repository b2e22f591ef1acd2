/*
 * Defines the selectable hotbar layouts, each with its texture, unscaled size, slot grid, and the
 * default relative placement of every HUD element, plus main item offset, padding and toggle
 * defaults. The constructor stores the per-layout defaults and derives the temperature and wetness
 * positions from the center HUD and XP bar bounds, except where the Finality prefixes pin fixed
 * values. It also keeps the older temperature position so shouldNormalizeTemperatureDefault can
 * recognise stored bounds equal to either the old or the current default. The config prefix both
 * names each layout and selects the Finality special cases by string comparison.
 */
package com.tellelor.ares_hud.client.config;

import com.tellelor.ares_hud.client.gui.AresHudTextures;

import net.minecraft.resources.ResourceLocation;

public enum HotbarType {
	/**
	 * Arguments run: prefix, unscaled width and height, grid columns and rows, texture, then
	 * bounds for hotbar, offhand, center HUD, XP bar, status value bar, flask and body damage,
	 * then main item offset, horizontal and vertical padding, and default toggles.
	 */
	DEFAULT("Default", 102, 42, 5, 2, AresHudTextures.HOTBAR_GRID,
			new HudRelativeBounds(0.0011709601f, 0.8694779f, 0.800364f),
			new HudRelativeBounds(0.272917f, 0.796813f, 0.751497f),
			new HudRelativeBounds(0.3390625f, 0.88622755f, 0.7060215f),
			new HudRelativeBounds(0.4859375f, 0.88323355f, 0.79704034f),
			new HudRelativeBounds(0.3375f, 0.96407187f, 0.9422095f),
			new HudRelativeBounds(0.2734375f, 0.88922155f, 1.112612f),
			new HudRelativeBounds(0.675644040f, 0.908096250f, 0.6702424f),
			new ItemOffsetConfig(0, 0, 0, 0), 22, 1, new DefaultToggles().offhand(false)),
	HOTBAR_1X9("1x9", 182, 22, 9, 1, AresHudTextures.HOTBAR_GRID_1X9,
			new HudRelativeBounds(0.3515625f, 0.93413174f, 0.7815815f),
			new HudRelativeBounds(0.303125f, 0.93413174f, 0.7824444f),
			new HudRelativeBounds(0.348437500f, 0.8592814f, 0.6702424f),
			new HudRelativeBounds(0.459375f, 0.8592814f, 0.71096426f),
			new HudRelativeBounds(0.6796875f, 0.9520958f, 0.774776f),
			new HudRelativeBounds(0.6578125f, 0.88323355f, 1.1501495f),
			new HudRelativeBounds(0.654566760f, 0.908096250f, 0.6702424f),
			new ItemOffsetConfig(0, 1, 0, 0), 17, 2, new DefaultToggles().statusVal(false)),
	HOTBAR_1X9_VERTICAL("1x9Vertical", 22, 182, 1, 9, AresHudTextures.HOTBAR_GRID_1X9_VERTICAL,
			new HudRelativeBounds(0.960187400f, 0.255020080f, 0.7408146f),
			new HudRelativeBounds(0.9609375f, 0.79341316f, 0.7177625f),
			new HudRelativeBounds(0.340625000f, 0.886227550f, 0.699728970f),
			new HudRelativeBounds(0.48594847f, 0.88554215f, 0.7549255f),
			new HudRelativeBounds(0.3406250f, 0.961077870f, 0.915637700f),
			new HudRelativeBounds(0.2671875f, 0.88023955f, 1.1501495f),
			new HudRelativeBounds(0.669789250f, 0.908096250f, 0.6702424f),
			new ItemOffsetConfig(1, 1, 0, 0), 19, 2, new DefaultToggles()),
	HOTBAR_3X3("3x3", 62, 62, 3, 3, AresHudTextures.HOTBAR_GRID_3X3,
			new HudRelativeBounds(0.0046838406f, 0.811244960f, 0.781406500f),
			new HudRelativeBounds(0.1125f, 0.94011974f, 0.7012567f),
			new HudRelativeBounds(0.3484375f, 0.88622755f, 0.6714067f),
			new HudRelativeBounds(0.4730679f, 0.883534130f, 0.803381600f),
			new HudRelativeBounds(0.3484375f, 0.96407187f, 0.8780997f),
			new HudRelativeBounds(0.26875f, 0.88023955f, 1.1876868f),
			new HudRelativeBounds(0.666276340f, 0.908096250f, 0.6702424f),
			new ItemOffsetConfig(1, 1, 1, 0), 20, 4, new DefaultToggles()),
	/**
	 * Same size, grid, texture, bounds, offset and padding as HOTBAR_1X9; only the toggle defaults
	 * differ.
	 */
	THIRST_ADDITIONAL("ThirstAdditional", 182, 22, 9, 1, AresHudTextures.HOTBAR_GRID_1X9,
			new HudRelativeBounds(0.3515625f, 0.93413174f, 0.7815815f),
			new HudRelativeBounds(0.303125f, 0.93413174f, 0.7824444f),
			new HudRelativeBounds(0.348437500f, 0.8592814f, 0.6702424f),
			new HudRelativeBounds(0.459375f, 0.8592814f, 0.71096426f),
			new HudRelativeBounds(0.6796875f, 0.9520958f, 0.774776f),
			new HudRelativeBounds(0.6578125f, 0.88323355f, 1.1501495f),
			new HudRelativeBounds(0.654566760f, 0.908096250f, 0.6702424f),
			new ItemOffsetConfig(0, 1, 0, 0), 17, 2, new DefaultToggles().statusVal(false).thirst(true).standaloneArmor(true)),
	/**
	 * Hotbar and offhand sit at relative X 0; both temperature and wetness for this prefix are
	 * fixed values rather than derived ones.
	 */
	FINALITY_1("Finality1", 182, 22, 9, 1, AresHudTextures.HOTBAR_GRID_1X9,
			new HudRelativeBounds(0f, 0.159737420f, 0.7408146f),
			new HudRelativeBounds(0f, 0.748358850f, 0.717762500f),
			new HudRelativeBounds(0.052693207f, 0.667396070f, 1.300000000f),
			new HudRelativeBounds(0.4593750f, 0.859281400f, 0.710964260f),
			new HudRelativeBounds(0.6796875f, 0.952095800f, 0.774776f),
			new HudRelativeBounds(0.6578125f, 0.883233550f, 1.150149500f),
			new HudRelativeBounds(0.654566760f, 0.908096250f, 0.6702424f),
			new ItemOffsetConfig(1, 1, 0, 0), 17, 2, new DefaultToggles().statusVal(false)),
	/**
	 * Differs from HOTBAR_1X9 in the center HUD bounds and toggles; its temperature is fixed, but
	 * its wetness is still derived from that fixed temperature.
	 */
	FINALITY_2("Finality2", 182, 22, 9, 1, AresHudTextures.HOTBAR_GRID_1X9,
			new HudRelativeBounds(0.3515625f, 0.93413174f, 0.7815815f),
			new HudRelativeBounds(0.303125f, 0.93413174f, 0.7824444f),
			new HudRelativeBounds(0.3384075f, 0.809628f, 1.400000000f),
			new HudRelativeBounds(0.459375f, 0.8592814f, 0.71096426f),
			new HudRelativeBounds(0.6796875f, 0.9520958f, 0.774776f),
			new HudRelativeBounds(0.6578125f, 0.88323355f, 1.1501495f),
			new HudRelativeBounds(0.654566760f, 0.908096250f, 0.6702424f),
			new ItemOffsetConfig(0, 1, 0, 0), 17, 2, new DefaultToggles().statusVal(false).flask(false));

	/**
	 * defTemperature and defWetness are computed in the constructor; every other bounds field is
	 * passed in per constant.
	 */
	public final HudRelativeBounds defHotbar, defOffhand, defCenterHud, defXpBar, defStatusValueBar, defFlask, defTemperature, defBodyDamage, defWetness;
	/**
	 * Used only as a comparison target in shouldNormalizeTemperatureDefault, so stored bounds
	 * produced by the older formula are still recognised.
	 */
	private final HudRelativeBounds legacyTemperatureDefault;
	public final ItemOffsetConfig defMainOffset;
	public final DefaultToggles defToggles;
	public final int defPaddingHoriz, defPaddingVert;
	private final String configPrefix;
	private final int width, height, gridWidth, gridHeight;
	private final ResourceLocation texture;

	HotbarType(final String prefix, final int w, final int h, final int gw, final int gh, final ResourceLocation tex, final HudRelativeBounds hb, final HudRelativeBounds ob, final HudRelativeBounds cb, final HudRelativeBounds xb, final HudRelativeBounds sv, final HudRelativeBounds fb, final HudRelativeBounds bodyDamage, final ItemOffsetConfig mo, final int ph, final int pv, final DefaultToggles defToggles) {
		configPrefix = prefix;
		width = w; height = h;
		gridWidth = gw; gridHeight = gh;
		texture = tex;
		defHotbar = hb;
		defOffhand = ob;
		defCenterHud = cb;
		defXpBar = xb;
		defStatusValueBar = sv;
		defFlask = fb;
		legacyTemperatureDefault = createLegacyTemperatureBounds(xb);
		defTemperature = createDefaultTemperatureBounds(prefix, cb, xb, ph);
		defBodyDamage = bodyDamage;
		// Wetness is derived from defTemperature, so temperature has to be assigned before this
		// line.
		defWetness = createDefaultWetnessBounds(prefix, defTemperature);
		defMainOffset = mo;
		defPaddingHoriz = ph;
		defPaddingVert = pv;
		this.defToggles = defToggles;
	}

	// Relative coordinates are measured against a 480x251 reference area.
	private static HudRelativeBounds createDefaultTemperatureBounds(final String prefix, final HudRelativeBounds centerBounds, final HudRelativeBounds xpBounds, final int horizontalPadding) {
		// The Finality prefixes skip the derived placement and use fixed positions.
		if ("Finality1".equals(prefix)) {
			return new HudRelativeBounds(0.101873540f, 0.656455160f, 0.710964260f);
		}
		if ("Finality2".equals(prefix)) {
			return new HudRelativeBounds(0.49544227f, 0.808295970f, 0.710964260f);
		}
		final float scale = xpBounds.baseScale;
		final float centerX = centerBounds.relativeX * HudRelativeBounds.BASE_SCREEN_WIDTH;
		final float centerScale = centerBounds.baseScale;
		// Snaps the right bar's start, at (100 + padding) center HUD units, to a whole reference
		// pixel at the center scale and converts it back; for DEFAULT, (100 + 22) * 0.800364 ≈
		// 97.64 rounds to 98, giving about 122.44 units.
		final float rightBarX = Math.round((100 + horizontalPadding) * centerScale) / centerScale;
		// Midpoint between unit 100 and the right bar's start, scaled into reference pixels and
		// added to the center HUD's left edge; for DEFAULT, (122.44 + 100) * 0.800364 / 2 ≈ 89.02.
		final float gapCenterX = centerX + (rightBarX + 100.0f) * centerScale / 2.0f;
		// Centers a 16-unit icon drawn at the XP bar scale on that midpoint; for DEFAULT the half
		// width is 16 * 0.79704 / 2 ≈ 6.38.
		final float temperatureX = gapCenterX - 16.0f * scale / 2.0f;
		// Lifts the icon 18 units at XP scale above the XP bar, expressed as a fraction of the
		// reference height.
		final float aboveYOffset = 18.0f * scale / HudRelativeBounds.BASE_SCREEN_HEIGHT;
		return new HudRelativeBounds(temperatureX / HudRelativeBounds.BASE_SCREEN_WIDTH, xpBounds.relativeY - aboveYOffset, scale);
	}

	private static HudRelativeBounds createLegacyTemperatureBounds(final HudRelativeBounds xpBounds) {
		final float scale = xpBounds.baseScale;
		// Older placement: half of an 8-unit width to the right of the XP bar and 18 units above
		// it, both at XP scale.
		final float centeredXOffset = 8.0f * scale / 2.0f / HudRelativeBounds.BASE_SCREEN_WIDTH;
		final float aboveYOffset = 18.0f * scale / HudRelativeBounds.BASE_SCREEN_HEIGHT;
		return new HudRelativeBounds(xpBounds.relativeX + centeredXOffset, xpBounds.relativeY - aboveYOffset, scale);
	}

	private static HudRelativeBounds createDefaultWetnessBounds(final String prefix, final HudRelativeBounds temperatureBounds) {
		if ("Finality1".equals(prefix)) {
			return new HudRelativeBounds(0.106557380f, 0.636761500f, 0.710964260f);
		}
		// Wetness sits half of 6 units right of the temperature position and 8 units above it, at
		// the temperature scale.
		final float iconCenterOffset = 6.0f * temperatureBounds.baseScale / 2.0f;
		final float aboveYOffset = 8.0f * temperatureBounds.baseScale;
		return new HudRelativeBounds(
				temperatureBounds.relativeX + iconCenterOffset / HudRelativeBounds.BASE_SCREEN_WIDTH,
				temperatureBounds.relativeY - aboveYOffset / HudRelativeBounds.BASE_SCREEN_HEIGHT,
				temperatureBounds.baseScale);
	}

	/**
	 * Returns true when stored bounds equal the legacy default within 1e-6 on every component, or
	 * lie within one reference pixel of the current default on each axis with a matching scale; a
	 * stored scale off by 1e-6 or more from the XP-derived scale fails both tests.
	 */
	boolean shouldNormalizeTemperatureDefault(final HudRelativeBounds bounds) {
		final boolean isLegacyDefault = Math.abs(bounds.relativeX - legacyTemperatureDefault.relativeX) < 0.000001f
				&& Math.abs(bounds.relativeY - legacyTemperatureDefault.relativeY) < 0.000001f
				&& Math.abs(bounds.baseScale - legacyTemperatureDefault.baseScale) < 0.000001f;
		// The one-pixel tolerance per axis accepts positions that differ from the computed default
		// only by rounding, while the scale still has to match almost exactly.
		final boolean isRoundedCurrentDefault = Math.abs(bounds.relativeX - defTemperature.relativeX) * HudRelativeBounds.BASE_SCREEN_WIDTH <= 1.0f
				&& Math.abs(bounds.relativeY - defTemperature.relativeY) * HudRelativeBounds.BASE_SCREEN_HEIGHT <= 1.0f
				&& Math.abs(bounds.baseScale - defTemperature.baseScale) < 0.000001f;
		return isLegacyDefault || isRoundedCurrentDefault;
	}

	public String getConfigPrefix() { return configPrefix; }
	public int getUnscaledWidth() { return width; }
	public int getUnscaledHeight() { return height; }
	public int getGridWidth() { return gridWidth; }
	public int getGridHeight() { return gridHeight; }
	public ResourceLocation getTexture() { return texture; }
	/**
	 * Only these two constants count; THIRST_ADDITIONAL and all the others return false.
	 */
	public boolean isFinality() { return this == FINALITY_1 || this == FINALITY_2; }
}
