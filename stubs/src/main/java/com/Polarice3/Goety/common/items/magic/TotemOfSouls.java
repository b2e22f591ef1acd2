// Stand-in for Goety's Totem of Souls item (not served here).
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.items.magic.ITotem;
import net.minecraft.world.item.Item;

public class TotemOfSouls extends Item implements ITotem {
    public TotemOfSouls(Item.Properties properties) {
        super(properties);
    }
}
