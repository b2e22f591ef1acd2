/*
 * Turns Goety's soul energy and spell-casting state into one immutable SoulData snapshot for the
 * HUD, and decides when the HUD's own soul bar stands in for Goety's. read is the entry point: it
 * returns the shared EMPTY snapshot unless Goety is loaded and a player is given, and otherwise
 * passes to readLoaded. readLoaded takes souls from the arca when it is active and from a found
 * totem when it is not, then works out a 0..1 cast progress. All ratios go through fraction and
 * clamp, so every progress and ratio value lands in 0..1.
 */
package com.tellelor.ares_hud.compat;

import com.Polarice3.Goety.api.items.magic.ITotem;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.config.MainConfig;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.TotemFinder;
import com.Polarice3.Goety.utils.WandUtil;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Optional Goety soul energy data for the HUD. */
public final class GoetyCompat {
    public static final ResourceLocation HUD_ID =
        ResourceLocation.fromNamespaceAndPath("goety", "soul_energy_hud");
    /**
     * Zero souls, zero maximum and all flags false; read returns this shared instance whenever
     * Goety data cannot be read.
     */
    public static final SoulData EMPTY = new SoulData(0, 0, false, false, 0f, false);

    private GoetyCompat() {}

    /**
     * progress is a 0..1 fill. shots marks that progress counts the charging spell's remaining
     * shots instead of elapsed use time.
     */
    public record SoulData(int souls, int maximum, boolean arca, boolean casting,
                           float progress, boolean shots) {
        /**
         * With a zero maximum the ratio is 0 rather than a division by zero; for example 30 souls
         * of 100 gives 0.3, and 150 of 100 is clamped to 1.
         */
        public float ratio() {
            return maximum > 0 ? clamp((float) souls / maximum) : 0f;
        }

        public String text() {
            return souls + "/" + maximum;
        }
    }

    /**
     * True only when all three hold: Goety is loaded, the center HUD is enabled for this hotbar
     * type, and a bar slot is assigned to Goety souls.
     */
    public static boolean replacesNativeHud(HotbarType type) {
        return AresHudCompatManager.isGoetyLoaded
            && HudConfig.isCenterHudEnabled(type)
            && HudConfig.isBarAssigned(type, BarType.GOETY_SOULS);
    }

    public static SoulData read(Player player) {
        if (!AresHudCompatManager.isGoetyLoaded || player == null) return EMPTY;
        return readLoaded(player);
    }

    private static SoulData readLoaded(Player player) {
        boolean arca = SEHelper.getSEActive(player);
        int souls = 0;
        int maximum = 0;
        // When the arca is active, its soul count is used, with the configured arca cap as the
        // maximum.
        if (arca) {
            souls = SEHelper.getSESouls(player);
            maximum = MainConfig.MaxArcaSouls.get();
        } else {
            // Without an active arca, a found totem is read. If no totem is found, souls and
            // maximum both stay 0.
            ItemStack totem = TotemFinder.FindTotem(player);
            if (!totem.isEmpty()) {
                // The configured default is the maximum. It is kept even when the totem has no
                // custom data, in which case souls stays 0.
                maximum = MainConfig.MaxSouls.get();
                CustomData data = totem.get(DataComponents.CUSTOM_DATA);
                if (data != null) {
                    souls = ITotem.currentSouls(totem);
                    // A per-totem maximum replaces the config default only when the custom data
                    // holds a "Max Souls" entry.
                    if (data.contains("Max Souls")) {
                        maximum = ITotem.maximumSouls(totem);
                    }
                }
            }
        }

        boolean casting = MobUtil.isSpellCasting(player);
        boolean shots = false;
        float progress = 0f;
        if (casting) {
            ItemStack item = player.getUseItem();
            int duration = item.getUseDuration(player);
            // Ticks already spent using the item. For example, a duration of 72 with 54 ticks
            // remaining gives 18 elapsed and a progress of 0.25.
            int elapsed = duration - player.getUseItemRemainingTicks();
            progress = fraction(elapsed, duration);
            // For charging spells, the elapsed-time progress is replaced, either by the fraction
            // of shots left or by progress against the spell's own charge-up time.
            if (WandUtil.getSpell(player) instanceof IChargingSpell spell) {
                int remainingShots = WandUtil.getShots(player);
                int totalShots = spell.shotsNumber(player, item);
                // For example, 2 remaining of 4 total shots gives a progress of 0.5 with shots set
                // to true. Once no shots remain, the charge-up branch runs instead.
                if (remainingShots > 0 && totalShots > 0) {
                    progress = fraction(remainingShots, totalShots);
                    shots = true;
                } else {
                    // If castUp is 0 or less, the earlier use-duration progress is kept.
                    int chargeTime = spell.castUp(player, item);
                    if (chargeTime > 0) progress = fraction(elapsed, chargeTime);
                }
            }
        }
        // Negative counts are raised to 0, so ratio and text never show values below zero.
        return new SoulData(Math.max(0, souls), Math.max(0, maximum),
            arca, casting, progress, shots);
    }

    /**
     * Returns 0 for a zero or negative denominator, and otherwise the quotient clamped to 0..1;
     * for example fraction(18, 12) gives 1.
     */
    private static float fraction(int numerator, int denominator) {
        return denominator > 0 ? clamp((float) numerator / denominator) : 0f;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
