/*
 * Tests the HUD's mana bar against several mana sources. Each source's value is set through set
 * commands. assertMana then checks one frame for three things: the bar texture, the value text and
 * the cancelled log line of that source's own layer. The tests cover a single source, two sources
 * picked by a mode setting, and a source that takes the place of another.
 */
package com.tellelor.ares_hud;

import static com.tellelor.ares_hud.ClientSession.section;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Mana: the HUD's mana bar shows the source's mana and max, and the source's own layer is hidden. */
class ManaIntegrationTest {
    @TempDir
    Path gameDir;

    // With the default layout, shown mana takes the armor slot and its value goes on the status value bar.
    private static void assertMana(String frame, String value, String hiddenLayer) {
        assertTrue(frame.contains("mana_bar_bg.png"), frame);
        assertTrue(frame.contains("text \"" + value + "\""), frame);
        // The trailing newline makes the layer id match exactly, not as the prefix of a longer id.
        assertTrue(frame.contains("cancelled " + hiddenLayer + "\n"), frame);
    }

    @Test
    void ironsSpellbooksManaAndNothingWithoutTheMod() throws Exception {
        String[] commands = {"join", "set ClientMagicData.mana 40", "frame"};
        assertMana(section(new ClientSession(gameDir, "irons_spellbooks").run(commands), "frame"),
                "40/100", "irons_spellbooks:mana_overlay");

        // Same folder and same commands, but without the mod the set value is never shown.
        String absent = section(new ClientSession(gameDir).run(commands), "frame");
        assertFalse(absent.contains("mana_bar"), absent);
        assertFalse(absent.contains("40/100"), absent);
    }

    @Test
    void arsNouveauMana() throws Exception {
        // A current mana of 30.7 is shown as "30/120", with the fraction dropped.
        String out = new ClientSession(gameDir, "ars_nouveau").run("join",
                "set ManaUtil.currentMana 30.7", "set ManaUtil.maxMana 120", "frame");
        assertMana(section(out, "frame"), "30/120", "ars_nouveau:mana_hud");
    }

    @Test
    void arsNSpellsModeChoosesTheSource() throws Exception {
        String out = new ClientSession(gameDir, "irons_spellbooks", "ars_nouveau", "ars_n_spells").run("join",
                "set ClientMagicData.mana 40", "set ManaUtil.currentMana 30", "set ManaUtil.maxMana 120",
                "set BridgeManager.currentMode ARS_PRIMARY", "frame",
                "set BridgeManager.currentMode HYBRID", "frame",
                "set AnsConfig.hybridManaBar ars", "frame");
        // ARS_PRIMARY takes the ars_nouveau values, HYBRID takes the irons_spellbooks values by
        // default, and the hybridManaBar setting "ars" switches HYBRID back to ars_nouveau.
        assertMana(section(out, "frame", 0), "30/120", "ars_nouveau:mana_hud");
        assertMana(section(out, "frame", 1), "40/100", "irons_spellbooks:mana_overlay");
        assertMana(section(out, "frame", 2), "30/120", "ars_nouveau:mana_hud");
    }

    @Test
    void manaUnificationMana() throws Exception {
        String out = new ClientSession(gameDir, "manaunification", "irons_spellbooks").run("join",
                "set ClientMagicData.mana 40", "set ManaAPI.currentMana 25", "set ManaAPI.maxMana 50", "frame");
        String frame = section(out, "frame");
        assertMana(frame, "25/50", "manaunification:mana_bar");
        // With both mods loaded, manaunification's 25/50 replaces the 40/100 set for
        // irons_spellbooks.
        assertFalse(frame.contains("40/100"), frame);
    }
}
