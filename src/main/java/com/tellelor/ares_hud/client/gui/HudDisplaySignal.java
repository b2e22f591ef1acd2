/*
 * Keeps the latest display values, their minimum (never above 1.0, since the scan starts there)
 * and change, increase and decrease flags found by comparing each sample index to its own
 * baseline; the flags stay set until clearEvents.
 */
package com.tellelor.ares_hud.client.gui;

final class HudDisplaySignal {
    double[] values = new double[0];
    double minimum = 1.0;
    boolean changed;
    boolean increased;
    boolean decreased;
    boolean activity;
    private double[] previousChanges;
    private double[] previousIncreases;
    private double[] previousDecreases;

    void sample(double[] values, double[] samples, double[] thresholds) {
        this.values = values.clone();
        double currentMinimum = 1.0;
        for (double value : values) currentMinimum = Math.min(currentMinimum, value);
        minimum = currentMinimum;
        // The first call, or a change in sample count, only seeds the baselines and raises no
        // events.
        if (previousChanges == null || previousChanges.length != samples.length) {
            previousChanges = samples.clone();
            previousIncreases = samples.clone();
            previousDecreases = samples.clone();
            return;
        }
        for (int index = 0; index < samples.length; index++) {
            // Missing or non-positive thresholds fall back to a tiny floor, so any real difference
            // still counts.
            double threshold = index < thresholds.length ? Math.max(0.000001, thresholds[index]) : 0.000001;
            double value = samples[index];
            if (Math.abs(value - previousChanges[index]) >= threshold) { changed = true; previousChanges[index] = value; }
            if (value - previousIncreases[index] >= threshold) { increased = true; previousIncreases[index] = value; }
            else if (value < previousIncreases[index]) previousIncreases[index] = value;
            if (previousDecreases[index] - value >= threshold) { decreased = true; previousDecreases[index] = value; }
            else if (value > previousDecreases[index]) previousDecreases[index] = value;
        }
    }

    void clearEvents() {
        changed = increased = decreased = activity = false;
    }
}
