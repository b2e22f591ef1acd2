// Stand-in for Homeostatic's HomeostaticEffects (not served here): the thirst effect.
package homeostatic.common.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class HomeostaticEffects {
    public static final MobEffect THIRST = Registry.register(BuiltInRegistries.MOB_EFFECT,
        ResourceLocation.fromNamespaceAndPath("homeostatic", "thirst"),
        new MobEffect(MobEffectCategory.HARMFUL, 0x5C8A2E) {
        });

    private HomeostaticEffects() {
    }
}
