// Stand-in for Homeostatic's WaterHelper (not served here): the hydration a drinkable item gives.
package homeostatic.util;

import homeostatic.common.Hydration;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class WaterHelper {
    private static final Map<String, Hydration> DRINKS = Map.of(
        "minecraft:potion", new Hydration(4, 0.5F),
        "minecraft:milk_bucket", new Hydration(6, 1.0F),
        "minecraft:melon_slice", new Hydration(2, 0.2F),
        "minecraft:mushroom_stew", new Hydration(3, 0.4F),
        "minecraft:beetroot_soup", new Hydration(3, 0.4F),
        "homeostatic:purified_water_bottle", new Hydration(8, 1.5F)
    );

    private WaterHelper() {
    }

    public static Hydration getItemHydration(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        return DRINKS.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }
}
