// Stand-in for Goety's MobUtil (not served here): a player casts while using an item with a focused spell.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.LivingEntity;

public final class MobUtil {
    public static boolean spellCasting = false;

    private MobUtil() {
    }

    public static boolean isSpellCasting(LivingEntity entity) {
        return entity != null && (spellCasting || entity.isUsingItem() && WandUtil.getSpell(entity) != null);
    }
}
