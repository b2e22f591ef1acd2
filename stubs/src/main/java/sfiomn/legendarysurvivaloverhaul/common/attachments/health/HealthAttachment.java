// Stand-in for Legendary Survival Overhaul's HealthAttachment (not served here): broken hearts and shield, kept in static fields.
package sfiomn.legendarysurvivaloverhaul.common.attachments.health;

public class HealthAttachment {
    public static int brokenHearts = 0;
    public static float shieldHealth = 0.0F;

    public int getBrokenHearts() {
        return brokenHearts;
    }

    public float getShieldHealth() {
        return shieldHealth;
    }
}
