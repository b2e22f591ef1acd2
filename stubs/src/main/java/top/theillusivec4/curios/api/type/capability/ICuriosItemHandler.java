// Stand-in for Curios' ICuriosItemHandler (not served here): an entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface ICuriosItemHandler {
    LivingEntity getWearer();

    IItemHandlerModifiable getEquippedCurios();
}
