// Stand-in for Vampirism's Helper (not served here).
package de.teamlapen.vampirism.util;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.player.vampire.IVampirePlayer;
import net.minecraft.world.entity.player.Player;

public final class Helper {
    private Helper() {
    }

    public static boolean isVampire(Player player) {
        return VampirismAPI.getVampirePlayer(player).map(IVampirePlayer::getLevel).orElse(0) > 0;
    }
}
