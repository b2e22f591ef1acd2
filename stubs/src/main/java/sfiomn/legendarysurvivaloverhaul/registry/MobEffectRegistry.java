// Stand-in for Legendary Survival Overhaul's MobEffectRegistry (not served here): the thirst effects.
package sfiomn.legendarysurvivaloverhaul.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class MobEffectRegistry {
    public static final Holder<MobEffect> THIRST = register("thirst", 0x4A7A2A);
    public static final Holder<MobEffect> HEAT_THIRST = register("heat_thirst", 0xC06020);

    private MobEffectRegistry() {
    }

    private static Holder<MobEffect> register(String name, int color) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT,
            ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", name),
            new MobEffect(MobEffectCategory.HARMFUL, color) {
            });
    }
}
