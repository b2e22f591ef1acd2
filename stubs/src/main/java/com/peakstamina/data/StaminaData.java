// Stand-in for Peak Stamina's StaminaData attachment (not served here): the player's stamina, kept in static fields.
package com.peakstamina.data;

public class StaminaData {
    public static float stamina = 100.0F;
    public static float maxStamina = 100.0F;
    public static float bonusStamina = 0.0F;
}
