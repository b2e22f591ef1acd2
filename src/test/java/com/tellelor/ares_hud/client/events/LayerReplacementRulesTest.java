/*
 * Tests AresHudEvents.shouldReplaceLayer, which decides whether a GUI layer is drawn by the mod
 * instead of vanilla for a given HotbarType. The rules read HudConfig values, so a @BeforeAll
 * registers HudConfig.SPEC on a ModContainer and has ConfigTracker load the client config from a
 * temporary folder. One test checks the default config: the listed vanilla layers are replaced,
 * other layers are kept, and the Finality types keep some vanilla bars. The other test flips
 * HudConfig toggles and an ExternalHudConfig hidden flag. It puts them back in a finally block
 * because that state is static and shared with every test in the JVM.
 */
package com.tellelor.ares_hud.client.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.BuffHudLayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The branches of AresHudEvents.shouldReplaceLayer, on the config loaded in this JVM. */
class LayerReplacementRulesTest {
    /**
     * These are the vanilla layers expected to be replaced under HotbarType.DEFAULT with the
     * default config.
     */
    private static final List<ResourceLocation> REPLACED = List.of(VanillaGuiLayers.HOTBAR, VanillaGuiLayers.PLAYER_HEALTH,
            VanillaGuiLayers.VEHICLE_HEALTH, VanillaGuiLayers.FOOD_LEVEL, VanillaGuiLayers.JUMP_METER, VanillaGuiLayers.EFFECTS,
            VanillaGuiLayers.ARMOR_LEVEL, VanillaGuiLayers.AIR_LEVEL, VanillaGuiLayers.EXPERIENCE_BAR,
            VanillaGuiLayers.EXPERIENCE_LEVEL, VanillaGuiLayers.SELECTED_ITEM_NAME);

    /** Loads the mod's client config from a fresh folder as NeoForge does (once per JVM). */
    @BeforeAll
    static void loadConfig() throws Exception {
        // The method returns early when another test class has already loaded the config in this
        // JVM.
        if (HudConfig.isConfigLoaded()) return;
        Path dir = Files.createTempDirectory("ares-rules");
        FMLPaths.loadAbsolutePaths(dir);
        // A new event bus with HudConfig's load and reload listeners lets HudConfig receive the
        // config events that loadConfigs fires below.
        IEventBus bus = BusBuilder.builder().build();
        bus.addListener(HudConfig::onLoad);
        bus.addListener(HudConfig::onReload);
        new ModContainer("ares_hud", bus).registerConfig(ModConfig.Type.CLIENT, HudConfig.SPEC);
        // This reads the client config from the fresh config folder; the assertion after it checks
        // that HudConfig saw the load.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, dir.resolve("config"));
        assertTrue(HudConfig.isConfigLoaded());
    }

    /**
     * This helper parses a text id, so the tests can name both vanilla layers and other mods'
     * layers as plain strings.
     */
    private static boolean replaced(String id, HotbarType type) {
        return AresHudEvents.shouldReplaceLayer(ResourceLocation.parse(id), type);
    }

    @Test
    void defaultsReplaceTheVanillaBarsAndKeepTheRest() {
        for (ResourceLocation id : REPLACED) {
            assertTrue(AresHudEvents.shouldReplaceLayer(id, HotbarType.DEFAULT), id.toString());
        }
        // None of these are in REPLACED: chat, boss bar, crosshair, and the layers of other mods
        // all stay as they are.
        for (String id : List.of("minecraft:chat", "minecraft:boss_overlay", "minecraft:crosshair", "othermod:hud",
                "epicfight:stamina_bar", "feathers:feathers", "paraglider:stamina_wheel", "thirst:thirst_level")) {
            assertFalse(replaced(id, HotbarType.DEFAULT), id);
        }
        // Finality keeps vanilla vehicle health and jump, and food, which no Finality slot shows.
        assertTrue(replaced("minecraft:player_health", HotbarType.FINALITY_1));
        // Vehicle health stays vanilla under FINALITY_1, even though player health on the line
        // above is replaced.
        assertFalse(replaced("minecraft:vehicle_health", HotbarType.FINALITY_1));
        assertFalse(replaced("minecraft:jump_meter", HotbarType.FINALITY_2));
        // Food stays vanilla under FINALITY_2 as well.
        assertFalse(replaced("minecraft:food_level", HotbarType.FINALITY_2));
    }

    @Test
    void togglesDecideEachLayer() {
        // The test changes HOTBAR_3X3 only, and the finally block undoes every change.
        HotbarType t = HotbarType.HOTBAR_3X3;
        try {
            HudConfig.setHotbarEnabled(t, false);
            HudConfig.setXpBarEnabled(t, false);
            // With the MIDDLE_RIGHT slot set to EMPTY, the food layer further down is no longer
            // replaced.
            HudConfig.setBarSlot(t, BarSlot.MIDDLE_RIGHT, BarType.EMPTY);
            assertFalse(replaced("minecraft:hotbar", t));
            assertFalse(replaced("minecraft:experience_bar", t));
            assertFalse(replaced("minecraft:experience_level", t));
            assertFalse(replaced("minecraft:selected_item_name", t));
            assertFalse(replaced("minecraft:food_level", t));
            // Player health is still replaced, because none of the changes above touch the health
            // bar.
            assertTrue(replaced("minecraft:player_health", t));
            // Effects stay vanilla once one buff group is hidden.
            assertTrue(replaced("minecraft:effects", t));
            // The entry from get() is changed in place; once this buff group is hidden, the
            // effects layer is no longer replaced.
            ExternalHudConfig.get(t, BuffHudLayer.key(t, true)).hidden = true;
            assertFalse(replaced("minecraft:effects", t));
            // The flag is cleared right away so that the centre-HUD checks below test only that
            // one toggle.
            ExternalHudConfig.get(t, BuffHudLayer.key(t, true)).hidden = false;
            // Without the centre HUD no bar, air, jump or effects layer is replaced.
            HudConfig.setCenterHudEnabled(t, false);
            // All six of these layers were replaced before the centre HUD was switched off.
            for (String id : List.of("player_health", "vehicle_health", "armor_level", "air_level", "jump_meter", "effects")) {
                assertFalse(replaced("minecraft:" + id, t), id);
            }
        } finally {
            HudConfig.setHotbarEnabled(t, true);
            HudConfig.setXpBarEnabled(t, true);
            HudConfig.setCenterHudEnabled(t, true);
            HudConfig.setBarSlot(t, BarSlot.MIDDLE_RIGHT, BarType.FOOD);
        }
        // This line runs after the finally block and checks that the restore gave MIDDLE_RIGHT its
        // FOOD bar back for later tests.
        assertEquals(BarType.FOOD, HudConfig.getEffectiveBarType(t, BarSlot.MIDDLE_RIGHT));
    }
}
