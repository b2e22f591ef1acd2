// Stand-in for Vampirism's IVampirePlayer (not served here).
package de.teamlapen.vampirism.api.entity.player.vampire;

public interface IVampirePlayer {
    int getLevel();

    IBloodStats getBloodStats();
}
