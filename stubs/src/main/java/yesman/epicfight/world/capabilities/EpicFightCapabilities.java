// Stand-in for Epic Fight's EpicFightCapabilities (not served here): gives each player its patch.
package yesman.epicfight.world.capabilities;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class EpicFightCapabilities {
    private EpicFightCapabilities() {
    }

    public static PlayerPatch<?> getPlayerPatch(Player player) {
        return player == null ? null : new PlayerPatch<>(player);
    }
}
