// Stand-in for Epic Fight's PlayerPatch (not served here): the player's stamina and battle mode, kept in static fields.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

public class PlayerPatch<T extends Player> {
    public static float stamina = 15.0F;
    public static float maxStamina = 15.0F;
    public static boolean battleMode = false;

    private final T original;

    public PlayerPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return original;
    }

    public float getStamina() {
        return Math.min(stamina, getMaxStamina());
    }

    public float getMaxStamina() {
        return maxStamina;
    }

    public boolean isEpicFightMode() {
        return battleMode;
    }
}
