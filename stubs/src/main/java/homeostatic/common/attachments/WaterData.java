// Stand-in for Homeostatic's WaterData attachment (not served here): the player's water values, kept in static fields.
package homeostatic.common.attachments;

import java.util.Optional;
import net.minecraft.world.entity.player.Player;

public final class WaterData {
    public static int waterLevel = 20;
    public static float waterSaturationLevel = 5.0F;
    public static float waterExhaustionLevel = 0.0F;

    public static Optional<WaterData> getData(Player player) {
        return player == null ? Optional.empty() : Optional.of(new WaterData());
    }

    public int getWaterLevel() {
        return waterLevel;
    }

    public float getWaterSaturationLevel() {
        return waterSaturationLevel;
    }

    public float getWaterExhaustionLevel() {
        return waterExhaustionLevel;
    }
}
