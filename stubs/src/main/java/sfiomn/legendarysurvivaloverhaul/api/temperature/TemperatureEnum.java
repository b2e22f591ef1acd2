// Stand-in for Legendary Survival Overhaul's TemperatureEnum (not served here): the body temperature bands (levels 0 to 30).
package sfiomn.legendarysurvivaloverhaul.api.temperature;

public enum TemperatureEnum {
    FROSTBITE(Float.NEGATIVE_INFINITY, 5.0F),
    COLD(5.0F, 10.0F),
    NORMAL(10.0F, 20.0F),
    HOT(20.0F, 25.0F),
    HEAT_STROKE(25.0F, Float.POSITIVE_INFINITY);

    private final float lower;
    private final float upper;

    TemperatureEnum(float lower, float upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public static TemperatureEnum get(float temperature) {
        for (TemperatureEnum value : values()) {
            if (temperature >= value.lower && temperature < value.upper) return value;
        }
        return temperature >= HEAT_STROKE.lower ? HEAT_STROKE : FROSTBITE;
    }
}
