// Stand-in for Goety's TotemFinder (not served here): the first totem of souls in the player's inventory.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.items.magic.ITotem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TotemFinder {
    private TotemFinder() {
    }

    public static ItemStack FindTotem(Player player) {
        if (player == null) return ItemStack.EMPTY;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (isTotem(stack)) return stack;
        }
        return ItemStack.EMPTY;
    }

    private static boolean isTotem(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof ITotem) return true;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return id.startsWith("goety:") && id.contains("totem");
    }
}
