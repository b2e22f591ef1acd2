// Stand-in for Iron's Spellbooks' AttributeRegistry (not served here): the max mana attribute.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class AttributeRegistry {
    /**
     * This stub registers the attribute directly when the class loads, where the mod uses a
     * deferred register.
     */
    public static final Holder<Attribute> MAX_MANA = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE,
        ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "max_mana"),
        new RangedAttribute("attribute.irons_spellbooks.max_mana", 100.0, 0.0, 1000000.0));

    private AttributeRegistry() {
    }
}
