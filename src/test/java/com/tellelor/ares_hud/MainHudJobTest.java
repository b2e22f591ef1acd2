/*
 * Tests for the main HUD overlay. start writes a config holding only the hotbar type and runs the
 * client with the appleskin mod. The tests then compare frames: width sums the drawn widths of one
 * texture, and selection reads where the hotbar selection box is drawn, so bars shrinking and the
 * box sliding can be checked as numbers.
 */
package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** AresHudOverlay draws the hotbar of the configured type and bars that follow the player. */
class MainHudJobTest {
    @TempDir
    Path gameDir;

    /** The hotbar type is the config's (a start with the type in the file picks its built-in preset). */
    private String start(String type, String... commands) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The file is written before launch, so the chosen type is in place at the first load and
        // its built-in preset is picked.
        Files.writeString(gameDir.resolve("config/ares_hud-client.toml"), "[properties]\nhotbarType = \"" + type + "\"\n");
        return new ClientSession(gameDir, "appleskin").run(commands);
    }

    /** Sum of the widths of the draws of one texture in a frame. */
    static double width(String frame, String texture) {
        // The group captures the width in front of the "x" of the size field; for "blit
        // ares_hud:textures/gui/health_fg.png 10,20 75.5x8" it gives 75.5, and a bar drawn in
        // several pieces is summed into one width.
        Matcher m = Pattern.compile("blit ares_hud:textures/gui/" + texture + " \\S+ ([\\d.]+)x").matcher(frame);
        double sum = 0;
        while (m.find()) sum += Double.parseDouble(m.group(1));
        return sum;
    }

    @ParameterizedTest
    @CsvSource({"DEFAULT, hotbar_grid.png", "HOTBAR_1X9, hotbar_grid_1x9.png", "HOTBAR_1X9_VERTICAL, hotbar_grid_1x9_vertical.png",
            "HOTBAR_3X3, hotbar_grid_3x3.png", "FINALITY_1, hotbar_grid_1x9_vertical.png", "FINALITY_2, hotbar_grid_1x9.png",
            "THIRST_ADDITIONAL, hotbar_grid.png"})
    void eachHotbarTypeDrawsItsHotbarItemsAndAHealthBarThatFollowsThePlayer(String type, String grid) throws Exception {
        // Health is set to 7 of 20 and five ticks let the bar animate before the second frame is
        // taken.
        String out = start(type, "join", "item 0 minecraft:diamond_sword", "item 2 minecraft:apple 5", "select 2", "frame",
                "set player.health 7", "tick 5", "frame");
        String full = ClientSession.section(out, "frame", 0);
        String hurt = ClientSession.section(out, "frame", 1);
        assertTrue(full.contains("blit ares_hud:textures/gui/" + grid), full);
        assertTrue(full.contains("item minecraft:diamond_sword x1") && full.contains("item minecraft:apple x5"), full);
        assertTrue(full.contains("hotbar_selection.png"), full);
        // For FINALITY_1, charAt(9) is '1', so the fill texture is finality/health_full_1.png;
        // every other type uses health_fg.png.
        String fill = type.startsWith("FINALITY") ? "finality/health_full_" + type.charAt(9) + ".png" : "health_fg.png";
        assertTrue(width(hurt, fill) < width(full, fill), full + hurt);
        assertTrue(hurt.contains("7/20"), hurt);
        // The whole output is checked, not one frame, so an error logged at any point fails every
        // type.
        assertFalse(out.contains("error:"), out);
    }

    @Test
    void barsBuffsXpOffhandAndItemNameFollowThePlayer() throws Exception {
        String out = start("DEFAULT", "join", "item 1 minecraft:apple", "item 40 minecraft:shield", "select 0", "frame",
                "select 1", "tick", "frame", "set player.absorptionAmount 4", "set player.foodData.saturationLevel 5",
                "set player.foodData.foodLevel 12", "set player.airSupply 150", "set player.experienceLevel 5",
                "set player.jumpRidingScale 0.6", "ride 10", "effect minecraft:speed 30", "effect minecraft:poison 30",
                "frame", "tick 10", "frame");
        String before = ClientSession.section(out, "frame", 0);
        String moving = ClientSession.section(out, "frame", 1);
        // Frames are numbered 0 before the slot change, 1 just after it, 2 after the values and
        // effects are set, and 3 after ten more ticks.
        String after = ClientSession.section(out, "frame", 3); // animated bars have grown by now
        // The offhand item sits in the DEFAULT grid; the selection box slides from slot 0 towards slot 1.
        assertTrue(before.contains("item minecraft:shield x1"), before);
        // The box has begun moving, so its position in frame 1 differs from frame 0.
        assertFalse(selection(before).equals(selection(moving)), before + moving);
        // Either the translated item name or its translation key counts as the name being shown.
        assertTrue(moving.matches("(?s).*text \"(Apple|item.minecraft.apple)\".*"), moving);
        for (String part : new String[] {"extra_health_fg.png", "saturation_fg", "air_bar_fg.png", "vehicle_health_fg.png",
                "jump_bar_fg.png", "buff_frame_positive.png", "buff_frame_negative.png", "status_value_bar.png", "xp_base.png"}) {
            assertTrue(after.contains(part), part + " in\n" + after);
        }
        // The values set above must appear as text, such as food level 12, and the speed effect's
        // icon must be drawn.
        assertTrue(after.contains("sprite minecraft:mob_effect/speed") && after.contains("text \"12\"") && after.contains("text \"5\""), after);
    }

    @Test
    void selectionBoxSlidesFromTheFirstSlotOfThe3x3Grid() throws Exception {
        // Slot 0's frame sits at -1,-1 in the classic 3x3 grid; the box still slides to slot 1.
        String out = start("HOTBAR_3X3", "join", "select 0", "frame", "select 1", "frame", "wait 100", "frame");
        // Frame 1 is taken right after the change and frame 2 after 100 ms, so a box still on its
        // way to slot 1 has the smaller x; a frame with no box gives "", and parseDouble throws on
        // it.
        double moving = Double.parseDouble(selection(ClientSession.section(out, "frame", 1)).split(",")[0]);
        double settled = Double.parseDouble(selection(ClientSession.section(out, "frame", 2)).split(",")[0]);
        assertTrue(moving < settled, out);
    }

    /**
     * Returns the position token of the first selection draw, or an empty string when none is
     * drawn.
     */
    private static String selection(String frame) {
        Matcher m = Pattern.compile("hotbar_selection.png (\\S+)").matcher(frame);
        return m.find() ? m.group(1) : "";
    }
}
