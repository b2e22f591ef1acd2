// Stand-in for Tough As Nails' ModTags (not served here): drink tags; how much thirst a drink restores is a tag too.
package toughasnails.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Drink tags, where the thirst a drink restores is one of twenty thirst_N tags. getThirstRestored
 * checks them from the highest down, so a stack in both thirst_4 and thirst_6 yields 6, and a
 * stack in none yields 0.
 */
public final class ModTags {
    private ModTags() {
    }

    public static final class Items {
        public static final TagKey<Item> DRINKS = tag("drinks");
        public static final TagKey<Item> TEN_HYDRATION_DRINKS = tag("ten_hydration_drinks");
        public static final TagKey<Item> TWENTY_HYDRATION_DRINKS = tag("twenty_hydration_drinks");
        public static final TagKey<Item> THIRTY_HYDRATION_DRINKS = tag("thirty_hydration_drinks");
        public static final TagKey<Item> FOURTY_HYDRATION_DRINKS = tag("fourty_hydration_drinks");
        public static final TagKey<Item> FIFTY_HYDRATION_DRINKS = tag("fifty_hydration_drinks");
        public static final TagKey<Item> SIXTY_HYDRATION_DRINKS = tag("sixty_hydration_drinks");
        public static final TagKey<Item> SEVENTY_HYDRATION_DRINKS = tag("seventy_hydration_drinks");
        public static final TagKey<Item> EIGHTY_HYDRATION_DRINKS = tag("eighty_hydration_drinks");
        public static final TagKey<Item> NINETY_HYDRATION_DRINKS = tag("ninety_hydration_drinks");
        public static final TagKey<Item> ONE_HUNDRED_HYDRATION_DRINKS = tag("one_hundred_hydration_drinks");
        public static final TagKey<Item> TWENTY_FIVE_POISON_CHANCE_DRINKS = tag("twenty_five_poison_chance_drinks");
        public static final TagKey<Item> FIFTY_POISON_CHANCE_DRINKS = tag("fifty_poison_chance_drinks");
        public static final TagKey<Item> SEVENTY_FIVE_POISON_CHANCE_DRINKS = tag("seventy_five_poison_chance_drinks");
        public static final TagKey<Item> ONE_HUNDRED_POISON_CHANCE_DRINKS = tag("one_hundred_poison_chance_drinks");
        /** THIRST_RESTORED[n - 1]: drinks that restore n thirst. */
        public static final TagKey<Item>[] THIRST_RESTORED = thirstTags();

        private Items() {
        }

        public static int getThirstRestored(ItemStack stack) {
            for (int amount = THIRST_RESTORED.length; amount > 0; amount--) {
                if (stack.is(THIRST_RESTORED[amount - 1])) return amount;
            }
            return 0;
        }

        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("toughasnails", name));
        }

        @SuppressWarnings("unchecked")
        private static TagKey<Item>[] thirstTags() {
            TagKey<Item>[] tags = new TagKey[20];
            for (int amount = 1; amount <= tags.length; amount++) {
                tags[amount - 1] = tag("thirst_" + amount + "_drinks");
            }
            return tags;
        }
    }
}
