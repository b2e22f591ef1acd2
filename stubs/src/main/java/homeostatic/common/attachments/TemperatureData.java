// Stand-in for Homeostatic's TemperatureData attachment (not served here): body temperatures in degrees Celsius, kept in static fields.
package homeostatic.common.attachments;

public final class TemperatureData {
    public static float coreTemperature = 37.0F;
    public static float skinTemperature = 33.0F;

    public float getCoreTemperature() {
        return coreTemperature;
    }

    public float getSkinTemperature() {
        return skinTemperature;
    }
}
