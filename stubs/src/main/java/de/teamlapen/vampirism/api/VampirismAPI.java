// Stand-in for Vampirism's VampirismAPI (not served here).
package de.teamlapen.vampirism.api;

import de.teamlapen.vampirism.api.entity.player.vampire.IVampirePlayer;
import de.teamlapen.vampirism.entity.player.vampire.VampirePlayer;
import java.util.Optional;
import net.minecraft.world.entity.player.Player;

public final class VampirismAPI {
    private VampirismAPI() {
    }

    public static Optional<IVampirePlayer> getVampirePlayer(Player player) {
        return player == null ? Optional.empty() : Optional.of(new VampirePlayer());
    }
}
