// Stand-in for Epic Fight's ControlEngine (not served here): vanilla attacks are replaced while the local player is in battle mode.
package yesman.epicfight.client.events.engine;

import net.minecraft.client.Minecraft;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class ControlEngine {
    private ControlEngine() {
    }

    public static boolean shouldDisableVanillaAttack() {
        PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(Minecraft.getInstance().player);
        return patch != null && patch.isEpicFightMode();
    }
}
