// Stand-in for Minecraft 1.21.1's BuiltInRegistries (not served here): the registries the code reads, filled at class load.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new MappedRegistry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = new MappedRegistry<>(Registries.ATTRIBUTE);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);

    static {
        bootstrap();
    }

    private BuiltInRegistries() {
    }

    private static void bootstrap() {
        // Reading a field of each of these classes makes Java initialise that class. Minecraft's
        // bootstrap goes on to freeze its registries, which this stub never does.
        Object[] loaded = {Items.AIR, MobEffects.MOVEMENT_SPEED, Attributes.MAX_HEALTH, SoundEvents.RESPAWN_ANCHOR_DEPLETE};
    }
}
