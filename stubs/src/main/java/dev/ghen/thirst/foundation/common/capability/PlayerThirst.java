// Stand-in for Thirst Was Taken's PlayerThirst (not served here): the player's thirst, kept in static fields.
package dev.ghen.thirst.foundation.common.capability;

public class PlayerThirst implements IThirst {
    public static int thirst = 20;
    public static int quenched = 5;
    public static float exhaustion = 0.0F;

    @Override
    public int getThirst() {
        return thirst;
    }

    @Override
    public int getQuenched() {
        return quenched;
    }

    @Override
    public float getExhaustion() {
        return exhaustion;
    }
}
