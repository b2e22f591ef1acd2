/*
 * Defines ids for vanilla HUD layers in the default minecraft namespace, and turns alternate layer
 * ids into one canonical id. canonical first handles one fixed ares_hud id, then returns any other
 * non-minecraft id unchanged. For minecraft ids it maps known alternate paths to their layer id
 * and returns the input when no path matches.
 */
package com.tellelor.ares_hud.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {

    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");
    public static final ResourceLocation PLAYER_HEALTH = ResourceLocation.withDefaultNamespace("player_health");
    public static final ResourceLocation VEHICLE_HEALTH = ResourceLocation.withDefaultNamespace("vehicle_health");
    public static final ResourceLocation FOOD_LEVEL = ResourceLocation.withDefaultNamespace("food_level");
    public static final ResourceLocation JUMP_METER = ResourceLocation.withDefaultNamespace("jump_meter");
    public static final ResourceLocation EFFECTS = ResourceLocation.withDefaultNamespace("effects");
    public static final ResourceLocation ARMOR_LEVEL = ResourceLocation.withDefaultNamespace("armor_level");
    public static final ResourceLocation AIR_LEVEL = ResourceLocation.withDefaultNamespace("air_level");
    public static final ResourceLocation EXPERIENCE_BAR = ResourceLocation.withDefaultNamespace("experience_bar");
    public static final ResourceLocation EXPERIENCE_LEVEL = ResourceLocation.withDefaultNamespace("experience_level");
    public static final ResourceLocation SELECTED_ITEM_NAME = ResourceLocation.withDefaultNamespace("selected_item_name");

    /**
     * The private constructor means the class only holds constants and static helpers.
     */
    private VanillaGuiLayers() {}

    public static ResourceLocation canonical(ResourceLocation id) {
        // This compares the full namespace:path string, so ares_hud:peak_stamina becomes
        // peakstamina:stamina. The check must come before the namespace test below, which would
        // otherwise return this id unchanged.
        if (id.toString().equals("ares_hud:peak_stamina")) {
            return ResourceLocation.fromNamespaceAndPath("peakstamina", "stamina");
        }
        // Ids from other namespaces are never renamed by the path table.
        if (!id.getNamespace().equals("minecraft")) {
            return id;
        }

        // Map alternate vanilla overlay names to their layer ids
        return switch (id.getPath()) {
            case "mount_health" -> VEHICLE_HEALTH;
            case "jump_bar" -> JUMP_METER;
            case "potion_icons" -> EFFECTS;
            case "item_name" -> SELECTED_ITEM_NAME;
            // Targets outside the constants are built fresh on each call, so compare results with
            // equals rather than identity.
            case "boss_event_progress" -> ResourceLocation.withDefaultNamespace("boss_overlay");
            case "sleep_fade" -> ResourceLocation.withDefaultNamespace("sleep_overlay");
            // Both alternate names fold into debug_overlay, so callers treat them as one layer.
            case "debug_text", "fps_graph" -> ResourceLocation.withDefaultNamespace("debug_overlay");
            case "record_overlay" -> ResourceLocation.withDefaultNamespace("overlay_message");
            case "title_text" -> ResourceLocation.withDefaultNamespace("title");
            case "subtitles" -> ResourceLocation.withDefaultNamespace("subtitle_overlay");
            case "scoreboard" -> ResourceLocation.withDefaultNamespace("scoreboard_sidebar");
            case "chat_panel" -> ResourceLocation.withDefaultNamespace("chat");
            case "player_list" -> ResourceLocation.withDefaultNamespace("tab_list");
            // Unmatched paths come back unchanged, and no target path is itself a case key, so
            // calling canonical on a result returns it unchanged.
            default -> id;
        };
    }
}
