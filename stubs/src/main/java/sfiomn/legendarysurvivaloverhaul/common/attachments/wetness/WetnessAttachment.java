// Stand-in for Legendary Survival Overhaul's WetnessAttachment (not served here): wetness (0 to 240), kept in a static field.
package sfiomn.legendarysurvivaloverhaul.common.attachments.wetness;

public class WetnessAttachment {
    public static final int WETNESS_LIMIT = 240;
    public static int wetness = 0;

    public int getWetness() {
        return wetness;
    }
}
