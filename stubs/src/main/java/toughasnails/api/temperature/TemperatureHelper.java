// Stand-in for Tough As Nails' TemperatureHelper (not served here): the player's temperature, kept in a static field.
package toughasnails.api.temperature;

import net.minecraft.world.entity.player.Player;
import toughasnails.init.ModConfig;

public final class TemperatureHelper {
    public static TemperatureLevel level = TemperatureLevel.NEUTRAL;

    private TemperatureHelper() {
    }

    public static boolean isTemperatureEnabled() {
        return ModConfig.temperature.enableTemperature;
    }

    public static TemperatureLevel getTemperatureForPlayer(Player player) {
        return player == null ? TemperatureLevel.NEUTRAL : level;
    }
}
