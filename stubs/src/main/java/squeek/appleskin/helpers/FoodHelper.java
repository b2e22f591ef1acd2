// Stand-in for AppleSkin's FoodHelper (not served here): food values of a stack and the health that eating it would regenerate.
package squeek.appleskin.helpers;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

public final class FoodHelper {
    private static final float EXHAUSTION_PER_FOOD_POINT = 4.0F;
    private static final float EXHAUSTION_PER_HEAL = 6.0F;

    private FoodHelper() {
    }

    public static class QueriedFoodResult {
        public final FoodProperties defaultFoodProperties;
        public final FoodProperties modifiedFoodProperties;
        public final ItemStack itemStack;

        public QueriedFoodResult(FoodProperties defaultFoodProperties, FoodProperties modifiedFoodProperties, ItemStack itemStack) {
            this.defaultFoodProperties = defaultFoodProperties;
            this.modifiedFoodProperties = modifiedFoodProperties;
            this.itemStack = itemStack;
        }
    }

    public static boolean isFood(ItemStack stack, Player player) {
        return stack != null && !stack.isEmpty() && stack.get(DataComponents.FOOD) != null;
    }

    /**
     * This stub returns the stack's own food component as both the default and the modified
     * values, unlike AppleSkin, which posts a FoodValuesEvent so other mods can change the
     * modified ones.
     */
    public static QueriedFoodResult query(ItemStack stack, Player player) {
        FoodProperties properties = stack.get(DataComponents.FOOD);
        return new QueriedFoodResult(properties, properties, stack);
    }

    public static boolean canConsume(Player player, FoodProperties properties) {
        return properties != null && (properties.canAlwaysEat() || player.getFoodData().needsFood());
    }

    /** Health the natural regeneration would give after eating, simulated until the food level falls below 18. */
    public static float getEstimatedHealthIncrement(Player player, FoodProperties properties) {
        if (player == null || properties == null || player.getHealth() >= player.getMaxHealth()) return 0.0F;
        FoodData food = player.getFoodData();
        int foodLevel = Math.min(food.getFoodLevel() + properties.nutrition(), 20);
        float saturation = Math.min(food.getSaturationLevel() + properties.saturation(), foodLevel);
        float exhaustion = food.getExhaustionLevel();
        float missing = player.getMaxHealth() - player.getHealth();
        return Math.min(missing, simulateRegen(foodLevel, saturation, exhaustion, missing));
    }

    private static float simulateRegen(int foodLevel, float saturation, float exhaustion, float limit) {
        if (!Float.isFinite(saturation) || !Float.isFinite(exhaustion)) return 0.0F;
        float health = 0.0F;
        while (foodLevel >= 18 && health < limit) {
            while (exhaustion > EXHAUSTION_PER_FOOD_POINT) {
                exhaustion -= EXHAUSTION_PER_FOOD_POINT;
                if (saturation > 0.0F) saturation = Math.max(saturation - 1.0F, 0.0F);
                else foodLevel--;
            }
            if (foodLevel < 18) break;
            if (foodLevel >= 20 && saturation > 0.0F) {
                float spent = Math.min(saturation, EXHAUSTION_PER_HEAL);
                health += spent / EXHAUSTION_PER_HEAL;
                exhaustion += spent;
            } else {
                health += 1.0F;
                exhaustion += EXHAUSTION_PER_HEAL;
            }
        }
        return health;
    }
}
