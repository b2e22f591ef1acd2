/*
 * Reports whether values changed, rose or fell beyond a threshold by feeding each call's values to
 * a HudDisplaySignal that is kept between calls.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.HudDisplaySettings;

import java.util.Arrays;

final class HudChangeThreshold {
	private HudDisplaySignal signal = new HudDisplaySignal();
	private double previousThreshold = Double.NaN;

	boolean matches(
			double[] values,
			double threshold,
			HudDisplaySettings.Condition condition) {
		// A new threshold starts a fresh signal, which drops earlier samples.
		if (Double.compare(previousThreshold, threshold) != 0) {
			signal = new HudDisplaySignal();
			previousThreshold = threshold;
		}
		signal.clearEvents();
		double[] thresholds = new double[values.length];
		// For example, a threshold of 0.5 gives 0.4999995 for every value, while zero or a
		// negative threshold gives 1.0E-6.
		Arrays.fill(thresholds, Math.max(1.0E-6, threshold * 0.999999));
		signal.sample(values, values, thresholds);
		return switch (condition) {
			case CHANGING -> signal.changed;
			case INCREASING -> signal.increased;
			case DECREASING -> signal.decreased;
			default -> false;
		};
	}
}
