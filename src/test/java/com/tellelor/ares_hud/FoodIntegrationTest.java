/*
 * Tests for the food HUD parts. Each test starts the client through ClientSession with a chosen
 * set of mod ids, drives it with text commands and reads back the draw calls logged for each
 * "frame". Where one test needs runs that must not share config or presets, it gives each run a
 * game folder of its own under the temporary directory. The DuelCraft test is the exception: it
 * runs the same session twice on purpose, so that a presets file edited between the runs takes
 * effect at the next start.
 */
package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Food: SoL Valheim food slots, AppleSkin previews and hidden overlays, Hunger Strike, DuelCraft food bag and flask. */
class FoodIntegrationTest {
    @TempDir
    Path dir;

    private static final String SLOTS = "set SolValheimReforgedModVariables$PlayerVariables.";

    @Test
    void solValheimSlotsDrawnByTheHudInAresModeWithItsOwnHidden() throws Exception {
        // The set commands fill the first consumed-food slot before any frame, so the first frame
        // already has a slot to draw in the mod's own style.
        String out = new ClientSession(dir, "sol_valheim_reforged").run("join", SLOTS + "last_consumed_1 minecraft:apple",
                SLOTS + "last_consumed_1_duration 1300", "frame", "set HudConfig.valheimFoodHudMode ARES", "frame");
        String nativeMode = ClientSession.section(out, "frame", 0), ares = ClientSession.section(out, "frame", 1);
        // Until the HUD mode is switched to ARES, the slot comes from the mod's own fill and item
        // draw, and none of the HUD's buff frames appear.
        assertTrue(nativeMode.contains("fill 309,220,327,238 #ff3a2a1a\nitem minecraft:apple x1 310,221") && !nativeMode.contains("buff_frame"), out);
        // ARES: three slot frames right-aligned over the food bar, the apple with its 2 minutes left; SoL's own HUD gone
        assertTrue(ares.contains("buff_frame_positive.png 281.34,203.88 7.82x7.82\nitem minecraft:apple x1 283.29,205.83\ntext \"2\"")
                && ares.contains("buff_frame_positive.png 263.09,203.88") && !ares.contains("#ff3a2a1a"), out);
    }

    @Test
    void appleSkinPreviewInTheFoodBarAndItsOverlaysHidden() throws Exception {
        String[] eat = {"join", "set player.foodData.foodLevel 10", "set player.foodData.exhaustionLevel 3", "item 0 minecraft:apple", "frame"};
        String preview = "food_fg.png 243.55,213 "; // food 10 + the apple's 4 of 20
        // Three separate game folders (a, b, c) keep each run's written config from affecting the
        // next run.
        String with = ClientSession.section(new ClientSession(dir.resolve("a"), "appleskin").run(eat), "frame");
        assertTrue(with.contains(preview) && with.contains("food_fg.png 256.58,213 "), with);
        String without = ClientSession.section(new ClientSession(dir.resolve("b")).run(eat), "frame");
        assertFalse(without.contains(preview), without);
        // with SoL Valheim the vanilla food bar stays, AppleSkin's exhaustion/saturation/hunger overlays on it are cancelled
        String sol = ClientSession.section(new ClientSession(dir.resolve("c"), "appleskin", "sol_valheim_reforged").run(eat), "frame");
        assertTrue(sol.contains("sprite minecraft:hud/food_full") && !sol.contains("#60ffffff") && !sol.contains("#ffffc000")
                && !sol.contains("#80c08040"), sol);
    }

    @Test
    void hungerStrikeLeavesNoFoodBar() throws Exception {
        String frame = ClientSession.section(new ClientSession(dir, "hungerstrike").run("join", "frame"), "frame");
        // Neither the HUD's food texture nor a cancelled vanilla food layer appears, so no food
        // bar is drawn at all, not even one that is then hidden.
        assertFalse(frame.contains("food_bg") || frame.contains("cancelled minecraft:food_level"), frame);
        assertTrue(frame.contains("health_bg"), frame);
        // The config written at start holds the slot assignments the HUD chose with this mod
        // present, and no FOOD entry is among the assigned slots.
        assertTrue(Files.readString(dir.resolve("config/ares_hud-client.toml")).contains("barSlotAssignments = \"EMPTY,EMPTY,HEALTH,EMPTY,STAMINA,ARMOR"));
    }

    @Test
    void duelcraftFlaskAtItsEditorPlaceAndFoodBagCooldownOnFinality() throws Exception {
        ClientSession session = new ClientSession(dir, "duelcraft");
        // The drag goes from (130,220) to (130,120), 100 px up, and frame 1 shows the flask moved
        // from y 213 to y 113 with x unchanged.
        String out = session.run("join", "frame", "pause", "click 10 220", "drag 130 220 130 120", "press escape", "frame");
        assertTrue(ClientSession.section(out, "frame", 0).contains("blit ares_hud:textures/gui/flask_bg_dcnw.png 117,213 24.64x24.64\n"
                + "blit minecraft:textures/entity/player/wide/steve.png 121.11,217.11"), out);
        assertTrue(ClientSession.section(out, "frame", 1).contains("flask_bg_dcnw.png 117,113 "), out);
        Path presets = dir.resolve("config/ares_hud-presets.json");
        // The active preset is switched in the file while the client is stopped, so the next run
        // on this session starts with builtin/finality_1.
        Files.writeString(presets, Files.readString(presets).replace("\"active\": \"builtin/default\"", "\"active\": \"builtin/finality_1\""));
        // Pressing and releasing use with the food bag selected starts the cooldown, and 100 ticks
        // later the last frame is taken after it has run out.
        out = session.run("join", "item 0 duelcraft:food_bag", "frame", "key key.use down", "tick", "key key.use up", "frame", "tick 100", "frame");
        String cooldown = "fill 50,187,90.99,187.99 #ffd8a65d"; // the bar's fill row, full at the start of the cooldown
        // The black backing row is not drawn before the bag is used.
        assertFalse(ClientSession.section(out, "frame", 0).contains("fill 50,186,92.99,187 #ff000000"), out);
        assertTrue(ClientSession.section(out, "frame", 1).contains(cooldown), out);
        assertFalse(ClientSession.section(out, "frame", 2).contains("#ffd8a65d"), out);
        // A run without the duelcraft mod draws no flask at all.
        String none = ClientSession.section(new ClientSession(dir.resolve("none")).run("join", "frame"), "frame");
        assertFalse(none.contains("flask"), none);
    }
}
