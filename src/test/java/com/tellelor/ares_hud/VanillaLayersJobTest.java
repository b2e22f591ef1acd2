/*
 * One session renders a survival frame with a boss bar, then switches the player to spectator and
 * renders again. The first frame must list each vanilla layer the HUD replaces as cancelled, while
 * the boss bar and chat still draw. The second frame must cancel nothing.
 */
package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The vanilla layers the HUD replaces are cancelled, the others draw; a spectator keeps them all. */
class VanillaLayersJobTest {
    @TempDir
    Path gameDir;

    @Test
    void replacedLayersAreCancelledExceptForASpectator() throws Exception {
        // "boss 0.5" adds a boss bar, so the frame shows that the boss overlay really draws.
        String out = new ClientSession(gameDir).run("join", "boss 0.5", "frame", "set player.gameMode SPECTATOR", "frame");
        String survival = ClientSession.section(out, "frame", 0);
        for (String id : new String[] {"hotbar", "player_health", "food_level", "armor_level", "air_level", "vehicle_health",
                "jump_meter", "experience_bar", "experience_level", "selected_item_name", "effects"}) {
            // The trailing newline stops an id from matching as the prefix of a longer cancelled
            // id.
            assertTrue(survival.contains("cancelled minecraft:" + id + "\n"), id + " in\n" + survival);
        }
        assertFalse(survival.contains("cancelled minecraft:boss_overlay") || survival.contains("cancelled minecraft:chat"), survival);
        assertTrue(survival.contains("sprite minecraft:boss_bar/purple_progress"), survival);
        assertFalse(ClientSession.section(out, "frame", 1).contains("cancelled "), out);
    }
}
