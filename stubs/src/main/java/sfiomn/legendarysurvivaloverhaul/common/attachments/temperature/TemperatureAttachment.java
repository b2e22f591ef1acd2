// Stand-in for Legendary Survival Overhaul's TemperatureAttachment (not served here): current and target temperature level, kept in static fields.
package sfiomn.legendarysurvivaloverhaul.common.attachments.temperature;

import sfiomn.legendarysurvivaloverhaul.api.temperature.TemperatureEnum;

public class TemperatureAttachment {
    public static float temperatureLevel = 15.0F;
    public static float targetTemperatureLevel = 15.0F;

    public float getTemperatureLevel() {
        return temperatureLevel;
    }

    public float getTargetTemperatureLevel() {
        return targetTemperatureLevel;
    }

    public TemperatureEnum getTemperatureEnum() {
        return TemperatureEnum.get(temperatureLevel);
    }
}
