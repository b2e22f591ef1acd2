// Stand-in for Tough As Nails' client config (not served here): overlay offsets, kept in static fields.
package toughasnails.config;

public class ClientConfig {
    public static int temperatureLeftOffset = 0;
    public static int temperatureTopOffset = 0;
    public static int thirstLeftOffset = 0;
    public static int thirstTopOffset = 0;
}
