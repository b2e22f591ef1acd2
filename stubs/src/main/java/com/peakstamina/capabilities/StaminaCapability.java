// Stand-in for Peak Stamina's StaminaCapability (not served here): the stamina attachment of a player.
package com.peakstamina.capabilities;

import com.peakstamina.data.StaminaData;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class StaminaCapability {
    public static final AttachmentType<StaminaData> STAMINA = AttachmentType.builder(StaminaData::new).build();

    private StaminaCapability() {
    }
}
