package com.tellelor.ares_hud.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {

    /**
     * Ids without a namespace fall into the "minecraft" namespace.
     */
    public static final ResourceLocation HOTBAR = new ResourceLocation("hotbar");
    public static final ResourceLocation PLAYER_HEALTH = new ResourceLocation("player_health");
    public static final ResourceLocation VEHICLE_HEALTH = new ResourceLocation("vehicle_health");
    public static final ResourceLocation FOOD_LEVEL = new ResourceLocation("food_level");
    public static final ResourceLocation JUMP_METER = new ResourceLocation("jump_meter");
    public static final ResourceLocation EFFECTS = new ResourceLocation("effects");
    public static final ResourceLocation ARMOR_LEVEL = new ResourceLocation("armor_level");
    public static final ResourceLocation AIR_LEVEL = new ResourceLocation("air_level");
    public static final ResourceLocation EXPERIENCE_BAR = new ResourceLocation("experience_bar");
    public static final ResourceLocation EXPERIENCE_LEVEL = new ResourceLocation("experience_level");
    public static final ResourceLocation SELECTED_ITEM_NAME = new ResourceLocation("selected_item_name");

    private VanillaGuiLayers() {}

    /**
     * Maps alternate overlay names onto one layer id so both naming schemes compare equal. Ids
     * outside "minecraft" come back unchanged, apart from the stamina special case.
     */
    public static ResourceLocation canonical(ResourceLocation id) {
        // This check comes before the namespace check because this id is in the ares_hud
        // namespace.
        if (id.toString().equals("ares_hud:peak_stamina")) {
            return new ResourceLocation("peakstamina", "stamina");
        }
        if (!id.m_135827_().equals("minecraft")) {
            return id;
        }

        // Map alternate vanilla overlay names to their layer ids
        return switch (id.m_135815_()) {
            case "mount_health" -> VEHICLE_HEALTH;
            case "jump_bar" -> JUMP_METER;
            case "potion_icons" -> EFFECTS;
            case "item_name" -> SELECTED_ITEM_NAME;
            // Names without a constant get a new instance on every call, so compare results with
            // equals, not identity.
            case "boss_event_progress" -> new ResourceLocation("boss_overlay");
            case "sleep_fade" -> new ResourceLocation("sleep_overlay");
            case "debug_text", "fps_graph" -> new ResourceLocation("debug_overlay");
            case "record_overlay" -> new ResourceLocation("overlay_message");
            case "title_text" -> new ResourceLocation("title");
            case "subtitles" -> new ResourceLocation("subtitle_overlay");
            case "scoreboard" -> new ResourceLocation("scoreboard_sidebar");
            case "chat_panel" -> new ResourceLocation("chat");
            case "player_list" -> new ResourceLocation("tab_list");
            // Unknown vanilla names pass through as they are.
            default -> id;
        };
    }
}
