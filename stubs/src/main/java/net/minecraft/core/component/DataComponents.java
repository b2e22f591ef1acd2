// Stand-in for Minecraft 1.21.1's DataComponents (not served here): the item components the code reads.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
    public static final DataComponentType<Component> ITEM_NAME = register("item_name");
    public static final DataComponentType<Rarity> RARITY = register("rarity");
    public static final DataComponentType<FoodProperties> FOOD = register("food");

    /**
     * These types go into no registry and carry no codec. Only a printed name in Minecraft's
     * registered-name form, such as minecraft:custom_data, is kept.
     */
    private static <T> DataComponentType<T> register(String name) {
        return new Named<>("minecraft:" + name);
    }

    private record Named<T>(String name) implements DataComponentType<T> {
        @Override
        public String toString() {
            return name;
        }
    }
}
