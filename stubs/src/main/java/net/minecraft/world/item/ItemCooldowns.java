// Stand-in for Minecraft 1.21.1's ItemCooldowns (not served here): per-item cooldowns counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.Mth;

/**
 * Unlike Minecraft, this stub has no onCooldownStarted or onCooldownEnded hooks for starting,
 * expiring or removed cooldowns.
 */
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0.0F) > 0.0F;
    }

    public float getCooldownPercent(Item item, float partialTick) {
        int[] instance = cooldowns.get(item);
        if (instance == null) {
            return 0.0F;
        }
        float total = (float) (instance[1] - instance[0]);
        float remaining = (float) instance[1] - ((float) tickCount + partialTick);
        return Mth.clamp(remaining / total, 0.0F, 1.0F);
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(instance -> instance[1] <= tickCount);
    }

    public void addCooldown(Item item, int ticks) {
        cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
    }

    public void removeCooldown(Item item) {
        cooldowns.remove(item);
    }
}
