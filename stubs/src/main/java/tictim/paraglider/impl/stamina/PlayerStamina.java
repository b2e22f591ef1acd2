// Stand-in for Paraglider's player stamina (not served here): values kept in static fields.
package tictim.paraglider.impl.stamina;

import tictim.paraglider.api.stamina.Stamina;

/**
 * Static fields give every player one shared stamina, unlike Paraglider's per-player values.
 */
public final class PlayerStamina implements Stamina {
    public static double stamina = 1000.0;
    public static double maxStamina = 1000.0;
    public static double extraStamina = 0.0;
    public static boolean depleted = false;

    @Override
    public double stamina() {
        return stamina;
    }

    @Override
    public double maxStamina() {
        return maxStamina;
    }

    @Override
    public double extraStamina() {
        return extraStamina;
    }

    @Override
    public boolean isDepleted() {
        return depleted;
    }
}
