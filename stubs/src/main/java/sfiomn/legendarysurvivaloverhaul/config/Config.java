// Stand-in for Legendary Survival Overhaul's Config (not served here): the baked client offsets, kept in static fields.
package sfiomn.legendarysurvivaloverhaul.config;

public final class Config {
    private Config() {
    }

    public static final class Baked {
        public static int temperatureDisplayOffsetX = 0;
        public static int temperatureDisplayOffsetY = 0;
        public static int wetnessIndicatorOffsetX = 0;
        public static int wetnessIndicatorOffsetY = 0;
        public static int bodyDamageIndicatorOffsetX = 0;
        public static int bodyDamageIndicatorOffsetY = 0;

        private Baked() {
        }
    }
}
