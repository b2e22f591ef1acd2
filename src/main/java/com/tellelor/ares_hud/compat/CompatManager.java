/*
 * Detects optional companion mods once and records each result in a public static flag for other
 * code to read. For AppleSkin, Mana Unification, Iron's Spellbooks, LSO and Covenant of the Seven,
 * detection also logs the find and registers the matching compat class on NeoForge.EVENT_BUS. TCR
 * Core and DuelCraft are only flagged and logged. The nested records are plain value holders for
 * food and mana readings.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.AresHud;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

public class CompatManager {

  /**
   * All flags start false and are set only by setup. Reading them before setup runs reports every
   * mod as absent.
   */
  public static boolean isAppleSkinLoaded;
  public static boolean isIronsSpellBooksLoaded;
  public static boolean isTcrCoreOrDuelCraftLoaded;
  public static boolean isDuelcraftLoaded;
  public static boolean isLsoLoaded;
  public static boolean isManaUnificationLoaded;
  public static boolean isCotSLoaded;

  /**
   * Must run before anything reads the flags above. Each block queries ModList and stores the
   * result before it acts on it.
   */
  public static void setup() {
    // AppleSkin
    isAppleSkinLoaded = ModList.get().isLoaded("appleskin");
    if (isAppleSkinLoaded) {
      AresHud.LOGGER.info("AppleSkin detected.");
      NeoForge.EVENT_BUS.register(AppleSkinCompat.class);
    }

    // Mana Unification API
    isManaUnificationLoaded = ModList.get().isLoaded("manaunification");
    if (isManaUnificationLoaded) {
      AresHud.LOGGER.info("Mana Unification API detected.");
      NeoForge.EVENT_BUS.register(ManaUnificationCompat.class);
    }

    // Iron's Spellbooks
    isIronsSpellBooksLoaded = ModList.get().isLoaded("irons_spellbooks");
    if (isIronsSpellBooksLoaded) {
      AresHud.LOGGER.info("Iron's Spellbooks detected.");
      NeoForge.EVENT_BUS.register(IronsSpellbooksCompat.class);
    }

    // TCR Core / DuelCraft (shared flag)
    isTcrCoreOrDuelCraftLoaded = ModList.get().isLoaded("tcrcore") || ModList.get().isLoaded("duelcraft");
    // True for either mod. TcrCoreCompat and DuelcraftCompat declare no handler, and the NeoForge
    // bus refuses a class without one, so both mods are only flagged.
    if (isTcrCoreOrDuelCraftLoaded) {
      AresHud.LOGGER.info("TCR Core / DuelCraft detected.");
    }

    // DuelCraft
    isDuelcraftLoaded = ModList.get().isLoaded("duelcraft");
    if (isDuelcraftLoaded) {
      AresHud.LOGGER.info("Duelcraft detected.");
    }

    // LSO
    isLsoLoaded = ModList.get().isLoaded("legendarysurvivaloverhaul");
    if (isLsoLoaded) {
      AresHud.LOGGER.info("Legendary Survival Overhaul (LSO) detected.");
      NeoForge.EVENT_BUS.register(LsoCompat.class);
    }

    // Covenant of the Seven
    isCotSLoaded = ModList.get().isLoaded("covenant_of_the_seven");
    if (isCotSLoaded) {
      AresHud.LOGGER.info("Covenant of the Seven (CotS) detected.");
      NeoForge.EVENT_BUS.register(CotSCompat.class);
    }
  }

  public record FoodDataResult(int hungerRestored, float saturationRestored, float healthRestored) {
  }

  public record ISSManaDataResult(int mana, int maxMana) {
  }

  /**
   * manaPercentage is stored as given; the record doesn't compute it from mana and maxMana.
   */
  public record ManaUnificationManaDataResult(int mana, int maxMana, float manaPercentage) {
  }
}
