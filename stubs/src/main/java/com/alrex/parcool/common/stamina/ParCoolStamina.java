// Stand-in for ParCool's stamina (not served here): values kept in static fields.
package com.alrex.parcool.common.stamina;

import com.alrex.parcool.api.stamina.IReadableStamina;

public final class ParCoolStamina implements IReadableStamina {
    public static int value = 2000;
    public static int max = 2000;

    @Override
    public int value() {
        return value;
    }

    @Override
    public int max() {
        return max;
    }
}
