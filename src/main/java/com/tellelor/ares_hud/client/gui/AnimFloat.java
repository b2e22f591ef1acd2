package com.tellelor.ares_hud.client.gui;

/**
 * A value held in 0..1 that eases toward a target using wall-clock time. The partialTicks argument
 * is ignored.
 */
public class AnimFloat {
    protected float value;
    protected long lastUpdateTime;

    public AnimFloat(float initial) {
        this.value = initial;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public void update(float target, float partialTicks) {
        long currentTime = System.currentTimeMillis();
        float dt = (currentTime - lastUpdateTime) / 1000.0f;
        lastUpdateTime = currentTime;

        // A step is capped at 100 ms, so a long stall does not snap straight to the target. A zero
        // or negative gap changes nothing.
        if (dt > 0.1f) dt = 0.1f;
        if (dt <= 0.0f) return;

        float diff = target - value;
        if (Math.abs(diff) < 0.001f) {
            value = target;
            return;
        }

        float rate; // Kecepatan animasi (semakin besar, semakin kilat)
        if (target > value) {
            // NAIK: Smooth (Base rate 3.0)
            rate = 3.0f + (diff * 5.0f);
        } else {
            // TURUN: Animasi drop lebih cepat (Base rate 12.0, tambah drastis kalau selisihnya besar)
            float absDiff = Math.abs(diff);
            rate = 12.0f + (absDiff * 25.0f); 
        }

        // Pengali kecepatan: naik penuh, turun sedikit diperlambat
        float directionMultiplier = (target > value) ? 1.0f : 0.75f; 
        rate *= Math.max(0.1f, directionMultiplier);

        // Gunakan Exponential Smoothing agar gerakan mulus tanpa "step"
        float lerpFactor = 1.0f - (float)Math.exp(-rate * dt);
        value += diff * lerpFactor;

        // Clamp value ke rentang 0..1
        value = Math.max(0.0f, Math.min(1.0f, value));
    }

    public float get() { return value; }
    /**
     * Resetting the clock stops the next update from counting time that passed before this set.
     */
    public void set(float val) { this.value = val; this.lastUpdateTime = System.currentTimeMillis(); }
}
