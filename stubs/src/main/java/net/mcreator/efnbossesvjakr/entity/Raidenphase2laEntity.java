// Stand-in for EFN Bosses' Raidenphase2laEntity (not served here): a boss whose boss bar follows the players that see it.
package net.mcreator.efnbossesvjakr.entity;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Raidenphase2laEntity extends LivingEntity {
    /**
     * Nothing in this stub sets the bar's progress from health, which the real boss updates each
     * server tick.
     */
    private final ServerBossEvent bossInfo = new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

    public Raidenphase2laEntity(Level level) {
        super(level);
    }

    public ServerBossEvent getBossInfo() {
        return bossInfo;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossInfo.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossInfo.removePlayer(player);
    }
}
