// Stand-in for Legendary Survival Overhaul's CanteenItem (not served here): a canteen holds as many drinks as its durability left.
package sfiomn.legendarysurvivaloverhaul.common.items.drink;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CanteenItem extends Item {
    public CanteenItem(Item.Properties properties) {
        super(properties);
    }

    public static boolean canDrink(ItemStack stack) {
        return !stack.isEmpty() && (!stack.isDamageableItem() || stack.getDamageValue() < stack.getMaxDamage());
    }
}
