/*
 * Reads Ars 'n' Spells' current bridge mode and hybrid bar setting through reflection. It turns
 * them into which mana source the HUD must use or may use, then fetches mana from Iron's
 * Spellbooks or Ars Nouveau to match. getManaMode maps the mode string to an enum, and
 * getForcedSource and isSourceAllowed both branch on that enum, with getHybridSource deciding the
 * hybrid case. Lookups are repeated on every call. Reflective and linkage failures degrade to
 * "unknown", false or Iron's Spellbooks instead of throwing.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.ManaSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.world.entity.player.Player;

/**
 * Reflection-only bridge to the optional Ars 'n' Spells mod.
 */
public final class ArsNSpellsCompat {
    /**
     * UNKNOWN covers both an unrecognised mode name and a failed lookup. The methods here handle
     * it the same way as SEPARATE and DISABLED.
     */
    public enum ManaMode {
        ISS_PRIMARY,
        ARS_PRIMARY,
        HYBRID,
        SEPARATE,
        DISABLED,
        UNKNOWN
    }

    private ArsNSpellsCompat() {}

    public static String getModeName() {
        try {
            // Passing false to Class.forName finds the class without running its static
            // initialisers; if the mod is missing, the ClassNotFoundException falls through to
            // "unknown".
            Class<?> bridgeManager = Class.forName(
                "com.otectus.arsnspells.bridge.BridgeManager",
                false,
                ArsNSpellsCompat.class.getClassLoader()
            );
            Method method = bridgeManager.getMethod("getCurrentMode");
            Object mode = method.invoke(null);
            // Lower-casing with Locale.ROOT makes a toString of ISS_PRIMARY become "iss_primary"
            // whatever the system locale, matching the cases in getManaMode.
            return mode == null ? "unknown" : mode.toString().toLowerCase(Locale.ROOT);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return "unknown";
        }
    }

    public static ManaMode getManaMode() {
        return switch (getModeName()) {
            case "iss_primary" -> ManaMode.ISS_PRIMARY;
            case "ars_primary" -> ManaMode.ARS_PRIMARY;
            case "hybrid" -> ManaMode.HYBRID;
            case "separate" -> ManaMode.SEPARATE;
            case "disabled" -> ManaMode.DISABLED;
            default -> ManaMode.UNKNOWN;
        };
    }

    /**
     * Reports whether Ars 'n' Spells has mana unification enabled, or false if
     * it cannot be queried.
     */
    public static boolean isUnificationEnabled() {
        try {
            Class<?> bridgeManager = Class.forName(
                "com.otectus.arsnspells.bridge.BridgeManager",
                false,
                ArsNSpellsCompat.class.getClassLoader()
            );
            Method method = bridgeManager.getMethod("isUnificationEnabled");
            // Boolean.TRUE.equals treats a null or non-Boolean result as false.
            return Boolean.TRUE.equals(method.invoke(null));
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Returns null when the player may choose the source; otherwise returns the source the bridge
     * mode dictates.
     */
    public static ManaSource getForcedSource() {
        return switch (getManaMode()) {
            case ISS_PRIMARY -> ManaSource.IRONS_SPELLBOOKS;
            case ARS_PRIMARY -> ManaSource.ARS_NOUVEAU;
            case HYBRID -> getHybridSource();
            case SEPARATE, DISABLED, UNKNOWN -> null;
        };
    }

    /**
     * In SEPARATE, DISABLED or UNKNOWN mode any non-null source is allowed; otherwise only the
     * source getForcedSource would return is allowed.
     */
    public static boolean isSourceAllowed(ManaSource source) {
        if (source == null) return false;
        return switch (getManaMode()) {
            case ISS_PRIMARY -> source == ManaSource.IRONS_SPELLBOOKS;
            case ARS_PRIMARY -> source == ManaSource.ARS_NOUVEAU;
            case HYBRID -> source == getHybridSource();
            case SEPARATE, DISABLED, UNKNOWN -> true;
        };
    }

    public static ManaSource getHybridSource() {
        try {
            Class<?> configClass = Class.forName(
                "com.otectus.arsnspells.config.AnsConfig",
                false,
                ArsNSpellsCompat.class.getClassLoader()
            );
            // HYBRID_MANA_BAR is read as a static config object, and its get() result is compared
            // as a string. "ars" in any case selects Ars Nouveau; any other value, or a failed
            // lookup, selects Iron's Spellbooks.
            Field field = configClass.getField("HYBRID_MANA_BAR");
            Object configValue = field.get(null);
            Method getMethod = configValue.getClass().getMethod("get");
            Object value = getMethod.invoke(configValue);
            return "ars".equalsIgnoreCase(String.valueOf(value))
                ? ManaSource.ARS_NOUVEAU
                : ManaSource.IRONS_SPELLBOOKS;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return ManaSource.IRONS_SPELLBOOKS;
        }
    }

    /**
     * Every source other than Ars Nouveau, null included, goes to Iron's Spellbooks, and its
     * percentage is computed here. For example, 30 of 120 mana gives 0.25, and a maximum of 0
     * gives 0.
     */
    public static AresHudCompatManager.ManaDataResult getManaData(Player player, ManaSource source) {
        try {
            if (source == ManaSource.ARS_NOUVEAU) {
                return ArsNouveauCompat.getManaData(player);
            }

            AresHudCompatManager.ISSManaDataResult iss = IronsSpellbooksCompat.getManaData(player);
            float pct = iss.maxMana() > 0 ? (float) iss.mana() / iss.maxMana() : 0.0F;
            return new AresHudCompatManager.ManaDataResult(iss.mana(), iss.maxMana(), pct);
        } catch (Throwable ignored) {
            return new AresHudCompatManager.ManaDataResult(0, 0, 0.0F);
        }
    }

    public static boolean shouldShowManaBar(Player player, ManaSource source) {
        try {
            return source == ManaSource.ARS_NOUVEAU
                ? ArsNouveauCompat.shouldShowManaBar(player)
                : IronsSpellbooksCompat.shouldShowManaBar(player);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
