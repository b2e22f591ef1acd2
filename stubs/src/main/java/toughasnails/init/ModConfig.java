// Stand-in for Tough As Nails' ModConfig (not served here).
package toughasnails.init;

import toughasnails.config.ClientConfig;
import toughasnails.config.TemperatureConfig;
import toughasnails.config.ThirstConfig;

public final class ModConfig {
    public static final ClientConfig client = new ClientConfig();
    public static final TemperatureConfig temperature = new TemperatureConfig();
    public static final ThirstConfig thirst = new ThirstConfig();

    private ModConfig() {
    }
}
