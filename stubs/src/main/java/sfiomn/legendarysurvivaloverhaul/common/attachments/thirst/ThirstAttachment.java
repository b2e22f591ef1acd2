// Stand-in for Legendary Survival Overhaul's ThirstAttachment (not served here): hydration values, kept in static fields.
package sfiomn.legendarysurvivaloverhaul.common.attachments.thirst;

public class ThirstAttachment {
    public static int hydrationLevel = 20;
    public static float saturationLevel = 5.0F;
    public static float thirstExhaustion = 0.0F;

    public int getHydrationLevel() {
        return hydrationLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public float getThirstExhaustion() {
        return thirstExhaustion;
    }
}
