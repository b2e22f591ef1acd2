// Stand-in for Peak Stamina's mod class (not served here): registers its attribute and its client events.
package com.peakstamina;

import com.peakstamina.client.events.ClientStaminaEvents;
import com.peakstamina.registry.StaminaAttributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("peakstamina")
public final class PeakStamina {
    public PeakStamina(IEventBus modEventBus) {
        StaminaAttributes.MAX_STAMINA.value();
        NeoForge.EVENT_BUS.register(ClientStaminaEvents.class);
    }
}
