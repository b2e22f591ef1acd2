/*
 * Stores a HUD element's position as screen fractions plus a scale and converts it to pixels for a
 * given screen size. fromString and toString round-trip three or seven comma-separated numbers,
 * the last four only when an AutomaticAnchor is set. A set anchor overrides relativeX and
 * relativeY with an origin fraction plus a scaled pixel offset.
 */
package com.tellelor.ares_hud.client.config;

import java.util.Locale;

public class HudRelativeBounds {
    /**
     * Reference screen size at which the adaptive scale in toAbsolute equals baseScale.
     */
    public static final int BASE_SCREEN_WIDTH = 480;
    public static final int BASE_SCREEN_HEIGHT = 251;

    public float relativeX;
    public float relativeY;

    public float baseScale;
    
    public AutomaticAnchor automaticAnchor;

    public HudRelativeBounds(float relativeX, float relativeY, float baseScale) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;

        this.baseScale = baseScale;
    }

    public static HudRelativeBounds fromString(String value) {
        String[] parts = value.split(",");
        // Three parts give position and scale, and seven add the anchor. Any other count, or any
        // unparsable number, yields position 0,0 with scale 1.
        if (parts.length != 3 && parts.length != 7) {
            return new HudRelativeBounds(0.0F, 0.0F, 1.0F);
        }
        try {
            HudRelativeBounds bounds = new HudRelativeBounds(
                    Float.parseFloat(parts[0]),
                    Float.parseFloat(parts[1]),
                    Float.parseFloat(parts[2]));
            if (parts.length == 7) {
                bounds.automaticAnchor = new AutomaticAnchor(
                        Float.parseFloat(parts[3]),
                        Float.parseFloat(parts[4]),
                        Float.parseFloat(parts[5]),
                        Float.parseFloat(parts[6]));
            }
            return bounds;
        } catch (NumberFormatException ignored) {
            return new HudRelativeBounds(0.0F, 0.0F, 1.0F);
        }
    }

    @Override
    public String toString() {
        // Locale.US forces a dot decimal separator, so commas only separate fields and fromString
        // can parse the output.
        String result = String.format(Locale.US, "%.10f,%.10f,%.10f", relativeX, relativeY, baseScale);
        if (automaticAnchor == null) return result;
        return result + String.format(Locale.US, ",%.10f,%.10f,%.10f,%.10f",
                automaticAnchor.originX, automaticAnchor.originY, automaticAnchor.offsetX, automaticAnchor.offsetY);
    }

    public HudProperties toAbsolute(int w, int h) {
        // Averages the width and height ratios to the base size: 960x502 with baseScale 1 gives (2
        // + 2) / 2 = 2.
        float adaptiveScale = baseScale * (((float) w / BASE_SCREEN_WIDTH + (float) h / BASE_SCREEN_HEIGHT) / 2);
        return new HudProperties(toAbsoluteX(w, 0, adaptiveScale), toAbsoluteY(h, 0, adaptiveScale), adaptiveScale);
    }

    public int toAbsoluteX(int screenWidth, int componentWidth, float scale) {
        if (automaticAnchor == null) return Math.round(relativeX * screenWidth);
        // Origin and offset are rounded separately: originX 0.5, offsetX 10, width 800 and scale 2
        // give 400 + 20 = 420.
        return Math.round(automaticAnchor.originX * screenWidth) + Math.round(automaticAnchor.offsetX * scale);
    }

    public int toAbsoluteY(int screenHeight, int componentHeight, float scale) {
        if (automaticAnchor == null) return Math.round(relativeY * screenHeight);
        return Math.round(automaticAnchor.originY * screenHeight) + Math.round(automaticAnchor.offsetY * scale);
    }

    public static final class AutomaticAnchor {
        public float originX;
        public float originY;
        public float offsetX;
        public float offsetY;

        public AutomaticAnchor(float originX, float originY, float offsetX, float offsetY) {
            this.originX = originX;
            this.originY = originY;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        /**
         * True only when all four values are finite, origins lie within ±100 and offsets within
         * ±32768.
         */
        public boolean valid() {
            return Float.isFinite(originX) && Float.isFinite(originY)
                    && Float.isFinite(offsetX) && Float.isFinite(offsetY)
                    && Math.abs(originX) <= 100F && Math.abs(originY) <= 100F
                    && Math.abs(offsetX) <= 32768F && Math.abs(offsetY) <= 32768F;
        }

        /**
         * Each field matches within 0.0001, so values differing only by float rounding count as
         * the same position.
         */
        boolean samePosition(AutomaticAnchor other) {
            return Math.abs(originX - other.originX) < 0.0001F
                    && Math.abs(originY - other.originY) < 0.0001F
                    && Math.abs(offsetX - other.offsetX) < 0.0001F
                    && Math.abs(offsetY - other.offsetY) < 0.0001F;
        }
    }
}
