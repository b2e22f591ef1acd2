/*
 * Looks up Feathers' client data accessors once and caches them as method handles. It uses them to
 * report the local player's feathers as stamina, and it swaps fill textures between the default
 * and Feathers texture sets. resolve runs lazily on first use. Once the lookup or any later call
 * fails, the failure flag stays set and every stamina query returns zero.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.AresHud;
import com.tellelor.ares_hud.client.config.StaminaSource;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Feathers stamina, loaded only through reflection and only while the mod is
 * present. Feathers above the maximum and endurance feathers are reported as
 * extra stamina.
 */
public final class FeathersCompat {
    private static MethodHandle value;
    private static MethodHandle maximum;
    private static MethodHandle endurance;
    /**
     * resolved stops repeated lookups, and failed never resets, so a failed lookup is never
     * retried.
     */
    private static boolean resolved;
    private static boolean failed;

    private FeathersCompat() {}

    private static boolean resolve() {
        if (!resolved) {
            resolved = true;
            try {
                Class<?> data = Class.forName("com.elenai.feathers.client.ClientFeathersData");
                // publicLookup only sees public members, and findStatic throws unless each method
                // is static, takes no parameters and returns int.
                MethodHandles.Lookup lookup = MethodHandles.publicLookup();
                MethodType integer = MethodType.methodType(int.class);
                value = lookup.findStatic(data, "getFeathers", integer);
                maximum = lookup.findStatic(data, "getMaxFeathers", integer);
                endurance = lookup.findStatic(data, "getEnduranceFeathers", integer);
            } catch (ReflectiveOperationException | LinkageError error) {
                fail(error);
            }
        }
        // Returning false when failed also covers a lookup that stopped partway and left later
        // handles null.
        return !failed && value != null;
    }

    private static void fail(Throwable error) {
        // Only the first failure is logged, so a broken API produces one warning rather than one
        // per call.
        if (!failed) {
            AresHud.LOGGER.warn("Feathers client stamina API unavailable; Feathers stamina disabled.", error);
        }
        failed = true;
    }

    public static StaminaCompat.StaminaData getStaminaData(Player player) {
        if (!AresHudCompatManager.isFeathersLoaded
            || player == null
            || player != Minecraft.getInstance().player
            || !resolve()) {
            return new StaminaCompat.StaminaData(0.0F, 0.0F);
        }
        try {
            // invokeExact requires the call site's type to match the handle exactly, which is why
            // each result is cast to int.
            int raw = Math.max(0, (int) value.invokeExact());
            int max = Math.max(0, (int) maximum.invokeExact());
            int extra = Math.max(0, (int) endurance.invokeExact());
            // For example, 12 feathers with a max of 10 and 3 endurance gives a base of min(12,
            // 10) = 10 and extra of 3 + (12 - 10) = 5.
            float endurancePart = extra + Math.max(0, raw - max);
            return new StaminaCompat.StaminaData(Math.min(raw, max), max, endurancePart);
        } catch (Throwable error) {
            // VM errors and ThreadDeath are rethrown; any other failure disables Feathers stamina
            // through fail.
            if (error instanceof VirtualMachineError fatal) throw fatal;
            if (error instanceof ThreadDeath fatal) throw fatal;
            fail(error);
            return new StaminaCompat.StaminaData(0.0F, 0.0F);
        }
    }

    public static float endurancePercentage(float max) {
        if (!AresHudCompatManager.isFeathersLoaded || max <= 0.0F || !resolve()) return 0.0F;
        try {
            int extra = Math.max(0, (int) endurance.invokeExact());
            // Endurance feathers as a share of max, capped at 1: 3 of 10 gives 0.3, and 15 of 10
            // gives 1.
            return Math.min(1.0F, extra / max);
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError fatal) throw fatal;
            if (error instanceof ThreadDeath fatal) throw fatal;
            fail(error);
            return 0.0F;
        }
    }

    /**
     * Maps a Feathers fill texture back to the default fill texture.
     */
    public static ResourceLocation originalFillTexture(ResourceLocation texture) {
        String path = texture.getPath();
        String prefix = "textures/gui/feathers/";
        // For example, ares_hud:textures/gui/feathers/bar.png becomes
        // ares_hud:textures/gui/bar.png; other namespaces or paths come back unchanged.
        if (texture.getNamespace().equals("ares_hud") && path.startsWith(prefix)) {
            return ResourceLocation.fromNamespaceAndPath(
                "ares_hud", "textures/gui/" + path.substring(prefix.length()));
        }
        return texture;
    }

    public static ResourceLocation fillTexture(ResourceLocation original, StaminaSource source) {
        // The inverse of originalFillTexture, applied only when the source is Feathers.
        if (source != StaminaSource.FEATHERS) return original;

        String path = original.getPath();
        String prefix = "textures/gui/";
        if (original.getNamespace().equals("ares_hud") && path.startsWith(prefix)) {
            return ResourceLocation.fromNamespaceAndPath(
                "ares_hud",
                "textures/gui/feathers/" + path.substring(prefix.length())
            );
        }
        return original;
    }
}
