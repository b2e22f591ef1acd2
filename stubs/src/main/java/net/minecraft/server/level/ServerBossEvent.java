// Stand-in for Minecraft 1.21.1's ServerBossEvent (not served here): a boss bar and the players who see it;
// as the integrated server's packets would, adding or removing a player shows or drops the bar on the local client.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) {
            Minecraft.getInstance().gui.getBossOverlay().events.put(getId(),
                    new LerpingBossEvent(getId(), getName(), getProgress(), getColor(), getOverlay()));
        }
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) Minecraft.getInstance().gui.getBossOverlay().events.remove(getId());
    }

    public void removeAllPlayers() {
        players.clear();
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
