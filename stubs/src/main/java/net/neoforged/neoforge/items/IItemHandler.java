// Stand-in for NeoForge 1.21.1's IItemHandler (not served here).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    default int getSlotLimit(int slot) {
        return 64;
    }
}
