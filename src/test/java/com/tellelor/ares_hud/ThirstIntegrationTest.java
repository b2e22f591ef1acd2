package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Thirst: each thirst mod's value drawn merged into the food bar, its drink preview, its own HUD hidden. */
class ThirstIntegrationTest {
    @TempDir
    Path dir;

    /** The merged thirst bar's fill at full thirst and at 7 of 20. */
    private static final String FULL = "thirst_normal_fg.png 224,213 ";
    private static final String SEVEN = "thirst_normal_fg.png 266.35,213 ";

    @Test
    void eachModsThirstIsDrawnWithDrinkPreviewAndItsOwnHudHidden() throws Exception {
        // mod, value field, drawn preview of a potion (7 + the potion's thirst, of 20), and either the cancelled line
        // of the mod's own layer or the colour that its own (mixin-hidden) HUD would draw in
        String[][] mods = {
                {"legendarysurvivaloverhaul", "ThirstAttachment.hydrationLevel", "thirst_fg.png 256.58,213", "cancelled legendarysurvivaloverhaul:thirst"},
                {"homeostatic", "WaterData.waterLevel", "thirst_normal_fg.png 253.32,213", "#ff3a7ae0"},
                {"thirst", "PlayerThirst.thirst", "thirst_normal_fg.png 246.81,213", "cancelled thirst:thirst_level"},
                {"toughasnails", "ThirstData.thirst", "thirst_fg.png 253.32,213", "#ff3080ff"}};
        for (String[] mod : mods) {
            String out = new ClientSession(dir.resolve(mod[0]), mod[0]).run("join", "set " + mod[1] + " 7", "frame",
                    "item 0 minecraft:potion", "frame");
            String seven = ClientSession.section(out, "frame", 0), drink = ClientSession.section(out, "frame", 1);
            assertTrue(seven.contains(SEVEN) && !seven.contains(FULL), mod[0] + "\n" + out);
            assertTrue(drink.contains(mod[2]) && !seven.contains(mod[2]), mod[0] + "\n" + out);
            assertTrue(mod[3].startsWith("cancelled") == seven.contains(mod[3]), mod[0] + "\n" + out);
        }
        String none = ClientSession.section(new ClientSession(dir.resolve("none")).run("join", "item 0 minecraft:potion", "frame"), "frame");
        assertFalse(none.contains("thirst"), none);
    }

    @Test
    void thirstWasTakensOwnBarDrawsWhenTheHudShowsNoThirst() throws Exception {
        ClientSession session = new ClientSession(dir, "thirst");
        session.run();
        Path config = dir.resolve("config/ares_hud-client.toml");
        Files.writeString(config, Files.readString(config).replaceFirst("thirstBarMode = \"MERGED\"", "thirstBarMode = \"DISABLED\""));
        String frame = ClientSession.section(session.run("join", "set PlayerThirst.thirst 7", "frame"), "frame");
        assertFalse(frame.contains("thirst_normal_fg") || frame.contains("cancelled thirst:thirst_level"), frame);
        // thirst 7: drops at x 295..223, the fourth (x 271) half full
        assertTrue(frame.contains("blit thirst:textures/gui/thirst_icons.png 271,201 9x9\nblit thirst:textures/gui/thirst_icons.png 271,201 9x9\n")
                && frame.contains("blit thirst:textures/gui/thirst_icons.png 263,201 9x9\nblit thirst:textures/gui/thirst_icons.png 255,201"), frame);
    }
}
