/*
 * Checks which stamina source fills the HUD's stamina slot and when that source's own display is
 * cancelled or left to draw. setSlots rewrites barSlotAssignments in the written client config,
 * and other test classes reuse it as well. Tests that change the slots first call run() with no
 * commands, so that the config file exists before it is rewritten and read again by the next run
 * on the same session.
 */
package com.tellelor.ares_hud;

import static com.tellelor.ares_hud.ClientSession.section;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Stamina: the stamina bar shows the source's value and max; the source's own display is hidden as configured. */
class StaminaIntegrationTest {
    /**
     * A fresh directory per test, so slot changes made by one test never reach another.
     */
    @TempDir
    Path gameDir;

    /**
     * The config file must already exist, or readString throws. Only the first barSlotAssignments
     * line in the file is replaced, and the other layouts keep theirs.
     */
    static void setSlots(Path gameDir, String slots) throws Exception {
        Path file = gameDir.resolve("config/ares_hud-client.toml");
        Files.writeString(file, Files.readString(file)
                .replaceFirst("barSlotAssignments = \"[^\"]*\"", "barSlotAssignments = \"" + slots + "\""));
    }

    // The stand-ins' own stamina displays draw fills; the HUD draws blits only.
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "epicfight|set PlayerPatch.stamina 6|set PlayerPatch.maxStamina 12|6/12",
            "parcool|set ParCoolStamina.value 500|set ParCoolStamina.max 2000|500/2000",
            "peakstamina|set StaminaData.stamina 30|set StaminaData.maxStamina 100|30/100",
            "feathers|set ClientFeathersData.feathers 8|set ClientFeathersData.maxFeathers 20|8/20",
            "paraglider|set PlayerStamina.stamina 400|set PlayerStamina.maxStamina 1000|400/1000"})
    void sourceValueShownAndOwnDisplayHidden(String mod, String value, String max, String text) throws Exception {
        // Each CSV row gives the mod id, two set commands for the current value and the maximum,
        // and the expected "value/max" text.
        String frame = section(new ClientSession(gameDir, mod).run("join", value, max, "frame"), "frame");
        // The stamina background sits at the fifth slot's place, 145,221.47.
        assertTrue(frame.contains("stamina_bg.png 145,221.47"), frame);
        assertTrue(frame.contains("stamina_icon.png"), frame);
        assertTrue(frame.contains("text \"" + text + "\""), frame);
        // No fill at all, because any fill would come from the source's own display rather than
        // the HUD.
        assertFalse(frame.contains("fill "), frame);
    }

    @Test
    void nothingWithoutAStaminaMod() throws Exception {
        // Every source's stamina field is set with no stamina mod loaded, so none of those values
        // may reach the HUD.
        String frame = section(new ClientSession(gameDir).run("join", "set PlayerPatch.stamina 6",
                "set ParCoolStamina.value 500", "set StaminaData.stamina 30", "set ClientFeathersData.feathers 8",
                "set PlayerStamina.stamina 400", "frame"), "frame");
        assertFalse(frame.contains("stamina_icon") || frame.contains("stamina_fg") || frame.contains("fill "), frame);
        assertTrue(frame.contains("time_bar_fg.png 145,221.47"), frame); // the stamina slot falls back to the time bar
    }

    @Test
    void ownDisplaysStayWhenTheHudShowsNoStamina() throws Exception {
        // All five sources are loaded at once, to show that only one of them is taken over.
        ClientSession client = new ClientSession(gameDir, "epicfight", "parcool", "peakstamina", "feathers", "paraglider");
        String all = section(client.run("join", "frame"), "frame");
        // Several sources: only the configured one (Epic Fight by default) is taken over.
        assertTrue(all.contains("cancelled epicfight:stamina_bar"), all);
        assertFalse(all.contains("cancelled parcool") || all.contains("cancelled paraglider"), all);

        // A slot list with no stamina bar; the same client reads the rewritten file on its next
        // run.
        setSlots(gameDir, "EMPTY,EMPTY,HEALTH,FOOD,ARMOR,EMPTY,EMPTY,EMPTY");
        String none = section(client.run("join", "set StaminaData.stamina 30", "frame"), "frame");
        // With no stamina slot the HUD draws no stamina icon and leaves Epic Fight's layer alone.
        assertFalse(none.contains("stamina_icon") || none.contains("cancelled epicfight"), none);
        assertTrue(none.contains("fill 163,186,193,192"), none); // Peak Stamina's own bar, drawn through the accessor
    }

    @Test
    void symbioteBarsWhileBonded() throws Exception {
        // run() with no commands writes the default config before setSlots edits it.
        ClientSession client = new ClientSession(gameDir, "symbiote");
        client.run();
        setSlots(gameDir, "EMPTY,EMPTY,HEALTH,FOOD,SYMBIOTE_STAMINA,SYMBIOTE_HUNGER,EMPTY,EMPTY");
        // Two frames from one session: section 0 while bonded, section 1 after the bond is set to
        // false.
        String out = client.run("join", "set SymbioteClientState.bonded true", "set SymbioteClientState.stamina 30",
                "set SymbioteClientState.hunger 50", "frame", "set SymbioteClientState.bonded false", "frame");
        String bonded = section(out, "frame", 0);
        assertTrue(bonded.contains("blit ares_hud:textures/gui/symbiote_stamina_fg_guardian.png 145,222.12 19.55x6.52"), bonded);
        assertTrue(bonded.contains("symbiote_stamina_tentacle_guardian.png"), bonded);
        // The right-hand part of the symbiote stamina bar starts at 256.58, with its own texture.
        assertTrue(bonded.contains("blit ares_hud:textures/gui/symbiote_stamina_fg_guardian_right.png 256.58,222.12 32.58x6.52"), bonded);
        assertFalse(bonded.contains("symbiote:textures"), bonded); // Symbiote's own HUD is hidden
        // Once unbonded, nothing of the symbiote is drawn, neither by the HUD nor by the mod.
        assertFalse(section(out, "frame", 1).contains("symbiote"), out);
    }
}
