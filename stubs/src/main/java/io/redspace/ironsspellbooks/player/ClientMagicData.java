// Stand-in for Iron's Spellbooks' ClientMagicData (not served here): the client player's mana and cast, kept in static fields.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.spells.CastType;

public final class ClientMagicData {
    public static int mana = 100;
    public static boolean casting = false;
    public static CastType castType = CastType.NONE;

    private ClientMagicData() {
    }

    public static int getPlayerMana() {
        return mana;
    }

    public static boolean isCasting() {
        return casting;
    }

    public static CastType getCastType() {
        return casting ? castType : CastType.NONE;
    }
}
