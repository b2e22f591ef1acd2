// Stand-in for Iron's Spellbooks' ISpellContainer (not served here): spell books (must be equipped) and scrolls carry spells.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    boolean mustEquip();

    static boolean isSpellContainer(ItemStack stack) {
        return get(stack) != null;
    }

    static ISpellContainer get(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (!id.startsWith("irons_spellbooks:")) return null;
        if (id.endsWith("spell_book")) return () -> true;
        if (id.endsWith("scroll")) return () -> false;
        return null;
    }
}
