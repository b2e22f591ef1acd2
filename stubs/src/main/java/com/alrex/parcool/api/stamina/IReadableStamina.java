// Stand-in for ParCool's IReadableStamina API (not served here).
package com.alrex.parcool.api.stamina;

import com.alrex.parcool.common.stamina.ParCoolStamina;
import net.minecraft.world.entity.player.Player;

public interface IReadableStamina {
    static IReadableStamina get(Player player) {
        return player == null ? null : new ParCoolStamina();
    }

    int value();

    int max();
}
