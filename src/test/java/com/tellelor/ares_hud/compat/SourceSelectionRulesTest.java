/*
 * Tests how HudConfig chooses the mana and stamina source behind each bar slot. Each test sets the
 * public static loaded flags on AresHudCompatManager directly, along with
 * BridgeManager.currentMode, AnsConfig.hybridManaBar and SymbioteClientState.bonded. The main
 * check is getEffectiveBarType, which maps the bar stored in a slot to the bar actually shown,
 * often resolving a generic bar to a source-specific one or to EMPTY. Every test starts with all
 * mod flags false. The DEFAULT bar slots are copied before each test and written back after it,
 * because that state is static and shared.
 */
package com.tellelor.ares_hud.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.otectus.arsnspells.bridge.BridgeManager;
import com.otectus.arsnspells.config.AnsConfig;
import com.otectus.arsnspells.config.ManaUnificationMode;
import com.scout.symbiote.client.SymbioteClientState;
import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.ManaSource;
import com.tellelor.ares_hud.client.config.StaminaSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Which mana / stamina source the HUD reads (HudConfig, BarType, StaminaCompat), in the test JVM. */
class SourceSelectionRulesTest {
    /**
     * Every test reads and writes the slots of DEFAULT only.
     */
    private static final HotbarType T = HotbarType.DEFAULT;
    private BarType[] savedSlots;

    @BeforeEach
    void save() {
        // slot() writes straight into the array that getBarSlots returns, so a copy is taken here
        // to undo those writes later.
        savedSlots = HudConfig.getBarSlots(T).clone();
        noMods();
    }

    @AfterEach
    void restore() {
        // The saved values are copied back into the same array instead of replacing it, because
        // slot() and HudConfig both go through getBarSlots.
        System.arraycopy(savedSlots, 0, HudConfig.getBarSlots(T), 0, savedSlots.length);
        noMods();
        // The bridge mode, hybrid choice and bond are reset here because the tests change them and
        // noMods() clears only the mod flags.
        BridgeManager.currentMode = ManaUnificationMode.SEPARATE;
        AnsConfig.hybridManaBar = "iss";
        SymbioteClientState.bonded = false;
    }

    /**
     * Each line uses a chained assignment to set two flags to false.
     */
    private static void noMods() {
        AresHudCompatManager.isEpicFightLoaded = AresHudCompatManager.isParcoolLoaded = false;
        AresHudCompatManager.isPeakStaminaLoaded = AresHudCompatManager.isFeathersLoaded = false;
        AresHudCompatManager.isParagliderLoaded = AresHudCompatManager.isSymbioteLoaded = false;
        AresHudCompatManager.isIronsSpellBooksLoaded = AresHudCompatManager.isArsNouveauLoaded = false;
        AresHudCompatManager.isArsNSpellsLoaded = AresHudCompatManager.isManaUnificationLoaded = false;
        AresHudCompatManager.isSanctifiedLegacyLoaded = AresHudCompatManager.isCotSLoaded = false;
    }

    private static void slot(BarSlot slot, BarType bar) {
        // A slot is stored at the index of its ordinal.
        HudConfig.getBarSlots(T)[slot.ordinal()] = bar;
    }

    @Test
    void staminaSourcePriorityAndConfiguredChoice() {
        // Each StaminaSource round-trips through its BarType and back to the same source.
        for (StaminaSource source : StaminaSource.values()) {
            assertEquals(source, BarType.fromStaminaSource(source).getStaminaSource());
        }
        slot(BarSlot.BOTTOM_LEFT, BarType.STAMINA);
        // No stamina mod: the legacy STAMINA slot shows the time bar; nothing reads a stamina mod.
        assertEquals(BarType.TIME, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));
        // With a null first argument and ParCool not loaded, the data reads a maximum of 0.
        StaminaCompat.StaminaData none = StaminaCompat.getStaminaData(null, StaminaSource.PARCOOL);
        assertEquals(0F, none.maxValue());

        // With Paraglider as the only stamina mod, the generic STAMINA slot resolves to the
        // Paraglider bar.
        AresHudCompatManager.isParagliderLoaded = true;
        assertEquals(BarType.STAMINA_PARAGLIDER, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));
        // Fixed order when the configured source is unavailable: ParCool, Epic Fight, Peak Stamina, Feathers.
        AresHudCompatManager.isFeathersLoaded = true;
        // Epic Fight is configured but not loaded. Of the four mods in the fixed order, only
        // Feathers is loaded, so Feathers is chosen even though Paraglider is also loaded.
        HudConfig.setStaminaSource(T, StaminaSource.EPIC_FIGHT);
        assertEquals(StaminaSource.FEATHERS, HudConfig.getStaminaSource(T));
        // Peak Stamina comes before Feathers in that order, so it is chosen once it loads; ParCool
        // then wins over both.
        AresHudCompatManager.isPeakStaminaLoaded = true;
        assertEquals(StaminaSource.PEAK_STAMINA, HudConfig.getStaminaSource(T));
        AresHudCompatManager.isParcoolLoaded = true;
        assertEquals(StaminaSource.PARCOOL, HudConfig.getStaminaSource(T));
        // With several sources loaded, the configured one wins while its mod is loaded.
        HudConfig.setStaminaSource(T, StaminaSource.PARAGLIDER);
        // Because the configured Paraglider is loaded, it beats ParCool even though ParCool is
        // first in the fixed order.
        assertEquals(StaminaSource.PARAGLIDER, HudConfig.getStaminaSource(T));
        assertEquals(BarType.STAMINA_PARAGLIDER, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));

        // A source-specific slot whose mod is absent stays empty.
        slot(BarSlot.BOTTOM_RIGHT, BarType.STAMINA_EPIC_FIGHT);
        // The Epic Fight bar does not fall back to another loaded stamina source; it shows as
        // EMPTY.
        assertEquals(BarType.EMPTY, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_RIGHT));
    }

    @Test
    void symbioteBarsNeedTheModAndABond() {
        slot(BarSlot.BOTTOM_LEFT, BarType.SYMBIOTE_STAMINA);
        slot(BarSlot.BOTTOM_RIGHT, BarType.SYMBIOTE_HUNGER);
        // The bond is set, but the Symbiote flag is still false, so the bar is EMPTY and
        // isBonded() also reports false.
        SymbioteClientState.bonded = true;
        assertEquals(BarType.EMPTY, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));
        assertFalse(SymbioteCompat.isBonded());

        AresHudCompatManager.isSymbioteLoaded = true;
        // With both the mod and the bond present, each Symbiote bar shows as stored.
        assertEquals(BarType.SYMBIOTE_STAMINA, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));
        assertEquals(BarType.SYMBIOTE_HUNGER, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_RIGHT));
        SymbioteClientState.bonded = false;
        // Losing the bond empties the bar again, even though the mod is still loaded.
        assertEquals(BarType.EMPTY, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));
    }

    @Test
    void manaSourceOrder() {
        // MANA is the generic bar; which source it shows depends on the loaded mana mods.
        slot(BarSlot.BOTTOM_RIGHT, BarType.MANA);
        // No mana mod: no source, the MANA slot is empty and cannot be chosen.
        assertNull(HudConfig.getManaSource(T));
        assertEquals(BarType.EMPTY, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_RIGHT));
        assertFalse(HudConfig.isBarTypeSelectable(T, BarType.MANA));

        AresHudCompatManager.isArsNouveauLoaded = true;
        // With Ars Nouveau as the only mana mod, the generic MANA slot resolves to its bar.
        assertEquals(BarType.MANA_ARS_NOUVEAU, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_RIGHT));
        AresHudCompatManager.isIronsSpellBooksLoaded = true;
        assertTrue(HudConfig.hasMultipleManaSources());
        // The configured source, then Iron's Spellbooks before Ars Nouveau.
        HudConfig.setManaSource(T, ManaSource.ARS_NOUVEAU);
        // With both mods loaded, the configured source is used whichever of the two it is.
        assertEquals(ManaSource.ARS_NOUVEAU, HudConfig.getManaSource(T));
        HudConfig.setManaSource(T, ManaSource.IRONS_SPELLBOOKS);
        assertEquals(ManaSource.IRONS_SPELLBOOKS, HudConfig.getManaSource(T));
        // A slot holding a source-specific bar comes before the configured source.
        slot(BarSlot.TOP_LEFT, BarType.MANA_ARS_NOUVEAU);
        // A slot holding MANA_ARS_NOUVEAU overrides the configured IRONS_SPELLBOOKS.
        assertEquals(ManaSource.ARS_NOUVEAU, HudConfig.getManaSource(T));
    }

    @Test
    void arsNSpellsModesForceTheSource() {
        AresHudCompatManager.isIronsSpellBooksLoaded = AresHudCompatManager.isArsNouveauLoaded = true;
        AresHudCompatManager.isArsNSpellsLoaded = true;
        slot(BarSlot.BOTTOM_RIGHT, BarType.MANA_IRONS_SPELLBOOKS);
        // When Ars 'n' Spells is loaded, the choice is locked and is not offered as a choice
        // between several sources, even with both mana mods present.
        assertTrue(HudConfig.isManaSourceSelectionLocked());
        assertFalse(HudConfig.hasMultipleManaSources());

        // ARS_PRIMARY forces Ars Nouveau and disallows Iron's Spellbooks.
        BridgeManager.currentMode = ManaUnificationMode.ARS_PRIMARY;
        assertEquals(ManaSource.ARS_NOUVEAU, HudConfig.getManaSource(T));
        assertFalse(HudConfig.isManaSourceAllowed(T, ManaSource.IRONS_SPELLBOOKS));
        // A slot holding the disallowed source is redirected to the forced one.
        assertEquals(BarType.MANA_ARS_NOUVEAU, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_RIGHT));

        BridgeManager.currentMode = ManaUnificationMode.HYBRID;
        // In HYBRID mode, the hybridManaBar value left by restore() gives Iron's Spellbooks, and
        // "ARS" gives Ars Nouveau.
        assertEquals(ManaSource.IRONS_SPELLBOOKS, HudConfig.getManaSource(T));
        AnsConfig.hybridManaBar = "ARS";
        assertEquals(ManaSource.ARS_NOUVEAU, HudConfig.getManaSource(T));

        // SEPARATE lifts the restriction, so the stored Iron's Spellbooks bar shows as it is
        // again.
        BridgeManager.currentMode = ManaUnificationMode.SEPARATE;
        assertTrue(HudConfig.isManaSourceAllowed(T, ManaSource.IRONS_SPELLBOOKS));
        assertEquals(BarType.MANA_IRONS_SPELLBOOKS, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_RIGHT));
    }

    @Test
    void manaUnificationAndSanctifiedTakeOverTheGenericBar() {
        AresHudCompatManager.isIronsSpellBooksLoaded = true;
        slot(BarSlot.BOTTOM_RIGHT, BarType.MANA);
        slot(BarSlot.BOTTOM_LEFT, BarType.MANA_IRONS_SPELLBOOKS);

        // With Mana Unification loaded there is no specific source: the generic MANA slot shows as
        // MANA, and the Iron's Spellbooks slot goes EMPTY.
        AresHudCompatManager.isManaUnificationLoaded = true;
        assertNull(HudConfig.getManaSource(T));
        assertTrue(HudConfig.isManaSourceSelectionLocked());
        assertTrue(HudConfig.isBarTypeSelectable(T, BarType.MANA));
        assertEquals(BarType.MANA, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_RIGHT));
        assertEquals(BarType.EMPTY, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));

        AresHudCompatManager.isManaUnificationLoaded = false;
        AresHudCompatManager.isSanctifiedLegacyLoaded = true;
        // This static flag is saved here and put back in finally, so later tests see its original
        // value.
        boolean override = HudConfig.overrideSpellBarsEnabled;
        try {
            HudConfig.overrideSpellBarsEnabled = true;
            // While overrideSpellBarsEnabled is on, the Sanctified takeover turns even the Iron's
            // Spellbooks slot into the generic MANA bar.
            assertTrue(HudConfig.isSanctifiedManaTakeoverActive());
            assertNull(HudConfig.getManaSource(T));
            assertEquals(BarType.MANA, HudConfig.getEffectiveBarType(T, BarSlot.BOTTOM_LEFT));
            HudConfig.overrideSpellBarsEnabled = false;
            assertFalse(HudConfig.isSanctifiedManaTakeoverActive());
            // With the override off, Iron's Spellbooks is the mana source again.
            assertEquals(ManaSource.IRONS_SPELLBOOKS, HudConfig.getManaSource(T));
        } finally {
            HudConfig.overrideSpellBarsEnabled = override;
        }
    }
}
