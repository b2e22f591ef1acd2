package com.tellelor.ares_hud.client.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellelor.ares_hud.ClientSession;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Preset rules: suggested name, file name of an odd name, unreadable files skipped, a hand-made file kept. */
class PresetRulesTest {
    @TempDir
    Path gameDir;

    @Test
    void namesFilesAndUnreadablePresets() throws Exception {
        Path folder = Files.createDirectories(gameDir.resolve("config/ares_hud_presets"));
        Files.writeString(folder.resolve("Broken.json"), "{ not json");
        Files.writeString(folder.resolve("New Preset 1.json"), "{\"name\":\"New Preset 1\",\"baseStyle\":\"HOTBAR_3X3\"}");
        String out = new ClientSession(gameDir).run("join", "pause", "click 50 225", "click 422 120", "wait 1500",
                "scroll 350 150 -5", "click 350 142", "screen", "press ctrl+a", "press backspace", "type a/b:c", "press enter");
        // "New Preset 1" is taken by the hand-made file, so the next number is suggested.
        assertTrue(ClientSession.section(out, "screen").contains("value=\"New Preset 2\""), out);
        assertTrue(ClientSession.section(out, "press enter").contains("AresUISetupScreen"), out);
        assertTrue(Files.readString(folder.resolve("a_b_c.json")).contains("\"name\": \"a/b:c\""));
        assertTrue(Files.readString(gameDir.resolve("config/ares_hud-presets.json")).contains("\"active\": \"a_b_c\""));
        assertTrue(Files.exists(folder.resolve("Broken.json")) && Files.exists(folder.resolve("New Preset 1.json")));
    }
}
