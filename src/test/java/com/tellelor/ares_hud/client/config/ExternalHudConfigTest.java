/*
 * Tests the JSON store behind ExternalHudConfig by writing its file into a temporary game folder
 * and reading it back through the public getters. Before each test, freshStore points FMLPaths at
 * that folder. It then uses reflection to clear the static loaded flag, allow saving again and
 * empty the STORES map, so the next get() reads the file from disk. One test checks that
 * out-of-range values are clamped on load and that edits survive a save and a reload. The other
 * checks that a malformed file turns saving off and is left byte for byte as it was.
 */
package com.tellelor.ares_hud.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * config/ares_hud-external.json: read on first use with each entry sanitized, written back by
 * save(), and never written over after a file that failed to load. (ExternalHudCapture.measure
 * needs a GL context; ExternalLayersJobTest checks it in the client.)
 */
class ExternalHudConfigTest {
    /**
     * JUnit makes a new empty directory for each test, so no config file carries over from one
     * test to the next.
     */
    @TempDir
    Path gameDir;
    private Path file;

    @BeforeEach
    void freshStore() throws Exception {
        // The tests then expect the store file at config/ares_hud-external.json beneath this
        // folder, as resolved on the next line.
        FMLPaths.loadAbsolutePaths(gameDir);
        file = gameDir.resolve("config/ares_hud-external.json");
        // The config folder is created here so that Files.writeString in each test has a parent
        // directory to write into.
        Files.createDirectories(file.getParent());
        set("loaded", false);
        set("saveAllowed", true);
        ((Map<?, ?>) field("STORES").get(null)).clear();
    }

    @Test
    void loadsSanitizesAndSaves() throws Exception {
        // This file holds out-of-range numbers and a top-level key, NO_SUCH_TYPE, that matches no
        // HotbarType; the assertions below expect the rest of the file to load anyway.
        Files.writeString(file, """
                {"DEFAULT": {"layers": {"feathers:feathers": {"managed": true, "hidden": true, "offsetX": 99999,
                  "scale": 9, "bounds": {"x": 0.5, "y": 0.25, "width": 0.1, "height": 0.05}}},
                  "displays": {"ares_hud:center": {"mode": "DYNAMIC", "holdTicks": 40}}},
                 "NO_SUCH_TYPE": {}}
                """);
        ExternalHudConfig.Entry entry = ExternalHudConfig.get(HotbarType.DEFAULT, "feathers:feathers");
        assertTrue(entry.managed && entry.hidden);
        // An offsetX of 99999 is read back as 32768, and on the next line a scale of 9 is read
        // back as 5, so both values are clamped while the file loads.
        assertEquals(32_768F, entry.offsetX);
        assertEquals(5F, entry.scale);
        assertEquals(new ExternalHudConfig.Bounds(0.5F, 0.25F, 0.1F, 0.05F), entry.bounds);
        assertEquals(40, ExternalHudConfig.displays(HotbarType.DEFAULT).get("ares_hud:center").holdTicks);
        assertFalse(ExternalHudConfig.get(HotbarType.HOTBAR_3X3, "x:y").managed);   // unknown ids start from the defaults

        // The test changes the entry that get() returned and never passes it to save(); the reload
        // below finding 12 shows that save() writes this same object.
        entry.offsetY = 12F;
        // After the reload, the reset id has null bounds, even though minecraft:chat never
        // appeared in the file.
        ExternalHudConfig.reset(HotbarType.DEFAULT, "minecraft:chat");
        assertTrue(ExternalHudConfig.save());
        set("loaded", false);
        ((Map<?, ?>) field("STORES").get(null)).clear();
        // Clearing loaded and STORES above repeats the reset from freshStore, so this get()
        // rereads the saved file instead of returning the cached entry.
        assertEquals(12F, ExternalHudConfig.get(HotbarType.DEFAULT, "feathers:feathers").offsetY);
        assertNull(ExternalHudConfig.get(HotbarType.DEFAULT, "minecraft:chat").bounds);
    }

    @Test
    void brokenFileIsNeverWrittenOver() throws Exception {
        // This is truncated JSON: the layers array is opened and never closed.
        Files.writeString(file, "{\"DEFAULT\": {\"layers\": [");
        // No get() has run yet, yet canSave() already reports false, so asking it is enough to
        // find out that the file could not be read.
        assertFalse(ExternalHudConfig.canSave());
        assertFalse(ExternalHudConfig.get(HotbarType.DEFAULT, "feathers:feathers").managed);
        assertTrue(ExternalHudConfig.save());   // nothing to write is not a failed write
        // An exact string match proves that the save above left the broken file untouched.
        assertEquals("{\"DEFAULT\": {\"layers\": [", Files.readString(file));
    }

    /**
     * The fields are private and static, so access is opened first and the callers pass null as
     * the receiver.
     */
    private static Field field(String name) throws Exception {
        Field field = ExternalHudConfig.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(String name, boolean value) throws Exception {
        field(name).setBoolean(null, value);
    }
}
