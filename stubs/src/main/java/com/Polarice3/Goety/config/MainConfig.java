// Stand-in for Goety's MainConfig (not served here): soul caps; the values are the static fields maxSouls and maxArcaSouls.
package com.Polarice3.Goety.config;

import java.util.function.Supplier;

public final class MainConfig {
    public static int maxSouls = 10000;
    public static int maxArcaSouls = 100000;

    public static final Supplier<Integer> MaxSouls = () -> maxSouls;
    public static final Supplier<Integer> MaxArcaSouls = () -> maxArcaSouls;

    private MainConfig() {
    }
}
