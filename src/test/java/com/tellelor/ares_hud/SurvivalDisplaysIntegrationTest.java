package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The temperature, wetness and body damage displays of LSO, Homeostatic and Tough As Nails, drawn where the editor puts them. */
class SurvivalDisplaysIntegrationTest {
    @TempDir
    Path dir;

    /** Drags the temperature display by -100,-100 in the editor (before the editor's first frame measures the other layers). */
    private static final String[] EDIT = {"join", "set WetnessAttachment.wetness 200", "frame", "pause", "click 10 220",
            "drag 214 204 114 104", "press escape", "frame", "click 10 220", "screen"};

    @Test
    void temperatureIsDrawnAtItsEditorPlaceAndFollowsADrag() throws Exception {
        // mod, temperature symbol fill at the default place (x y), the same after the drag by -100,-100
        String[][] mods = {
                {"legendarysurvivaloverhaul", "fill 213.03,200.23,", "fill 113.03,100.23,"},
                {"homeostatic", "fill 211.03,200.23,", "fill 111.03,100.23,"},
                {"toughasnails", "fill 213.77,200.97,", "fill 113.77,100.97,"}};
        for (String[] mod : mods) {
            String out = new ClientSession(dir.resolve(mod[0]), mod[0]).run(EDIT);
            String before = ClientSession.section(out, "frame", 0), after = ClientSession.section(out, "frame", 1);
            assertTrue(before.contains(mod[1]) && after.contains(mod[2]) && !after.contains(mod[1]), mod[0] + "\n" + out);
            assertTrue(ClientSession.section(out, "screen").contains("widget TemperatureUIComponent \"\" 109,98 "), mod[0] + "\n" + out);
            // never at the mod's own place (centre x - 8, bottom - 52)
            assertFalse(before.contains(",188,221,204 "), mod[0] + "\n" + out);
        }
        String none = new ClientSession(dir.resolve("none")).run(EDIT);
        assertFalse(none.contains("TemperatureUIComponent") || none.contains("WetnessUIComponent"), none);
    }

    @Test
    void lsoWetnessAndBodyDamageAreDrawnAtTheirEditorPlaces() throws Exception {
        String out = new ClientSession(dir, "legendarysurvivaloverhaul").run(EDIT);
        String frame = ClientSession.section(out, "frame", 0), editor = ClientSession.section(out, "screen");
        // editor boxes: wetness 7x7 at 211,192 (it follows the temperature anchor, not the temperature display), body damage
        // 9x19 at 289,218; in game the mod's drawing is scaled into them
        assertTrue(editor.contains("widget WetnessUIComponent \"\" 211,192 7x7") && editor.contains("widget BodyDamageUIComponent \"\" 289,218 9x19"), out);
        assertTrue(frame.contains("fill 213.56,192.76,220.92,200.12 #ff203040") && frame.contains("fill 213.56,194.23,220.92,200.12 #ff3080ff"), out);
        assertTrue(frame.contains("fill 289,218,296.42,220.47 #ff00ff00") && frame.contains("fill 289,233.46,296.42,235.94 #ff00ff00"), out);
    }
}
