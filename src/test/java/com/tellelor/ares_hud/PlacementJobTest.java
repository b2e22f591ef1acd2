package com.tellelor.ares_hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The vanilla boss bar at the configured place and scale (BossHealthOverlayMixin), the vanilla XP
 * bar and level as two built-in layers (GuiExperienceMixin), the selected item name through GuiMixin.
 */
class PlacementJobTest {
    @TempDir
    Path gameDir;

    @Test
    void bossBarXpBarLevelAndItemNameArePlaced() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config"));
        // Ares XP bar off, so the vanilla XP layers draw; boss bar at the left edge, half-way down, scale 2.
        Files.writeString(config.resolve("ares_hud-client.toml"),
                "[properties.Layout_DEFAULT]\nxpBarEnabled = false\nbossBarDefaultProperties = \"0.0,0.5,2.0\"\n");
        String out = new ClientSession(gameDir).run("join", "set player.experienceLevel 5", "set player.experienceProgress 0.5",
                "boss 0.5 Wither", "item 0 minecraft:apple", "tick", "frame");
        String frame = ClientSession.section(out, "frame");
        // Vanilla: x 122, y 12, 182 wide. Placed: x 0, y about 137, about twice as wide.
        assertTrue(frame.matches("(?s).*sprite minecraft:boss_bar/purple_background 0,13\\d\\.\\d+ 3\\d\\d\\.\\d+x.*"), frame);
        assertTrue(frame.contains("sprite minecraft:hud/experience_bar_background 122,211 182x5")
                && frame.contains("sprite minecraft:hud/experience_bar_progress 122,211 91x5")
                && frame.matches("(?s).*text \"5\" \\d+,205 #ff80ff20.*"), frame);
        assertTrue(frame.matches("(?s).*text \"(Apple|item.minecraft.apple)\".*"), frame);

        // The two XP layers are moved apart by the external HUD settings; width and number follow the player.
        Files.writeString(config.resolve("ares_hud-external.json"), "{\"DEFAULT\":{\"layers\":{"
                + "\"minecraft:experience_bar\":{\"managed\":true,\"offsetY\":-40},"
                + "\"minecraft:experience_level\":{\"managed\":true,\"offsetY\":-59}}}}");
        frame = ClientSession.section(new ClientSession(gameDir).run("join", "set player.experienceLevel 23",
                "set player.experienceProgress 0.25", "frame"), "frame");
        assertTrue(frame.contains("sprite minecraft:hud/experience_bar_progress 122,171 45x5"), frame);
        assertTrue(frame.contains("text \"23\" 207,146 #ff80ff20"), frame);
    }
}
