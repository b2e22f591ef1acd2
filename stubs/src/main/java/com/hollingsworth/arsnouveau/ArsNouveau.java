// Stand-in for Ars Nouveau's mod class (not served here): registers its spell book and adds the mana layer.
package com.hollingsworth.arsnouveau;

import com.hollingsworth.arsnouveau.client.gui.GuiManaHUD;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("ars_nouveau")
public final class ArsNouveau {
    public ArsNouveau(IEventBus modEventBus) {
        ResourceLocation book = ResourceLocation.fromNamespaceAndPath("ars_nouveau", "novice_spell_book");
        if (!BuiltInRegistries.ITEM.containsKey(book)) {
            Registry.register(BuiltInRegistries.ITEM, book, new Item(new Item.Properties().stacksTo(1)));
        }
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.HOTBAR,
            ResourceLocation.fromNamespaceAndPath("ars_nouveau", "mana_hud"), GuiManaHUD.INSTANCE));
    }
}
