// Stand-in for Legendary Survival Overhaul's BodyDamageAttachment (not served here): health ratio (0..1) of each body part, kept in static fields.
package sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage;

public class BodyDamageAttachment {
    public static float head = 1.0F;
    public static float chest = 1.0F;
    public static float rightArm = 1.0F;
    public static float leftArm = 1.0F;
    public static float legs = 1.0F;
    public static float feet = 1.0F;

    public float[] getBodyPartHealthRatios() {
        return new float[] {head, chest, rightArm, leftArm, legs, feet};
    }
}
