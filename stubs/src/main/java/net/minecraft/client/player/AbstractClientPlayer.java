// Stand-in for Minecraft 1.21.1's AbstractClientPlayer (not served here): a player on the client, with its skin; only members the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;
    public PlayerSkin skin = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"),
            null, null, null, PlayerSkin.Model.WIDE, true);

    public AbstractClientPlayer(ClientLevel clientLevel, String name) {
        super(clientLevel, name);
        this.clientLevel = clientLevel;
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
