// Stand-in for Feathers' ClientFeathersData (not served here): the client's feathers, kept in static fields.
package com.elenai.feathers.client;

public final class ClientFeathersData {
    public static int feathers = 20;
    public static int maxFeathers = 20;
    public static int enduranceFeathers = 0;

    private ClientFeathersData() {
    }

    public static int getFeathers() {
        return feathers;
    }

    public static int getMaxFeathers() {
        return maxFeathers;
    }

    public static int getEnduranceFeathers() {
        return enduranceFeathers;
    }
}
