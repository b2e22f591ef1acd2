/*
 * Checks the pause menu button in two ways. The first runs a session, parses each Button line of
 * the first screen dump with BUTTON, checks that the "Ares HUD Config" box overlaps none of the
 * other buttons, and then that a click on it opens AresUISetupScreen. The second calls
 * AresHudEvents.onScreenInit directly on a 427x240 PauseScreen holding made-up buttons and reads
 * the position of the widget appended last.
 */
package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellelor.ares_hud.client.events.AresHudEvents;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The pause menu gets "Ares HUD Config" where no other button is; it opens the layout editor. */
class PauseButtonJobTest {
    @TempDir
    Path gameDir;

    /**
     * Groups are label, x, y (either may be negative), width and height, e.g. widget Button "b"
     * 5,215 50x20 gives b, 5, 215, 50, 20.
     */
    private static final Pattern BUTTON = Pattern.compile("widget Button \"([^\"]*)\" (-?\\d+),(-?\\d+) (\\d+)x(\\d+)");

    @Test
    void pauseMenuButtonOpensTheLayoutEditor() throws Exception {
        // The click at 54,225 is meant to fall on the added button, which starts at 5,215 when
        // nothing covers the bottom-left corner.
        String out = new ClientSession(gameDir).run("join", "pause", "screen", "click 54 225", "screen");
        String menu = ClientSession.section(out, "screen", 0);
        List<int[]> others = new ArrayList<>();
        int[] ares = null;
        for (Matcher m = BUTTON.matcher(menu); m.find(); ) {
            int[] box = {Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5))};
            if (m.group(1).equals("Ares HUD Config")) ares = box;
            else others.add(box);
        }
        // Requiring more than three other buttons keeps the overlap check from passing on a dump
        // where parsing found almost nothing.
        assertTrue(ares != null && others.size() > 3, menu);
        for (int[] b : others) assertTrue(!overlaps(ares, b), menu);
        assertTrue(ClientSession.section(out, "click 54 225").contains("screen com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen"), out);
        assertTrue(ClientSession.section(out, "screen", 1).contains("\"Ares HUD Setup\""), out);
    }

    /**
     * Open-interval rectangle test on {x, y, w, h}: boxes that only share an edge do not overlap,
     * e.g. a at x 0..100 and b starting at x 100 gives 0+100 > 100, which is false.
     */
    private static boolean overlaps(int[] a, int[] b) {
        return a[0] < b[0] + b[2] && a[0] + a[2] > b[0] && a[1] < b[1] + b[3] && a[1] + a[3] > b[1];
    }

    /** The placement rule: start bottom-left, step above a covering button, next column once past the top. */
    @Test
    void placementStepsAboveCoveringButtonsAndThenToTheNextColumn() {
        // A single button at 0,200 100x20 covers the bottom-left start, so the new button steps up
        // to y 175, just above it.
        assertEquals(List.of(5, 175), place(new int[] {0, 200, 100, 20}));
        int[][] column = new int[10][];
        // Ten 24-high buttons stacked from y 0 to 240 cover the whole first column, so placement
        // moves right to x 108 and starts again at the bottom, y 215.
        for (int i = 0; i < column.length; i++) column[i] = new int[] {0, i * 24, 100, 24};
        assertEquals(List.of(108, 215), place(column));
        // A button at x 120 does not cover the start at x 5, so the button stays at 5,215.
        assertEquals(List.of(5, 215), place(new int[] {120, 215, 50, 20}));
    }

    private static List<Integer> place(int[]... buttons) {
        // The size is set to 427x240, the same GUI size the session uses.
        PauseScreen screen = new PauseScreen(true);
        screen.width = 427;
        screen.height = 240;
        List<GuiEventListener> listeners = new ArrayList<>();
        for (int[] b : buttons) listeners.add(Button.builder(Component.literal("b"), button -> { }).bounds(b[0], b[1], b[2], b[3]).build());
        // The listeners list is the screen's widget list, and the event's add and remove callbacks
        // mutate it, so a widget added by the handler ends up last.
        AresHudEvents.onScreenInit(new ScreenEvent.Init.Post(screen, listeners, listeners::add, listeners::remove));
        // The cast fails if the handler appended anything other than a Button at the end.
        Button added = (Button) listeners.get(listeners.size() - 1);
        assertEquals("Ares HUD Config", added.getMessage().getString());
        return List.of(added.getX(), added.getY());
    }
}
