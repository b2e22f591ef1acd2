package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Another mod's layer (Feathers' bar, drawn while Epic Fight holds the stamina slot) is
 * wrapped, measured from its drawn pixels in the layout editor, moved, scaled, hidden and reset there,
 * saved to config/ares_hud-external.json and applied in game.
 */
class ExternalLayersJobTest {
    private static final String FEATHER = "#fff0f0f0";

    @TempDir
    Path gameDir;

    @Test
    void editorMeasuresMovesScalesHidesAndResetsAnotherModsLayer() throws Exception {
        List<String> cmds = new ArrayList<>(List.of("join", "frame", "pause", "click 10 220", "screen", "screen",
                "click 260 194"));                                 // select the measured layer
        cmds.addAll(Collections.nCopies(6, "press shift+a"));   // 60 px left
        cmds.add("scroll 200 194 1");                            // scale up one step
        cmds.addAll(List.of("wait 1500", "screen"));             // the property drawer slides in on the real clock
        cmds.addAll(List.of("press escape", "press escape", "frame",   // save and exit, back to the game
                "pause", "click 10 220", "screen", "screen", "click 200 194"));
        cmds.addAll(List.of("wait 1500", "screen"));
        cmds.addAll(List.of("click 385 92", "screen", "click 395 140",  // Display page, Hide
                "press escape", "press escape", "frame"));

        String out = new ClientSession(gameDir, "epicfight", "feathers").run(cmds.toArray(String[]::new));
        String before = ClientSession.section(out, "frame", 0);
        assertTrue(before.contains("fill 223,191,230,198 " + FEATHER) && !before.contains("cancelled feathers:feathers"), before);
        // The editor outlines the layer at the bounds read back from its pixels (223..302 x 191..198).
        assertTrue(ClientSession.section(out, "screen", 1).contains("fill 223,191,302,192 #6645a6f4"), out);
        assertTrue(ClientSession.section(out, "screen", 2).contains("text \"feathers:feathers\""), out);
        // Moved 62 px left (60 + the scale pivot) and scaled 1.05 in game.
        assertTrue(ClientSession.section(out, "frame", 1).contains("fill 219.8,191,227.15,198.35 " + FEATHER), out);
        assertFalse(ClientSession.section(out, "frame", 2).contains(FEATHER), out);

        JsonObject entry = JsonParser.parseString(Files.readString(gameDir.resolve("config/ares_hud-external.json")))
                .getAsJsonObject().getAsJsonObject("DEFAULT").getAsJsonObject("layers").getAsJsonObject("feathers:feathers");
        assertTrue(entry.get("managed").getAsBoolean() && entry.get("hidden").getAsBoolean(), entry.toString());
        assertTrue(Math.abs(entry.get("scale").getAsFloat() - 1.05F) < 1e-4 && entry.get("offsetX").getAsFloat() < -61, entry.toString());
        assertTrue(Math.abs(entry.getAsJsonObject("bounds").get("x").getAsFloat() - 446F / 854F) < 1e-4, entry.toString());

        // Reset Component (Position page, scrolled down) puts it back where Feathers draws it; Show brings it back.
        String reset = ClientSession.section(new ClientSession(gameDir, "epicfight", "feathers").run("join", "pause",
                "click 10 220", "screen", "screen", "click 200 194", "wait 1500", "scroll 340 150 -3", "click 340 160",
                "click 385 92", "click 300 140", "press escape", "press escape", "frame"), "frame");
        assertTrue(reset.contains("fill 223,191,230,198 " + FEATHER), reset);
    }
}
