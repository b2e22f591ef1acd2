// Stand-in for Symbiote's mod class (not served here): adds the symbiote HUD layer.
package com.scout.symbiote;

import com.scout.symbiote.client.SymbioteHudOverlay;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("symbiote")
public final class Symbiote {
    public Symbiote(IEventBus modEventBus) {
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.FOOD_LEVEL,
            ResourceLocation.fromNamespaceAndPath("symbiote", "hud"), SymbioteHudOverlay.HUD));
    }
}
