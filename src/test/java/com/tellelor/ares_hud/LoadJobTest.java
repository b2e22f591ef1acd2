/*
 * Starts the client with no commands, so it only starts and quits, and checks the log for the
 * written config, the applied GuiLayerManagerMixin, the registered key, the HUD layer and the
 * config load.
 */
package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client starts with the mod, writes the config, registers the key and the layers. */
class LoadJobTest {
    @TempDir
    Path gameDir;

    @Test
    void startsWritesConfigAndRegistersKeyAndLayers() throws Exception {
        String out = new ClientSession(gameDir).run();
        assertTrue(Files.exists(gameDir.resolve("config/ares_hud-client.toml")), out);
        assertTrue(out.contains("[mixin] ares_hud.mixins.json:GuiLayerManagerMixin"), out);
        assertTrue(out.contains("ares_hud:main"), out);
        // The key is registered with the grave accent key as its default binding.
        assertTrue(out.contains("[client] key key.ares_hud.dynamic_hud_control key.keyboard.grave.accent"), out);
        assertTrue(out.contains("[config] ares_hud-client.toml loaded"), out);
        assertTrue(out.contains("ready"), out);
    }
}
