// Stand-in for Ars 'n' Spells' AnsConfig (not served here): HYBRID_MANA_BAR reads the static hybridManaBar ("iss" or "ars").
package com.otectus.arsnspells.config;

public final class AnsConfig {
    public static String hybridManaBar = "iss";
    public static final Value HYBRID_MANA_BAR = new Value();

    private AnsConfig() {
    }

    public static final class Value {
        public String get() {
            return hybridManaBar;
        }
    }
}
