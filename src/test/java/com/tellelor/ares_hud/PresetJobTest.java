package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A preset is created from the editor (its name checked), saved as a file, active again after a
 * restart, then a built-in one is selected and the user preset deleted. "wait" lets the editor's drawer
 * slide open as frames would in the game.
 */
class PresetJobTest {
    @TempDir
    Path gameDir;

    @Test
    void createSelectDeleteAndReadBack() throws Exception {
        ClientSession client = new ClientSession(gameDir);
        Path file = gameDir.resolve("config/ares_hud_presets/My Layout.json");
        String out = client.run("join", "pause", "click 50 225", "click 422 120", "wait 1500",
                "scroll 350 150 -5", "click 350 142", "press ctrl+a", "press backspace", "press enter", "screen",
                "type My Layout", "press enter",
                "scroll 350 150 -5", "click 350 142", "press ctrl+a", "press backspace", "type my layout ", "press enter");
        assertTrue(ClientSession.section(out, "click 350 142").contains("PresetNameScreen"), out);
        assertTrue(ClientSession.section(out, "screen").contains("The name is empty or contains characters"), out);
        assertTrue(ClientSession.section(out, "press enter", 1).contains("screen com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen"), out);
        assertTrue(ClientSession.section(out, "press enter", 2).contains("press enter handled\n"), out);
        assertTrue(Files.readString(file).contains("\"baseStyle\": \"DEFAULT\""));
        assertTrue(Files.readString(gameDir.resolve("config/ares_hud-presets.json")).contains("\"active\": \"My Layout\""));

        // Restart: the preset is read back and active; select the built-in HOTBAR_1X9, then delete "My Layout".
        String next = client.run("join", "pause", "click 50 225", "click 422 120", "wait 1500", "screen",
                "click 350 193", "scroll 350 150 -1", "wait 0", "click 350 160",
                "scroll 350 150 -20", "wait 0", "click 410 160", "click 280 165");
        assertTrue(ClientSession.section(next, "screen").contains("widget CyberButton \"Preset: My Layout\""), next);
        assertTrue(ClientSession.section(next, "click 410 160").contains("PresetDeleteScreen"), next);
        assertFalse(Files.exists(file), next);
        assertTrue(Files.readString(gameDir.resolve("config/ares_hud-client.toml")).contains("hotbarType = \"HOTBAR_1X9\""));
        assertTrue(Files.readString(gameDir.resolve("config/ares_hud-presets.json")).contains("\"active\": \"builtin/hotbar_1x9\""));
    }
}
