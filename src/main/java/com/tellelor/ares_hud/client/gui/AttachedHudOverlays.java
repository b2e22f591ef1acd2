/*
 * Rewrites a list of named GUI layers so that listed child layers draw inside their parent layer.
 * BEFORE children draw ahead of the parent and AFTER children draw behind it. Each child's own
 * entry is removed whenever its parent is present. Two thirst overlay layers are always dropped.
 * The list passed in is replaced in place with the regrouped order.
 */
package com.tellelor.ares_hud.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

public final class AttachedHudOverlays {
    /**
     * Keys are parent layer ids and values are the children drawn before the parent; both are
     * compared as ResourceLocation.toString output.
     */
    private static final Map<String, List<String>> BEFORE = Map.of(
            "minecraft:food_level", List.of("appleskin:food_offset", "appleskin:exhaustion_level"),
            "minecraft:player_health", List.of("appleskin:health_offset")
    );

    private static final Map<String, List<String>> AFTER = Map.of(
            "minecraft:food_level", List.of("appleskin:saturation_level", "appleskin:hunger_restored"),
            "minecraft:player_health", List.of("appleskin:health_restored")
    );
    private AttachedHudOverlays() {
    }

    public static void attach(List<GuiLayerManager.NamedLayer> layers) {
        // This snapshot of every layer by id is taken before filtering, so wrappers can still
        // reach children whose entries are dropped.
        Map<String, LayeredDraw.Layer> originals = new HashMap<>();
        for (GuiLayerManager.NamedLayer layer : layers) {
            originals.put(layer.name().toString(), layer.layer());
        }

        List<GuiLayerManager.NamedLayer> grouped = new ArrayList<>();
        for (GuiLayerManager.NamedLayer layer : layers) {
            String id = layer.name().toString();
            // Drop the thirst overlays and any layer that is drawn as part of its parent layer.
            if (id.equals("thirst:exhaustion_overlay") || id.equals("thirst:saturation_overlay")
                    || isAttached(id, originals)) {
                continue;
            }
            List<String> before = BEFORE.getOrDefault(id, List.of());
            List<String> after = AFTER.getOrDefault(id, List.of());
            if (before.isEmpty() && after.isEmpty()) {
                grouped.add(layer);
                continue;
            }
            // The wrapper keeps the parent's name and list position. Children missing from the
            // snapshot are skipped silently.
            grouped.add(new GuiLayerManager.NamedLayer(layer.name(), (g, d) -> {
                for (String child : before) {
                    LayeredDraw.Layer renderer = originals.get(child);
                    if (renderer != null) {
                        renderer.render(g, d);
                    }
                }
                layer.layer().render(g, d);
                for (String child : after) {
                    LayeredDraw.Layer renderer = originals.get(child);
                    if (renderer != null) {
                        renderer.render(g, d);
                    }
                }
            }));
        }

        // The list is mutated in place, so callers must pass a modifiable list.
        layers.clear();
        layers.addAll(grouped);
    }

    /**
     * A child counts as attached only when its parent exists; for example, appleskin:health_offset
     * stays as its own layer if minecraft:player_health is absent.
     */
    private static boolean isAttached(String id, Map<String, LayeredDraw.Layer> originals) {
        for (Map<String, List<String>> groups : List.of(BEFORE, AFTER)) {
            for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
                if (originals.containsKey(entry.getKey()) && entry.getValue().contains(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
