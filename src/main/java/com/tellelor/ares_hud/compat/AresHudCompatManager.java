/*
 * Probes the mod list once in setup and stores one public static flag per optional mod. For the
 * mods that have handler classes it registers them on the event bus, then it runs the config
 * migrations, which come after all detection. The has*Source helpers combine the flags so other
 * code can ask whether any stamina, thirst, temperature or mana provider is present. The nested
 * records are the shared result types that the per-mod compat classes return. Until setup runs,
 * every flag is false, so earlier readers see each optional mod as absent.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.AresHud;
import com.tellelor.ares_hud.client.config.HudConfig;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

// Central place for mod detection and compatibility registration.
public class AresHudCompatManager {
    /**
     * Default blood data for players without Vampirism data; since maxLevel is 0, percentage()
     * yields 0.
     */
    public static final VampirismBloodData NO_VAMPIRISM_BLOOD = new VampirismBloodData(false, 0, 0, 0);

    // --- Mod Loaded Flags ---
    public static boolean isAppleSkinLoaded = false;
    public static boolean isIronsSpellBooksLoaded = false;
    public static boolean isArsNouveauLoaded = false;
    public static boolean isArsNSpellsLoaded = false;
    public static boolean isLsoLoaded = false;
    public static boolean isAresLoaded = false;
    public static boolean isEpicFightLoaded = false;
    public static boolean isParcoolLoaded = false;
    public static boolean isPeakStaminaLoaded = false;
    public static boolean isFeathersLoaded = false;
    public static boolean isParagliderLoaded = false;
    public static boolean isGoetyLoaded = false;
    public static boolean isThirstWasTakenLoaded = false;
    public static boolean isToughAsNailsLoaded = false;
    public static boolean isHungerStrikeLoaded = false;
    public static boolean isSolValheimReforgedLoaded = false;
    public static boolean isVampirismLoaded = false;
    public static boolean isHomeostaticLoaded = false;
    public static boolean isSymbioteLoaded = false;
    public static boolean isManaUnificationLoaded = false;
    public static boolean isDuelcraftLoaded = false;
    public static boolean isCotSLoaded = false;
    public static boolean isSanctifiedLegacyLoaded = false;
    /**
     * Stays false until setup has assigned every detection flag above; nothing here sets it back
     * to false.
     */
    public static boolean isSetupComplete = false;

    /**
     * Detects the optional mods, registers their compatibility handlers and
     * runs the config migrations. Call once during setup.
     */
    public static void setup() {

        // Each registration sits inside its mod's check, so the bus only inspects a compat class,
        // whose handler signatures name that mod's event types, when the mod is present.
        isAppleSkinLoaded = ModList.get().isLoaded("appleskin");
        if (isAppleSkinLoaded) {
            AresHud.LOGGER.info("AppleSkin detected.");

            NeoForge.EVENT_BUS.register(AppleSkinCompat.class);
        }

        isIronsSpellBooksLoaded = ModList.get().isLoaded("irons_spellbooks");
        if (isIronsSpellBooksLoaded) {
            AresHud.LOGGER.info("Iron's Spellbooks detected.");

            NeoForge.EVENT_BUS.register(IronsSpellbooksCompat.class);
        }

        isArsNouveauLoaded = ModList.get().isLoaded("ars_nouveau");
        if (isArsNouveauLoaded) {
            AresHud.LOGGER.info("Ars Nouveau detected.");

            NeoForge.EVENT_BUS.register(ArsNouveauCompat.class);
        }

        // Ars 'n' Spells is only flagged; ArsNSpellsCompat reaches it through reflection and
        // declares no event handlers.
        isArsNSpellsLoaded = ModList.get().isLoaded("ars_n_spells");
        if (isArsNSpellsLoaded) {
            AresHud.LOGGER.info("Ars 'n' Spells detected.");
        }

        isLsoLoaded = ModList.get().isLoaded("legendarysurvivaloverhaul");
        if (isLsoLoaded) {
            AresHud.LOGGER.info("Legendary Survival Overhaul detected.");

            NeoForge.EVENT_BUS.register(LsoCompat.class);
        }

        isSymbioteLoaded = ModList.get().isLoaded("symbiote");
        if (isSymbioteLoaded) {
            AresHud.LOGGER.info("Symbiote detected.");
        }

        isManaUnificationLoaded = ModList.get().isLoaded("manaunification");
        if (isManaUnificationLoaded) {
            AresHud.LOGGER.info("Mana Unification API detected.");

            NeoForge.EVENT_BUS.register(ManaUnificationCompat.class);
        }

        // TcrCoreCompat and DuelcraftCompat declare no handler, and the NeoForge bus refuses a class
        // without one, so DuelCraft is only flagged.
        isDuelcraftLoaded = ModList.get().isLoaded("duelcraft");
        if (isDuelcraftLoaded) {
            AresHud.LOGGER.info("Duelcraft detected.");
        }

        // The handler is registered only while the config option allows it; changing the option
        // needs a restart.
        isCotSLoaded = ModList.get().isLoaded("covenant_of_the_seven");
        if (isCotSLoaded) {
            AresHud.LOGGER.info("Covenant of the Seven (CotS) detected.");

            if (HudConfig.covenantOfTheSevenCompatEnabled) {
                NeoForge.EVENT_BUS.register(CotSCompat.class);
            }
        }

        // The Sanctified Legacy bridge needs both Enigmatic Legacy and Covenant of the Seven.
        isSanctifiedLegacyLoaded = ModList.get().isLoaded("enigmaticlegacy") && isCotSLoaded;
        if (isSanctifiedLegacyLoaded) {
            AresHud.LOGGER.info("Sanctified Legacy detected.");

            NeoForge.EVENT_BUS.register(SanctifiedLegacyCompat.class);
        }

        // Ares is never detected: the flag is forced to false on each call, matching the fixed
        // values AresCompat returns.
        isAresLoaded = false;

        // The stamina mods below are only flagged; their data is read on demand by classes such as
        // EpicFightCompat and FeathersCompat.
        isEpicFightLoaded = ModList.get().isLoaded("epicfight");
        if (isEpicFightLoaded) {
            AresHud.LOGGER.info("Epic Fight detected.");
        }

        isGoetyLoaded = ModList.get().isLoaded("goety");
        if (isGoetyLoaded) {
            AresHud.LOGGER.info("Goety detected.");
        }

        isParagliderLoaded = ModList.get().isLoaded("paraglider");
        if (isParagliderLoaded) {
            AresHud.LOGGER.info("Paraglider detected.");
        }

        isFeathersLoaded = ModList.get().isLoaded("feathers");
        if (isFeathersLoaded) {
            AresHud.LOGGER.info("Feathers detected.");
        }

        isPeakStaminaLoaded = ModList.get().isLoaded("peakstamina");
        if (isPeakStaminaLoaded) {
            AresHud.LOGGER.info("Peak Stamina detected.");
        }

        isParcoolLoaded = ModList.get().isLoaded("parcool");
        if (isParcoolLoaded) {
            AresHud.LOGGER.info("ParCool detected.");
        }

        // Thirst was Taken counts toward hasThirstSource but not toward hasTemperatureSource.
        isThirstWasTakenLoaded = ModList.get().isLoaded("thirst");
        if (isThirstWasTakenLoaded) {
            AresHud.LOGGER.info("Thirst was Taken detected.");
        }

        isToughAsNailsLoaded = ModList.get().isLoaded("toughasnails");
        if (isToughAsNailsLoaded) {
            AresHud.LOGGER.info("Tough As Nails detected.");
        }

        isHungerStrikeLoaded = ModList.get().isLoaded("hungerstrike");
        if (isHungerStrikeLoaded) {
            AresHud.LOGGER.info("Hunger Strike detected.");
        }

        // AppleSkinCompat reads this flag and hides AppleSkin's food overlays whenever it is true,
        // regardless of config.
        isSolValheimReforgedLoaded = ModList.get().isLoaded("sol_valheim_reforged");
        if (isSolValheimReforgedLoaded) {
            AresHud.LOGGER.info("Spice of Life: Valheim Reforged detected.");
        }

        isVampirismLoaded = ModList.get().isLoaded("vampirism");
        if (isVampirismLoaded) {
            AresHud.LOGGER.info("Vampirism detected.");
        }

        isHomeostaticLoaded = ModList.get().isLoaded("homeostatic");
        if (isHomeostaticLoaded) {
            AresHud.LOGGER.info("Homeostatic detected.");
        }

        // Set before the migrations run, so any check of isSetupComplete made during them already
        // sees true.
        isSetupComplete = true;

        // Migrate legacy config slots now that the loaded mods are known.
        HudConfig.migrateLegacyManaSlots();
        HudConfig.migrateLegacyStaminaSlots();
        HudConfig.migrateUnavailableFoodSlots();
    }

    /**
     * True if at least one of the five stamina mods is loaded.
     */
    public static boolean hasStaminaSource() {
        return isEpicFightLoaded || isParcoolLoaded || isPeakStaminaLoaded
                || isFeathersLoaded || isParagliderLoaded;
    }

    /**
     * Each loaded stamina mod adds 1. For example, Epic Fight plus Feathers gives n = 2 and
     * returns true, while Feathers alone gives 1 and returns false.
     */
    public static boolean hasMultipleStaminaSources() {
        int n = (isEpicFightLoaded ? 1 : 0) + (isParcoolLoaded ? 1 : 0)
                + (isPeakStaminaLoaded ? 1 : 0) + (isFeathersLoaded ? 1 : 0)
                + (isParagliderLoaded ? 1 : 0);
        return n > 1;
    }

    /**
     * Tough As Nails counts only when its thirst feature is enabled, while the other three mods
     * count merely by being loaded.
     */
    public static boolean hasThirstSource() {
        return isLsoLoaded || isHomeostaticLoaded || isThirstWasTakenLoaded || isToughAsNailsThirstEnabled();
    }

    /**
     * Tough As Nails counts only when ToughAsNailsCompat reports temperature as enabled. The &&
     * puts the loaded flag first, so that call is skipped when the mod is absent.
     */
    public static boolean hasTemperatureSource() {
        return isLsoLoaded || isHomeostaticLoaded
                || (isToughAsNailsLoaded && ToughAsNailsCompat.isTemperatureEnabled());
    }

    /**
     * Only Iron's Spellbooks and Ars Nouveau count here; Mana Unification is registered in setup
     * but is not part of this check.
     */
    public static boolean hasManaSource() {
        return isIronsSpellBooksLoaded || isArsNouveauLoaded;
    }

    /**
     * The loaded flag is checked first, so ToughAsNailsCompat is only called when the mod is
     * present.
     */
    public static boolean isToughAsNailsThirstEnabled() {
        return isToughAsNailsLoaded && ToughAsNailsCompat.isThirstEnabled();
    }

    /**
     * The hunger points, saturation and health a food would restore.
     */
    public record FoodDataResult(int hungerRestored, float saturationRestored, float healthRestored) {}

    // --- Mana Data ---
    public record ManaDataResult(int mana, int maxMana, float manaPercentage) {}

    /**
     * Raw Iron's Spellbooks mana without a percentage; ArsNSpellsCompat derives the percentage
     * when converting it to ManaDataResult.
     */
    public record ISSManaDataResult(int mana, int maxMana) {}

    /**
     * Mana Unification values; the percentage is passed through as the API reports it.
     */
    public record ManaUnificationManaDataResult(int mana, int maxMana, float percentage) {}

    // --- Vampirism Blood Data ---
    /**
     * Vampirism blood levels. {@code percentage()} is {@code level / maxLevel}
     * clamped to [0, 1], or zero when {@code maxLevel} is not positive.
     */
    public record VampirismBloodData(boolean vampire, int level, int maxLevel, int previousLevel) {
        /**
         * For example, level 15 of 20 gives 0.75, level 25 of 20 clamps to 1, and maxLevel 0
         * returns 0 instead of dividing by zero.
         */
        public float percentage() {
            return this.maxLevel > 0 ? Math.max(0.0F, Math.min(1.0F, this.level / (float) this.maxLevel)) : 0.0F;
        }
    }
}
