// Stand-in for Vampirism's VampirePlayer (not served here): vampire level and blood, kept in static fields.
package de.teamlapen.vampirism.entity.player.vampire;

import de.teamlapen.vampirism.api.entity.player.vampire.IBloodStats;
import de.teamlapen.vampirism.api.entity.player.vampire.IVampirePlayer;

/**
 * Every instance reads and returns the same static fields, so all players share one level and one
 * blood value in this stub, unlike Vampirism, where each player keeps their own.
 */
public class VampirePlayer implements IVampirePlayer, IBloodStats {
    public static int level = 0;
    public static int bloodLevel = 20;
    public static int maxBlood = 20;
    public static int prevBloodLevel = 20;

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public IBloodStats getBloodStats() {
        return this;
    }

    @Override
    public int getBloodLevel() {
        return bloodLevel;
    }

    @Override
    public int getMaxBlood() {
        return maxBlood;
    }

    @Override
    public int getPrevBloodLevel() {
        return prevBloodLevel;
    }
}
