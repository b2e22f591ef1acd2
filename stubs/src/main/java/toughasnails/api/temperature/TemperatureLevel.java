// Stand-in for Tough As Nails' TemperatureLevel (not served here).
package toughasnails.api.temperature;

public enum TemperatureLevel {
    ICY,
    COLD,
    NEUTRAL,
    WARM,
    HOT
}
