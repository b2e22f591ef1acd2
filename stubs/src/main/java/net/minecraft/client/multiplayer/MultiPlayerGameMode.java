// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode (not served here): the local player's game mode; only members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Unlike Minecraft, this sets no player abilities for the mode; it copies the mode onto the
     * player instead.
     */
    public void setLocalMode(GameType type) {
        localPlayerMode = type;
        if (minecraft.player != null) {
            minecraft.player.gameMode = type;
        }
    }

    public GameType getPlayerMode() {
        return minecraft.player != null ? minecraft.player.gameMode : localPlayerMode;
    }

    public boolean canHurtPlayer() {
        return getPlayerMode().isSurvival();
    }

    public boolean hasExperience() {
        return getPlayerMode().isSurvival();
    }

    public boolean isAlwaysFlying() {
        return getPlayerMode() == GameType.SPECTATOR;
    }
}
