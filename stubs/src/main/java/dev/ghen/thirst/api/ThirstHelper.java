// Stand-in for Thirst Was Taken's ThirstHelper (not served here): thirst and quenched values of drinkable items, by item id.
package dev.ghen.thirst.api;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class ThirstHelper {
    /** item id -> {thirst, quenched} */
    public static final Map<String, int[]> VALID_DRINKS = new HashMap<>();

    static {
        VALID_DRINKS.put("minecraft:potion", new int[] {6, 8});
        VALID_DRINKS.put("minecraft:milk_bucket", new int[] {4, 6});
        VALID_DRINKS.put("minecraft:honey_bottle", new int[] {2, 2});
        VALID_DRINKS.put("minecraft:melon_slice", new int[] {1, 1});
        VALID_DRINKS.put("thirst:terracotta_water_bowl", new int[] {5, 6});
    }

    private ThirstHelper() {
    }

    private static int[] values(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        return VALID_DRINKS.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    public static boolean itemRestoresThirst(ItemStack stack) {
        return values(stack) != null;
    }

    public static int getThirst(ItemStack stack) {
        int[] values = values(stack);
        return values == null ? 0 : values[0];
    }

    public static int getQuenched(ItemStack stack) {
        int[] values = values(stack);
        return values == null ? 0 : values[1];
    }
}
