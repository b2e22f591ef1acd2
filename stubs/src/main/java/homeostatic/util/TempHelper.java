// Stand-in for Homeostatic's TempHelper (not served here): which side of normal a body temperature is and how many 0.5 degree steps away.
package homeostatic.util;

public final class TempHelper {
    public static final float NORMAL_BODY_TEMPERATURE = 37.0F;
    public static final float STEP = 0.5F;

    private TempHelper() {
    }

    /** A: -1 cold, 0 normal, 1 hot; B: steps away from normal (0..3). */
    public static RangeStep getBodyTemperatureRangeStep(float coreTemperature) {
        float difference = coreTemperature - NORMAL_BODY_TEMPERATURE;
        int step = Math.min(3, (int) (Math.abs(difference) / STEP));
        int range = step == 0 ? 0 : (difference < 0 ? -1 : 1);
        return new RangeStep(range, step);
    }

    public static final class RangeStep {
        private final int a;
        private final int b;

        public RangeStep(int a, int b) {
            this.a = a;
            this.b = b;
        }

        public Integer getA() {
            return a;
        }

        public Integer getB() {
            return b;
        }
    }
}
