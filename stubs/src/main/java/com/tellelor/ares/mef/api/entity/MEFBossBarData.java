// Stand-in for MEF's MEFBossBarData (not served here): entity id -> boss bar id of the bosses that have a MEF boss bar.
package com.tellelor.ares.mef.api.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MEFBossBarData {
    public static final Map<Integer, UUID> BOSS_EVENT_MAP = new ConcurrentHashMap<>();

    private MEFBossBarData() {
    }
}
