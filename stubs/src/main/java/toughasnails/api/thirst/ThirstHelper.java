// Stand-in for Tough As Nails' ThirstHelper (not served here).
package toughasnails.api.thirst;

import net.minecraft.world.entity.player.Player;
import toughasnails.init.ModConfig;
import toughasnails.thirst.ThirstData;

public final class ThirstHelper {
    private ThirstHelper() {
    }

    public static boolean isThirstEnabled() {
        return ModConfig.thirst.enableThirst;
    }

    public static IThirst getThirst(Player player) {
        // All players share one static thirst state here.
        return player == null ? null : new ThirstData();
    }
}
