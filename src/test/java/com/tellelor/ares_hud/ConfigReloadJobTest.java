package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An edit of config/ares_hud-client.toml while the game runs is reloaded (ModConfigEvent.Reloading). */
class ConfigReloadJobTest {
    @TempDir
    Path gameDir;

    @Test
    void editedConfigFileIsReloadedWhileRunning() throws Exception {
        Path toml = gameDir.resolve("config/ares_hud-client.toml");
        Thread editor = new Thread(() -> {
            try {
                // The preset state is written last in the first load; edit the file after that.
                while (!Files.exists(gameDir.resolve("config/ares_hud-presets.json"))) Thread.sleep(50);
                Thread.sleep(300);
                Files.writeString(toml, Files.readString(toml).replaceFirst("xpBarEnabled = true", "xpBarEnabled = false")
                        .replace("hotbarType = \"DEFAULT\"", "hotbarType = \"HOTBAR_3X3\""));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        editor.start();
        String out = new ClientSession(gameDir).run("join", "frame", "wait 3000", "tick", "frame");
        editor.join();
        String before = ClientSession.section(out, "frame", 0);
        String after = ClientSession.section(out, "frame", 1);
        assertTrue(ClientSession.section(out, "tick").contains("[config] ares_hud-client.toml reloaded"), out);
        assertTrue(before.contains("xp_base.png"), before);
        assertFalse(after.contains("xp_base.png"), after);
        // The hotbar type follows the active preset (HudPresetManager.activeBase), not the edited line.
        assertTrue(after.contains("blit ares_hud:textures/gui/hotbar_grid.png"), after);
    }
}
