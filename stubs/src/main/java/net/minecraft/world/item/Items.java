// Stand-in for Minecraft 1.21.1's Items (not served here): a few vanilla items, registered under their real ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

public class Items {
    /**
     * Stone, dirt, planks and torch are block items in the real game; here they place no block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new Item(new Item.Properties()));
    public static final Item DIRT = register("dirt", new Item(new Item.Properties()));
    public static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()));
    public static final Item TORCH = register("torch", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    /**
     * Tools carry durability only, without the real tool and attack components.
     */
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item(new Item.Properties().durability(59)));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().durability(1561)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(new Item.Properties().durability(1561)));
    public static final Item BOW = register("bow", using(UseAnim.BOW, 72000, new Item.Properties().durability(384)));
    public static final Item CROSSBOW = register("crossbow", using(UseAnim.CROSSBOW, 25, new Item.Properties().durability(465)));
    public static final Item TRIDENT = register("trident", using(UseAnim.SPEAR, 72000, new Item.Properties().durability(250).rarity(Rarity.EPIC)));
    public static final Item SHIELD = register("shield", using(UseAnim.BLOCK, 72000, new Item.Properties().durability(336)));
    public static final Item SPYGLASS = register("spyglass", using(UseAnim.SPYGLASS, 1200, new Item.Properties().stacksTo(1)));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build())));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build())));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build())));
    /**
     * The real golden apple also grants regeneration and absorption effects, which this food
     * lacks.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().rarity(Rarity.RARE).food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build())));
    public static final Item POTION = register("potion", using(UseAnim.DRINK, 32, new Item.Properties().stacksTo(1)));
    public static final Item MILK_BUCKET = register("milk_bucket", using(UseAnim.DRINK, 32, new Item.Properties().stacksTo(1)));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));
    public static final Item CLOCK = register("clock", new Item(new Item.Properties()));

    /**
     * Sets only a fixed use animation and duration; the real items made this way each have their
     * own class with use behaviour.
     */
    private static Item using(UseAnim animation, int duration, Item.Properties properties) {
        return new Item(properties) {
            @Override
            public UseAnim getUseAnimation(ItemStack stack) {
                return animation;
            }

            @Override
            public int getUseDuration(ItemStack stack, LivingEntity entity) {
                return duration;
            }
        };
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
