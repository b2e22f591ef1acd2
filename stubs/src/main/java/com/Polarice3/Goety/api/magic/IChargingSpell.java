// Stand-in for Goety's IChargingSpell (not served here): a spell charged up before it fires a number of shots.
package com.Polarice3.Goety.api.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IChargingSpell extends ISpell {
    int castUp(LivingEntity caster, ItemStack stack);

    int shotsNumber(LivingEntity caster, ItemStack stack);
}
