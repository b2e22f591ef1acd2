// Stand-in for Covenant of the Seven's ClientResourceData (not served here): LP and aura synced to the client, kept in static fields.
package net.llenzzz.covenant_of_the_seven.client;

public final class ClientResourceData {
    public static int currentLP = 0;
    public static int maxLP = 0;
    public static int currentAura = 0;

    private ClientResourceData() {
    }

    public static int getCurrentLP() {
        return currentLP;
    }

    public static int getMaxLP() {
        return maxLP;
    }

    public static int getCurrentAura() {
        return currentAura;
    }
}
