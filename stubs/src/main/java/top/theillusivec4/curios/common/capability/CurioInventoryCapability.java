// Stand-in for Curios' curio inventory (not served here): the worn curios, one static field per slot.
package top.theillusivec4.curios.common.capability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CurioInventoryCapability implements ICuriosItemHandler {
    /**
     * These static slots are shared by every wearer, unlike Curios, which keeps each entity's own
     * inventory.
     */
    public static ItemStack head = ItemStack.EMPTY;
    public static ItemStack necklace = ItemStack.EMPTY;
    public static ItemStack back = ItemStack.EMPTY;
    public static ItemStack body = ItemStack.EMPTY;
    public static ItemStack bracelet = ItemStack.EMPTY;
    public static ItemStack hands = ItemStack.EMPTY;
    public static ItemStack ring = ItemStack.EMPTY;
    public static ItemStack ring2 = ItemStack.EMPTY;
    public static ItemStack belt = ItemStack.EMPTY;
    public static ItemStack charm = ItemStack.EMPTY;

    private final LivingEntity wearer;

    public CurioInventoryCapability(LivingEntity wearer) {
        this.wearer = wearer;
    }

    @Override
    public LivingEntity getWearer() {
        return wearer;
    }

    @Override
    public IItemHandlerModifiable getEquippedCurios() {
        return new Slots();
    }

    private static final class Slots implements IItemHandlerModifiable {
        /**
         * There are ten fixed slots here, while Curios builds its slots from registered slot
         * types.
         */
        private static final int SLOTS = 10;

        public int getSlots() {
            return SLOTS;
        }

        public ItemStack getStackInSlot(int slot) {
            ItemStack stack = switch (slot) {
                case 0 -> head;
                case 1 -> necklace;
                case 2 -> back;
                case 3 -> body;
                case 4 -> bracelet;
                case 5 -> hands;
                case 6 -> ring;
                case 7 -> ring2;
                case 8 -> belt;
                case 9 -> charm;
                default -> ItemStack.EMPTY;
            };
            return stack == null ? ItemStack.EMPTY : stack;
        }

        public void setStackInSlot(int slot, ItemStack stack) {
            switch (slot) {
                case 0 -> head = stack;
                case 1 -> necklace = stack;
                case 2 -> back = stack;
                case 3 -> body = stack;
                case 4 -> bracelet = stack;
                case 5 -> hands = stack;
                case 6 -> ring = stack;
                case 7 -> ring2 = stack;
                case 8 -> belt = stack;
                case 9 -> charm = stack;
                default -> throw new IndexOutOfBoundsException("Curio slot " + slot);
            }
        }

        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.isEmpty() || !getStackInSlot(slot).isEmpty()) return stack;
            if (!simulate) setStackInSlot(slot, stack.copyWithCount(1));
            return stack.copyWithCount(stack.getCount() - 1);
        }

        /**
         * This removes the whole stack whatever amount is asked for, whereas NeoForge's item
         * handler contract takes at most amount.
         */
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack stack = getStackInSlot(slot);
            if (amount <= 0 || stack.isEmpty()) return ItemStack.EMPTY;
            if (!simulate) setStackInSlot(slot, ItemStack.EMPTY);
            return stack.copy();
        }

        public int getSlotLimit(int slot) {
            return 1;
        }

        public boolean isItemValid(int slot, ItemStack stack) {
            return true;
        }
    }
}
