// Stand-in for Ars 'n' Spells' BridgeManager (not served here): the current mana mode, kept in a static field.
package com.otectus.arsnspells.bridge;

import com.otectus.arsnspells.config.ManaUnificationMode;

public final class BridgeManager {
    public static ManaUnificationMode currentMode = ManaUnificationMode.SEPARATE;

    private BridgeManager() {
    }

    public static ManaUnificationMode getCurrentMode() {
        return currentMode;
    }

    public static boolean isUnificationEnabled() {
        return currentMode != ManaUnificationMode.SEPARATE && currentMode != ManaUnificationMode.DISABLED;
    }
}
