// Stand-in for Legendary Survival Overhaul's CuriosUtil (not served here): whether a thermometer is worn as a curio.
package sfiomn.legendarysurvivaloverhaul.common.integration.curios;

public final class CuriosUtil {
    public static boolean isThermometerEquipped = false;

    private CuriosUtil() {
    }
}
