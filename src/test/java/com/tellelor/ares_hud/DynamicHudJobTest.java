package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With the dynamic HUD on (the dynamic built-in preset), the centre HUD hides after its
 * hold time with a fade, comes back when health changes, and the control key shows it while held
 * and pins or hides it on a tap. The fade runs on real time, so the waits are runs of frames.
 */
class DynamicHudJobTest {
    private static final String KEY = "key key.ares_hud.dynamic_hud_control ";
    private static final String HEALTH = "textures/gui/health_bg.png";

    @TempDir
    Path gameDir;

    @Test
    void hidesAfterHoldRevealsOnChangeAndFollowsTheControlKey() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ares_hud-client.toml"), "[properties.Dynamic_Hud]\n\tenabled = true\n");
        List<String> cmds = new ArrayList<>(List.of("join"));
        List<Integer> marks = new ArrayList<>();
        ticks(cmds, 121);                               // hold of the dynamic preset: 120 ticks
        frames(cmds, marks, 80);                        // fade (10 ticks of real time) ends: hidden
        cmds.addAll(List.of("set player.health 7", "tick")); // a changing value reveals it
        frames(cmds, marks, 40);
        cmds.addAll(List.of(KEY + "down", "tick", KEY + "up", "tick")); // a tap while not all is shown pins it
        ticks(cmds, 130);
        frames(cmds, marks, 1);                         // still shown past the hold
        cmds.addAll(List.of(KEY + "down", "tick", KEY + "up", "tick")); // a tap on a pinned HUD hides it
        frames(cmds, marks, 80);
        cmds.add(KEY + "down");                         // held (8 ticks or more): shown while held
        ticks(cmds, 10);
        frames(cmds, marks, 40);
        cmds.addAll(List.of(KEY + "up", "tick"));       // released after a long press: hidden
        frames(cmds, marks, 80);

        String out = new ClientSession(gameDir).run(cmds.toArray(String[]::new));
        assertTrue(Files.readString(gameDir.resolve("config/ares_hud-presets.json")).contains("\"active\": \"builtin/default_dynamic\""));
        assertTrue(frame(out, 0).contains(HEALTH), out);                // shown at first
        boolean faded = false;                                           // fading: drawn through the opacity target
        for (int i = 110; i < marks.get(0); i++) faded |= frame(out, i).contains("quad texture#") && frame(out, i).contains(HEALTH);
        assertTrue(faded, out);
        int[] expected = {0, 1, 1, 0, 1, 0};                             // hidden, revealed, pinned, tapped off, held, released
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i] == 1, frame(out, marks.get(i)).contains(HEALTH), "stage " + i + ":\n" + frame(out, marks.get(i)));
        }
        assertTrue(frame(out, marks.get(0)).contains("textures/gui/hotbar_grid.png"), out); // the hotbar is not dynamic
    }

    private static void ticks(List<String> cmds, int n) {
        for (int i = 0; i < n; i++) cmds.addAll(List.of("tick", "frame"));
    }

    /** n frames; marks the last one (its index among all frames). */
    private static void frames(List<String> cmds, List<Integer> marks, int n) {
        cmds.addAll(Collections.nCopies(n, "frame"));
        marks.add((int) cmds.stream().filter("frame"::equals).count() - 1);
    }

    private static String frame(String out, int n) {
        return ClientSession.section(out, "frame", n);
    }
}
