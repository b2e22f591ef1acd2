// Stand-in for Minecraft 1.21.1's FoodData (not served here): food level, saturation and exhaustion, updated as the real one does.
package net.minecraft.world.food;

import net.minecraft.util.Mth;

/**
 * Has no tick method, so unlike the real class exhaustion never drains saturation or food, and
 * nothing heals or starves.
 */
public class FoodData {
    public int foodLevel = 20;
    public float saturationLevel = 5.0F;
    public float exhaustionLevel;
    public int lastFoodLevel = 20;

    private void add(int nutrition, float saturation) {
        foodLevel = Mth.clamp(nutrition + foodLevel, 0, 20);
        saturationLevel = Mth.clamp(saturation + saturationLevel, 0.0F, (float) foodLevel);
    }

    public void eat(int nutrition, float saturationModifier) {
        add(nutrition, nutrition * saturationModifier * 2.0F);
    }

    public void eat(FoodProperties food) {
        add(food.nutrition(), food.saturation());
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public int getLastFoodLevel() {
        return lastFoodLevel;
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public void setExhaustion(float exhaustionLevel) {
        this.exhaustionLevel = exhaustionLevel;
    }
}
