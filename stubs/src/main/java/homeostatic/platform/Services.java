// Stand-in for Homeostatic's Services (not served here): the platform helper that gives a player's data.
package homeostatic.platform;

import homeostatic.common.attachments.TemperatureData;
import java.util.Optional;
import net.minecraft.world.entity.player.Player;

public final class Services {
    public static final PlatformHelper PLATFORM = new PlatformHelper();

    private Services() {
    }

    public static final class PlatformHelper {
        public Optional<TemperatureData> getTemperatureData(Player player) {
            return player == null ? Optional.empty() : Optional.of(new TemperatureData());
        }
    }
}
