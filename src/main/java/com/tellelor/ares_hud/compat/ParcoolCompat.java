/*
 * Reads ParCool stamina as StaminaData, returning zeros whenever the API cannot be reached.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.AresHud;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;

/**
 * Reads ParCool's stamina through reflection without making the mod a compile
 * dependency. The accessor is resolved once, supporting both the current and
 * the legacy stamina API, and zero values are returned when it is unavailable.
 */
public final class ParcoolCompat {
    private static final StaminaCompat.StaminaData EMPTY =
        new StaminaCompat.StaminaData(0f, 0f);
    /**
     * Resolved once at class initialization; null means neither API shape could be found, and
     * getStaminaData then always returns EMPTY.
     */
    private static final Accessor ACCESSOR = resolveAccessor();
    /**
     * Limits the read-failure warning to one log entry; later failures return EMPTY without
     * logging.
     */
    private static boolean warned;

    private ParcoolCompat() {}

    public static StaminaCompat.StaminaData getStaminaData(Player player) {
        if (player == null || ACCESSOR == null) return EMPTY;
        try {
            // get is called as a static method, so the receiver is null. A null stamina object
            // gives EMPTY.
            Object stamina = ACCESSOR.get.invoke(null, player);
            if (stamina == null) return EMPTY;
            return new StaminaCompat.StaminaData(
                ((Number) ACCESSOR.value.invoke(stamina)).floatValue(),
                ((Number) ACCESSOR.max.invoke(stamina)).floatValue()
            );
        } catch (ReflectiveOperationException | RuntimeException error) {
            if (!warned) {
                warned = true;
                AresHud.LOGGER.warn("Unable to read ParCool stamina", error);
            }
            return EMPTY;
        }
    }

    private static Accessor resolveAccessor() {
        try {
            // The newer interface is tried first. Only ClassNotFoundException moves to the legacy
            // class; a missing method in the newer interface goes straight to the outer handler
            // and disables stamina support.
            try {
                Class<?> api =
                    Class.forName("com.alrex.parcool.api.stamina.IReadableStamina");
                return new Accessor(api.getMethod("get", Player.class),
                    api.getMethod("value"), api.getMethod("max"));
            } catch (ClassNotFoundException legacy) {
                Class<?> api = Class.forName("com.alrex.parcool.api.Stamina");
                return new Accessor(api.getMethod("get", Player.class),
                    api.getMethod("getValue"), api.getMethod("getMaxValue"));
            }
        } catch (ReflectiveOperationException | LinkageError error) {
            AresHud.LOGGER.warn("Unsupported ParCool stamina API; stamina "
                + "compatibility is unavailable", error);
            return null;
        }
    }

    /**
     * Holds the static lookup method and the two instance getters for the current value and the
     * maximum.
     */
    private record Accessor(Method get, Method value, Method max) {}
}
