// Stand-in for Vampirism's IBloodStats (not served here).
package de.teamlapen.vampirism.api.entity.player.vampire;

public interface IBloodStats {
    int getBloodLevel();

    int getMaxBlood();

    int getPrevBloodLevel();
}
