// Stand-in for Tough As Nails' temperature config (not served here): kept in static fields.
package toughasnails.config;

public class TemperatureConfig {
    public static boolean enableTemperature = true;
}
