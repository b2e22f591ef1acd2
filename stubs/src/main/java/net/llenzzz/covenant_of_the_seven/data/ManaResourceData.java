// Stand-in for Covenant of the Seven's ManaResourceData (not served here): blood lust, kept in static fields.
package net.llenzzz.covenant_of_the_seven.data;

public final class ManaResourceData {
    public static int bloodLust = 0;
    public static int maxBloodlust = 0;

    private ManaResourceData() {
    }

    public static int getBloodLust() {
        return bloodLust;
    }

    public static int getMaxBloodlust() {
        return maxBloodlust;
    }
}
