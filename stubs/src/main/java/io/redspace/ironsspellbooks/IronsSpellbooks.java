// Stand-in for Iron's Spellbooks' mod class (not served here): registers its items and attribute and adds the mana layer.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;
import io.redspace.ironsspellbooks.item.CastingItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("irons_spellbooks")
public final class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    public IronsSpellbooks(IEventBus modEventBus) {
        // Reading MAX_MANA here only forces its static registration in this stub; Iron's
        // Spellbooks registers it through a NeoForge deferred register instead.
        AttributeRegistry.MAX_MANA.value();
        item("graybeard_staff", new CastingItem(new Item.Properties().stacksTo(1)));
        item("iron_spell_book", new Item(new Item.Properties().stacksTo(1)));
        item("scroll", new Item(new Item.Properties()));
        modEventBus.addListener(RegisterGuiLayersEvent.class, event ->
            event.registerAbove(VanillaGuiLayers.EXPERIENCE_BAR, id("mana_overlay"), ManaBarOverlay.INSTANCE));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    private static void item(String path, Item item) {
        if (!BuiltInRegistries.ITEM.containsKey(id(path))) Registry.register(BuiltInRegistries.ITEM, id(path), item);
    }
}
