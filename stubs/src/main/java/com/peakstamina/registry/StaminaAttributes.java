// Stand-in for Peak Stamina's StaminaAttributes (not served here): the max stamina attribute.
package com.peakstamina.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class StaminaAttributes {
    public static final Holder<Attribute> MAX_STAMINA = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE,
        ResourceLocation.fromNamespaceAndPath("peakstamina", "max_stamina"),
        new RangedAttribute("attribute.peakstamina.max_stamina", 100.0, 0.0, 10000.0));

    private StaminaAttributes() {
    }
}
