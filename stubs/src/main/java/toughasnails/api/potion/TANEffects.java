// Stand-in for Tough As Nails' TANEffects (not served here): the thirst effect.
package toughasnails.api.potion;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Registers thirst straight into the built-in registry when this class first loads.
 */
public final class TANEffects {
    public static final Holder<MobEffect> THIRST = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT,
        ResourceLocation.fromNamespaceAndPath("toughasnails", "thirst"),
        new MobEffect(MobEffectCategory.HARMFUL, 0x76DB4C) {
        });

    private TANEffects() {
    }
}
