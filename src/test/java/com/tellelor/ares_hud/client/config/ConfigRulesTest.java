/*
 * Checks the config load rules in two ways. defaultBarSlots is called directly for each
 * HotbarType, and sessions start either without ares_hud-client.toml or with an old one, after
 * which the rewritten file is read back through barSlots. In the old file, legacy thirst and armor
 * toggles become slot entries, an empty or malformed list is refilled, and Finality layouts with
 * old right-column bars are reset.
 */
package com.tellelor.ares_hud.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellelor.ares_hud.ClientSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rules of the config load: the fresh fill of the bar slots (issue 8) and the migrations of old files. */
class ConfigRulesTest {
    @TempDir
    Path gameDir;

    /** The barSlotAssignments line of each [properties.Layout_TYPE] table, in file order. */
    private static List<String> barSlots(String toml) {
        // The lazy [^\[]*? cannot cross a '[', so each key is paired with the table header just
        // before it, and a table without the key yields no entry. For example,
        // [properties.Layout_DEFAULT] followed by barSlotAssignments = "A,B" gives DEFAULT=A,B.
        Matcher m = Pattern.compile("\\[properties\\.Layout_(\\w+)\\][^\\[]*?barSlotAssignments = \"([^\"]*)\"").matcher(toml);
        return m.results().map(r -> r.group(1) + "=" + r.group(2)).toList();
    }

    @Test
    void defaultBarSlotsFillEverySlotForEveryType() {
        for (HotbarType type : HotbarType.values()) {
            BarType[] slots = LayoutConfigData.defaultBarSlots(type);
            // One entry for each BarSlot, which is eight going by the DEFAULT list below.
            assertEquals(BarSlot.values().length, slots.length, type.name());
            assertFalse(Arrays.asList(slots).contains(null), type + " " + Arrays.toString(slots));
            // Both extra slots start empty for every hotbar type.
            assertEquals(BarType.EMPTY, slots[BarSlot.EXTRA_SLOT_1.ordinal()], type.name());
            assertEquals(BarType.EMPTY, slots[BarSlot.EXTRA_SLOT_2.ordinal()], type.name());
        }
        assertEquals(List.of(BarType.EMPTY, BarType.EMPTY, BarType.HEALTH, BarType.FOOD, BarType.STAMINA, BarType.ARMOR,
                BarType.EMPTY, BarType.EMPTY), Arrays.asList(LayoutConfigData.defaultBarSlots(HotbarType.DEFAULT)));
    }

    @Test
    void startWithoutConfigFileLoadsWritesEveryLayoutAndDrawsTheHud() throws Exception {
        // No config is written beforehand, so the load has to create the file.
        String out = new ClientSession(gameDir).run("join", "frame");
        assertTrue(out.contains("[config] ares_hud-client.toml loaded"), out);
        List<String> slots = barSlots(Files.readString(gameDir.resolve("config/ares_hud-client.toml")));
        // The written file has one barSlotAssignments line for each HotbarType.
        assertEquals(HotbarType.values().length, slots.size(), slots.toString());
        // Each list has eight comma-separated names and ends with the two empty extra slots.
        for (String line : slots) assertTrue(line.matches("\\w+=(\\w+,){7}\\w+") && line.endsWith(",EMPTY,EMPTY"), line);
        // The hotbar grid texture shows that the HUD drew using the freshly written config.
        assertTrue(ClientSession.section(out, "frame").contains("blit ares_hud:textures/gui/hotbar_grid.png"), out);
    }

    @Test
    void oldConfigFilesAreMigratedOnLoad() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config"));
        // Four old tables: an empty list with legacy toggles, a short list holding an unknown bar
        // name, and two Finality lists that use a right-column slot.
        Files.writeString(config.resolve("ares_hud-client.toml"), """
                [properties.Layout_HOTBAR_1X9]
                barSlotAssignments = ""
                thirstBarMode = "LEGACY"
                thirstBarEnabled = true
                standaloneArmorBarEnabled = true
                [properties.Layout_HOTBAR_3X3]
                barSlotAssignments = "HEALTH,NO_SUCH_BAR"
                thirstBarMode = "LEGACY"
                [properties.Layout_FINALITY_1]
                barSlotAssignments = "HEALTH,FOOD,EMPTY,EMPTY,EMPTY,EMPTY,EMPTY,EMPTY"
                [properties.Layout_FINALITY_2]
                barSlotAssignments = "STAMINA_EPIC_FIGHT,EXPERIENCE,HEALTH,FOOD,MANA,EMPTY,EMPTY,EMPTY"
                """);
        String out = new ClientSession(gameDir).run("join", "frame");
        assertTrue(out.contains("[config] ares_hud-client.toml loaded"), out);
        String toml = Files.readString(config.resolve("ares_hud-client.toml"));
        List<String> slots = barSlots(toml);
        // Legacy toggles: standalone armor top-left and mana bottom-right, the standalone thirst bar top-right (then MERGED).
        assertTrue(slots.contains("HOTBAR_1X9=ARMOR,THIRST,HEALTH,FOOD,STAMINA,MANA,EMPTY,EMPTY"), slots.toString());
        // A list that is too short and names an unknown bar is replaced by the default fill.
        assertTrue(slots.contains("HOTBAR_3X3=EMPTY,EMPTY,HEALTH,FOOD,STAMINA,ARMOR,EMPTY,EMPTY"), slots.toString());
        // Old Finality layouts with right-column bars go back to the Finality defaults.
        assertTrue(slots.contains("FINALITY_1=MANA,EMPTY,HEALTH,EMPTY,STAMINA_EPIC_FIGHT,EMPTY,EMPTY,EMPTY"), slots.toString());
        assertTrue(slots.contains("FINALITY_2=STAMINA_EPIC_FIGHT,EXPERIENCE,HEALTH,EMPTY,MANA,EMPTY,EMPTY,EMPTY"), slots.toString());
        // No table keeps the LEGACY or STANDALONE thirst mode after migration.
        assertFalse(toml.contains("thirstBarMode = \"LEGACY\"") || toml.contains("thirstBarMode = \"STANDALONE\""), toml);
    }
}
