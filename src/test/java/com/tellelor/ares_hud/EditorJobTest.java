package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The layout editor moves and scales a part, saves it to the config, and the game draws it there, also after a restart; reset layout undoes it; a broken external HUD file does not keep it open. */
class EditorJobTest {
    @TempDir
    Path gameDir;

    @Test
    void dragNudgeAndScrollAreSavedAndDrawnInGame() throws Exception {
        ClientSession client = new ClientSession(gameDir);
        String out = client.run("join", "frame", "pause", "click 50 225", "click 30 225",
                "drag 30 225 130 125", "press d", "scroll 130 125 2", "screen", "press escape", "frame");
        String hotbarBefore = "blit ares_hud:textures/gui/hotbar_grid.png 0,209 75.34x31.02";
        String hotbarAfter = "blit ares_hud:textures/gui/hotbar_grid.png 96,107 85.54x35.22";
        assertTrue(ClientSession.section(out, "frame", 0).contains(hotbarBefore), out);
        assertTrue(ClientSession.section(out, "click 50 225").contains("AresUISetupScreen"), out);
        assertTrue(ClientSession.section(out, "screen").contains("widget MainHotbarUIComponent \"\" 96,107 85x35"), out);
        assertTrue(ClientSession.section(out, "frame", 1).contains(hotbarAfter), out);
        // The drag moved it by (100,-100), D by one more pixel, the scroll scaled it by 0.1 about its centre.
        String config = Files.readString(gameDir.resolve("config/ares_hud-client.toml"));
        assertTrue(config.contains("hotbarDefaultProperties = \"0.2248243541,0.4458333254,0.9087205529\""), config);

        // Restart, then Reset Current Layout (Layout tab, scrolled down) puts the hotbar back.
        String restarted = client.run("join", "frame", "pause", "click 50 225", "click 422 120", "wait 1500",
                "click 380 58", "wait 300", "scroll 340 150 -10", "click 340 114", "press escape", "frame");
        assertTrue(ClientSession.section(restarted, "frame", 0).contains(hotbarAfter), restarted);
        assertTrue(ClientSession.section(restarted, "frame", 1).contains(hotbarBefore), restarted);
    }

    @Test
    void editorClosesWhenTheExternalHudFileIsBroken() throws Exception {
        Path external = gameDir.resolve("config/ares_hud-external.json");
        Files.createDirectories(external.getParent());
        Files.writeString(external, "{broken");
        String out = new ClientSession(gameDir).run("join", "pause", "click 50 225", "drag 30 225 130 125",
                "press escape", "frame");
        assertTrue(ClientSession.section(out, "press escape").contains("screen net.minecraft.client.gui.screens.PauseScreen"), out);
        assertTrue(ClientSession.section(out, "frame").contains("blit ares_hud:textures/gui/hotbar_grid.png 100,109"), out);
        assertEquals("{broken", Files.readString(external));
    }
}
