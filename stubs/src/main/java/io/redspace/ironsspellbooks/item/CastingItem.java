// Stand-in for Iron's Spellbooks' CastingItem (not served here): staves and wands that cast spells.
package io.redspace.ironsspellbooks.item;

import net.minecraft.world.item.Item;

public class CastingItem extends Item {
    public CastingItem(Item.Properties properties) {
        super(properties);
    }
}
