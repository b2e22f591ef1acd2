// Stand-in for Goety's ITotem (not served here): a totem stores its souls in the stack's custom data ("Souls", "Max Souls").
package com.Polarice3.Goety.api.items.magic;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public interface ITotem {
    String SOULS_AMOUNT = "Souls";
    String MAX_SOUL_AMOUNT = "Max Souls";

    static int currentSouls(ItemStack stack) {
        return tag(stack).getInt(SOULS_AMOUNT);
    }

    static int maximumSouls(ItemStack stack) {
        return tag(stack).getInt(MAX_SOUL_AMOUNT);
    }

    private static CompoundTag tag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }
}
