// Stand-in for Symbiote's SymbioteClientState (not served here): the bond synced to the client, kept in static fields.
package com.scout.symbiote.client;

import com.scout.symbiote.common.SymbioteStrain;

public final class SymbioteClientState {
    public static boolean bonded = false;
    public static int stamina = 100;
    public static int staminaMax = 100;
    public static int hunger = 100;
    public static SymbioteStrain strain = SymbioteStrain.GUARDIAN;

    private SymbioteClientState() {
    }

    public static boolean isBonded() {
        return bonded;
    }

    public static int getStamina() {
        return stamina;
    }

    public static int getStaminaMax() {
        return staminaMax;
    }

    public static int getHunger() {
        return hunger;
    }

    public static SymbioteStrain getStrain() {
        return strain;
    }
}
