// Stand-in for Covenant of the Seven's mod class (not served here): registers the virtue ring and adds the resource and blood lust layers.
package net.llenzzz.covenant_of_the_seven;

import net.llenzzz.covenant_of_the_seven.gui.BloodLustBarOverlay;
import net.llenzzz.covenant_of_the_seven.gui.ResourceBarOverlay;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("covenant_of_the_seven")
public final class CovenantOfTheSeven {
    public CovenantOfTheSeven(IEventBus modEventBus) {
        ResourceLocation ring = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "virtue_ring");
        if (!BuiltInRegistries.ITEM.containsKey(ring)) {
            Registry.register(BuiltInRegistries.ITEM, ring, new Item(new Item.Properties().stacksTo(1)));
        }
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> {
            event.registerAbove(VanillaGuiLayers.EXPERIENCE_BAR,
                ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "resourcebar"), ResourceBarOverlay.INSTANCE);
            event.registerAbove(VanillaGuiLayers.EXPERIENCE_BAR,
                ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "bloodlust_bar"), BloodLustBarOverlay.INSTANCE);
        });
    }
}
