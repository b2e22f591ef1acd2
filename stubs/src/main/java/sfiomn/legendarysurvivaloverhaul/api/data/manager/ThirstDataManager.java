// Stand-in for Legendary Survival Overhaul's ThirstDataManager (not served here): the thirst values of drinkable items, by item id.
package sfiomn.legendarysurvivaloverhaul.api.data.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import sfiomn.legendarysurvivaloverhaul.api.data.json.JsonEffectParameter;
import sfiomn.legendarysurvivaloverhaul.api.data.json.JsonThirstConsumable;

public final class ThirstDataManager {
    public static final Map<String, JsonThirstConsumable> CONSUMABLES = new HashMap<>();

    static {
        CONSUMABLES.put("minecraft:potion", new JsonThirstConsumable(3, 0.0F,
            List.of(new JsonEffectParameter("legendarysurvivaloverhaul:thirst", 0.75F, 600, 0))));
        CONSUMABLES.put("minecraft:milk_bucket", new JsonThirstConsumable(4, 2.0F, List.of()));
        CONSUMABLES.put("minecraft:melon_slice", new JsonThirstConsumable(2, 0.5F, List.of()));
        CONSUMABLES.put("legendarysurvivaloverhaul:purified_water_bottle", new JsonThirstConsumable(6, 2.0F, List.of()));
        CONSUMABLES.put("legendarysurvivaloverhaul:canteen", new JsonThirstConsumable(3, 0.0F,
            List.of(new JsonEffectParameter("legendarysurvivaloverhaul:thirst", 0.75F, 600, 0))));
        CONSUMABLES.put("legendarysurvivaloverhaul:purified_canteen", new JsonThirstConsumable(6, 2.0F, List.of()));
    }

    private ThirstDataManager() {
    }

    public static JsonThirstConsumable getConsumable(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        return CONSUMABLES.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }
}
