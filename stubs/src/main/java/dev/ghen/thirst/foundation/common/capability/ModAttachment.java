// Stand-in for Thirst Was Taken's ModAttachment (not served here): the thirst attachment of a player.
package dev.ghen.thirst.foundation.common.capability;

import net.neoforged.neoforge.attachment.AttachmentType;

public final class ModAttachment {
    public static final AttachmentType<PlayerThirst> PLAYER_THIRST = AttachmentType.builder(PlayerThirst::new).build();

    private ModAttachment() {
    }
}
