// Stand-in for Ars 'n' Spells' mana unification modes (not served here).
package com.otectus.arsnspells.config;

public enum ManaUnificationMode {
    ISS_PRIMARY,
    ARS_PRIMARY,
    HYBRID,
    SEPARATE,
    DISABLED
}
