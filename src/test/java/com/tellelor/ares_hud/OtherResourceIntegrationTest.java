/*
 * Each test runs a scripted client session with the named mods present, sets those mods'
 * client-side resource fields through "set" commands, renders a frame and searches the draw log
 * for the HUD's textures, value text and cancelled layer ids. Most tests then rerun the same
 * commands with no mod loaded, to prove the "set" commands alone leave nothing of that resource on
 * screen. Output is split per command by ClientSession.section, picked by command name and
 * occurrence index.
 */
package com.tellelor.ares_hud;

import static com.tellelor.ares_hud.ClientSession.section;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Vampirism blood, Goety souls and casting, Covenant of the Seven / Sanctified Legacy layers. */
class OtherResourceIntegrationTest {
    /**
     * A fresh directory per test, so a config written by one session is read back only by later
     * sessions within the same test.
     */
    @TempDir
    Path gameDir;

    @Test
    void vampireBloodReplacesFood() throws Exception {
        // One session and two frames: section 0 is the frame before the player becomes a vampire,
        // section 1 the frame after level and blood are set.
        String[] commands = {"join", "frame", "set VampirePlayer.level 3", "set VampirePlayer.bloodLevel 12", "frame"};
        String out = new ClientSession(gameDir, "vampirism").run(commands);
        String human = section(out, "frame", 0);
        // As a human the food bar keeps its own background and no bloodlust texture appears.
        assertTrue(human.contains("food_bg.png") && !human.contains("bloodlust"), human);
        String vampire = section(out, "frame", 1);
        // The blood bar is drawn at the food bar's place, 224,213, using the vertically flipped
        // background.
        assertTrue(vampire.contains("blit ares_hud:textures/gui/bloodlust_bar_bg_vflip.png 224,213"), vampire);
        assertTrue(vampire.contains("text \"12/20\""), vampire);
        // Vampirism's own blood layer is cancelled, so blood is not shown twice.
        assertTrue(vampire.contains("cancelled vampirism:blood_bar"), vampire);

        // The same commands with no vampirism loaded must draw no blood bar and no 12/20 text.
        String absent = section(new ClientSession(gameDir).run(commands), "frame", 1);
        assertFalse(absent.contains("bloodlust") || absent.contains("12/20"), absent);
    }

    @Test
    void goetySoulsAndCasting() throws Exception {
        // run() with no commands only writes the default config, which setSlots needs to exist
        // before it can rewrite it.
        ClientSession client = new ClientSession(gameDir, "goety");
        client.run();
        // GOETY_SOULS goes in the fifth slot, where the default list holds STAMINA.
        StaminaIntegrationTest.setSlots(gameDir, "EMPTY,EMPTY,HEALTH,FOOD,GOETY_SOULS,ARMOR,EMPTY,EMPTY");
        String[] commands = {"join", "set SEHelper.seActive true", "set SEHelper.seSouls 25000",
                "set MobUtil.spellCasting true", "set WandUtil.spell charging", "set WandUtil.shots 2", "frame"};
        String frame = section(client.run(commands), "frame");
        // The soul bar sits at that slot's place, 145,221.47, the same place the stamina bar takes
        // in StaminaIntegrationTest.
        assertTrue(frame.contains("goety/arca_bg.png 145,221.47"), frame);
        assertTrue(frame.contains("text \"25000/100000\""), frame);
        // Casting a charging spell with 2 of 5 shots left: the cast fill covers 0.4 of the 65.16 wide bar.
        assertTrue(frame.contains("goety/cast_fg.png 159.33,221.47 11.73x7.82"), frame);
        assertFalse(frame.contains("fill "), frame); // Goety's own soul HUD is not drawn

        String absent = section(new ClientSession(gameDir).run(commands), "frame");
        assertFalse(absent.contains("goety") || absent.contains("25000"), absent);
    }

    @Test
    void sanctifiedLegacyMovesTheCovenantResourceToTheManaBar() throws Exception {
        String[] commands = {"join", "set ClientResourceData.currentLP 300", "set ClientResourceData.maxLP 1000", "frame"};
        // Without Sanctified Legacy, Covenant keeps its own LP bar.
        String cots = section(new ClientSession(gameDir, "covenant_of_the_seven").run(commands), "frame");
        assertTrue(cots.contains("fill 224,191,248,196 #ff900000"), cots); // Covenant's own LP bar
        // The cursed ring puts LP on the HUD's mana bar, unreadable without a seer's sigil.
        String sanctified = section(new ClientSession(gameDir, "covenant_of_the_seven", "enigmaticlegacy").run("join",
                "set ClientResourceData.currentLP 300", "set ClientResourceData.maxLP 1000",
                "set CurioInventoryCapability.ring enigmaticlegacy:cursed_ring", "tick 2", "frame"), "frame");
        // Wearing the cursed ring cancels Covenant's resource bar layer, so its red fill is gone
        // and LP shows on the mana bar with its value masked.
        assertTrue(sanctified.contains("cancelled covenant_of_the_seven:resourcebar"), sanctified);
        assertFalse(sanctified.contains("#ff900000"), sanctified);
        assertTrue(sanctified.contains("mana_bar_bg.png") && sanctified.contains("text \"???/???\""), sanctified);
    }

    @Test
    void covenantBloodLustTakesTheManaBar() throws Exception {
        // Bloodlust 10 of a maximum of 40, with no LP set, so the mana bar shows bloodlust
        // instead.
        String frame = section(new ClientSession(gameDir, "covenant_of_the_seven").run("join",
                "set ManaResourceData.maxBloodlust 40", "set ManaResourceData.bloodLust 10", "tick 2", "frame"), "frame");
        assertTrue(frame.contains("ares_hud:textures/gui/bloodlust_bar_bg.png"), frame);
        assertTrue(frame.contains("text \"10/40\""), frame);
        // Covenant's own bloodlust layer is cancelled while the HUD draws it.
        assertTrue(frame.contains("cancelled covenant_of_the_seven:bloodlust_bar"), frame);
    }
}
