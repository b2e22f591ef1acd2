// Stand-in for Vampirism's mod class (not served here): adds the blood bar layer.
package de.teamlapen.vampirism;

import de.teamlapen.vampirism.api.client.VIngameOverlays;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("vampirism")
public final class VampirismMod {
    public VampirismMod(IEventBus modEventBus) {
        modEventBus.addListener(RegisterGuiLayersEvent.class, event ->
            event.registerAbove(VanillaGuiLayers.FOOD_LEVEL, VIngameOverlays.BLOOD_BAR_ID, VIngameOverlays::renderBloodBar));
    }
}
