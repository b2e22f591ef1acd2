/*
 * Reads Paraglider stamina through method handles looked up by name, so the mod is not needed at
 * compile time. The handles are resolved once, on the first call to resolve, and then cached in
 * static fields. After any lookup or call failure the failed flag stays set, one warning is
 * logged, and every later read returns EMPTY, leaving Paraglider's own HUD in place. These statics
 * are read and written without synchronization.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.AresHud;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.world.entity.player.Player;

/** Optional Paraglider stamina extraction with a one-time native-HUD fail-closed path. */
public final class ParagliderCompat {
    /**
     * depleted is Paraglider's own exhaustion flag, passed through unchanged.
     */
    public record Snapshot(StaminaCompat.StaminaData data, boolean depleted) {}

    private static final Snapshot EMPTY =
        new Snapshot(new StaminaCompat.StaminaData(0f, 0f), false);

    private static MethodHandle get;
    private static MethodHandle stamina;
    private static MethodHandle maximum;
    private static MethodHandle extra;
    private static MethodHandle depleted;
    /**
     * resolved is set once the lookup has been attempted, and failed once any lookup or call has
     * failed. Neither flag is ever cleared.
     */
    private static boolean resolved;
    private static boolean failed;

    private ParagliderCompat() {}

    /**
     * Only the first call performs the lookup; later calls return the cached result. Setting
     * resolved first means a missing mod or a failed lookup is never retried.
     */
    private static boolean resolve() {
        if (!resolved) {
            resolved = true;
            if (!AresHudCompatManager.isParagliderLoaded) return false;
            try {
                Class<?> api = Class.forName("tictim.paraglider.api.stamina.Stamina");
                MethodHandles.Lookup lookup = MethodHandles.publicLookup();
                get = lookup.findStatic(api, "get",
                    MethodType.methodType(api, Player.class));
                stamina = lookup.findVirtual(api, "stamina",
                    MethodType.methodType(double.class));
                maximum = lookup.findVirtual(api, "maxStamina",
                    MethodType.methodType(double.class));
                extra = lookup.findVirtual(api, "extraStamina",
                    MethodType.methodType(double.class));
                depleted = lookup.findVirtual(api, "isDepleted",
                    MethodType.methodType(boolean.class));
            } catch (ReflectiveOperationException | LinkageError error) {
                fail(error);
            }
        }
        // A usable API needs both no recorded failure and the static get handle having been found.
        return !failed && get != null;
    }

    /**
     * The warning is logged only on the first failure; repeated failures just keep the flag set.
     */
    private static void fail(Throwable error) {
        if (!failed) {
            AresHud.LOGGER.warn(
                "Paraglider stamina API unavailable; retaining its native HUD.", error);
        }
        failed = true;
    }

    public static boolean isApiAvailable() {
        return resolve();
    }

    public static Snapshot read(Player player) {
        if (player == null || !resolve()) return EMPTY;
        try {
            Object api = get.invoke(player);
            // The maximum is read first, so the current stamina can be capped by it. For example,
            // stamina 120 with a maximum of 100 gives a value of 100.
            float max = positive((double) maximum.invoke(api));
            float value = Math.min(positive((double) stamina.invoke(api)), max);
            float reserve = positive((double) extra.invoke(api));
            return new Snapshot(new StaminaCompat.StaminaData(value, max, reserve),
                (boolean) depleted.invoke(api));
        } catch (Throwable error) {
            // Fatal VM errors and thread-death signals are rethrown; any other failure turns off
            // the integration for the rest of the session.
            if (error instanceof VirtualMachineError fatal) throw fatal;
            if (error instanceof ThreadDeath death) throw death;
            fail(error);
            return EMPTY;
        }
    }

    /**
     * NaN, infinite and negative values become 0, and values above the float range are capped at
     * Float.MAX_VALUE before narrowing.
     */
    private static float positive(double value) {
        return Double.isFinite(value)
            ? (float) Math.max(0.0, Math.min(Float.MAX_VALUE, value)) : 0f;
    }
}
