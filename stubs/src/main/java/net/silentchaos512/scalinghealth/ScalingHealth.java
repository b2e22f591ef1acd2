// Stand-in for Scaling Health's mod class (not served here): registers its heart display.
package net.silentchaos512.scalinghealth;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.silentchaos512.scalinghealth.client.gui.health.HeartDisplayHandler;

@Mod("scalinghealth")
public final class ScalingHealth {
    public ScalingHealth(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(HeartDisplayHandler.INSTANCE);
    }
}
