// Stand-in for Symbiote's strains (not served here).
package com.scout.symbiote.common;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum SymbioteStrain implements StringRepresentable {
    GUARDIAN,
    SCULK,
    SHADOW,
    PREDATOR,
    ROYAL;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
