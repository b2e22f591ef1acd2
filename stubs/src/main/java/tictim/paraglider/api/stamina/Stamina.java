// Stand-in for Paraglider's Stamina API (not served here): the player's stamina wheel.
package tictim.paraglider.api.stamina;

import net.minecraft.world.entity.player.Player;
import tictim.paraglider.impl.stamina.PlayerStamina;

public interface Stamina {
    static Stamina get(Player player) {
        return new PlayerStamina();
    }

    double stamina();

    double maxStamina();

    double extraStamina();

    boolean isDepleted();
}
