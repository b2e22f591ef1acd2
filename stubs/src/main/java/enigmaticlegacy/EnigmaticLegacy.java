// Stand-in for Enigmatic Legacy's mod class (not served here): registers the cursed ring.
package enigmaticlegacy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.fml.common.Mod;

@Mod("enigmaticlegacy")
public final class EnigmaticLegacy {
    public EnigmaticLegacy() {
        ResourceLocation ring = ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", "cursed_ring");
        if (!BuiltInRegistries.ITEM.containsKey(ring)) {
            Registry.register(BuiltInRegistries.ITEM, ring, new Item(new Item.Properties().stacksTo(1)));
        }
    }
}
