// Stand-in for Tough As Nails' ThirstData (not served here): the player's thirst, kept in static fields.
package toughasnails.thirst;

import toughasnails.api.thirst.IThirst;

public class ThirstData implements IThirst {
    public static int thirst = 20;
    public static float hydration = 5.0F;
    public static float exhaustion = 0.0F;

    @Override
    public int getThirst() {
        return thirst;
    }

    @Override
    public float getHydration() {
        return hydration;
    }

    @Override
    public float getExhaustion() {
        return exhaustion;
    }

    @Override
    public boolean isThirsty() {
        return thirst < 20;
    }
}
