// Stand-in for Minecraft 1.21.1's LocalPlayer (not served here): the player this client controls; values are plain fields.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public float jumpRidingScale;

    public LocalPlayer(ClientLevel clientLevel, String name) {
        super(clientLevel, name);
    }

    public float getJumpRidingScale() {
        return jumpRidingScale;
    }
}
