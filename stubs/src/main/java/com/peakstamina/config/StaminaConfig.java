// Stand-in for Peak Stamina's StaminaConfig (not served here): CLIENT and COMMON values read the static fields below.
package com.peakstamina.config;

import java.util.function.Supplier;

public final class StaminaConfig {
    public static boolean enableStamina = true;
    public static Client.HudStyle hudStyle = Client.HudStyle.BAR;
    public static int barWidth = 100;
    public static int barHeight = 6;
    public static int barXOffset = 0;
    public static int barYOffset = 30;
    public static int iconXOffset = 0;
    public static int iconYOffset = 0;
    public static int colorSafe = 0x3FBF3F;
    public static int colorDanger = 0xBF3F3F;

    public static final Client CLIENT = new Client();
    public static final Common COMMON = new Common();

    private StaminaConfig() {
    }

    public static final class Client {
        public enum HudStyle { BAR, ICON }

        public final Supplier<HudStyle> hudStyle = () -> StaminaConfig.hudStyle;
        public final Supplier<Integer> barWidth = () -> StaminaConfig.barWidth;
        public final Supplier<Integer> barHeight = () -> StaminaConfig.barHeight;
        public final Supplier<Integer> barXOffset = () -> StaminaConfig.barXOffset;
        public final Supplier<Integer> barYOffset = () -> StaminaConfig.barYOffset;
        public final Supplier<Integer> iconXOffset = () -> StaminaConfig.iconXOffset;
        public final Supplier<Integer> iconYOffset = () -> StaminaConfig.iconYOffset;
        public final Supplier<Integer> colorSafe = () -> StaminaConfig.colorSafe;
        public final Supplier<Integer> colorDanger = () -> StaminaConfig.colorDanger;
    }

    public static final class Common {
        public final Supplier<Boolean> enableStamina = () -> StaminaConfig.enableStamina;
    }
}
