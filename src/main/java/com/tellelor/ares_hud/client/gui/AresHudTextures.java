/*
 * Holds the texture locations used by the HUD. Nearly all are built by create, which puts them in
 * the ares_hud namespace under textures/gui with a .png extension. verticalVariant maps any
 * texture to a sibling location with a _vflip suffix and caches the result, so each source path is
 * built only once. Callers pick a base constant and pass it through verticalVariant when the
 * layout is vertically flipped.
 */
package com.tellelor.ares_hud.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AresHudTextures {
    /**
     * Maps each source texture to its derived _vflip location. It is filled lazily by
     * verticalVariant and never cleared, and it is a plain HashMap with no synchronization.
     */
    private static final Map<ResourceLocation, ResourceLocation> VERTICAL_FLIPPED_TEXTURES = new HashMap<>();
    /**
     * Each constant resolves through create; for example, HOTBAR_GRID becomes
     * ares_hud:textures/gui/hotbar_grid.png.
     */
    public static final ResourceLocation HOTBAR_GRID = create("hotbar_grid");
    public static final ResourceLocation HOTBAR_GRID_1X9 = create("hotbar_grid_1x9");
    public static final ResourceLocation HOTBAR_GRID_1X9_VERTICAL = create("hotbar_grid_1x9_vertical");
    public static final ResourceLocation HOTBAR_GRID_3X3 = create("hotbar_grid_3x3");
    public static final ResourceLocation HOTBAR_SELECTION = create("hotbar_selection");
    public static final ResourceLocation OFFHAND_SLOT = create("off_hand_slot");
    /**
     * Bar textures come as background and foreground pairs, with BG drawn behind and FG as the
     * fill, each a separate file resolved the same way.
     */
    public static final ResourceLocation HEALTH_BG = create("health_bg");
    public static final ResourceLocation STAMINA_BG = create("stamina_bg");
    public static final ResourceLocation ARMOR_BG = create("armor_bg");
    public static final ResourceLocation ARMOR_BG_LEFT = create("armor_bg_left");
    public static final ResourceLocation FOOD_BG = create("food_bg");
    public static final ResourceLocation THIRST_BG = create("thirst_bg");
    public static final ResourceLocation HEALTH_FG = create("health_fg");
    public static final ResourceLocation EXTRA_HEALTH_FG = create("extra_health_fg");
    public static final ResourceLocation STAMINA_FG = create("stamina_fg");
    public static final ResourceLocation TIME_BAR_FG = create("time_bar_fg");
    public static final ResourceLocation TIME_POINTER = create("time_pointer");
    public static final ResourceLocation ARMOR_FG = create("armor_fg");
    public static final ResourceLocation ARMOR_FG_LEFT = create("armor_fg_left");
    public static final ResourceLocation FOOD_FG = create("food_fg");
    public static final ResourceLocation EXHAUSTION_FG = create("exhaustion_fg");
    public static final ResourceLocation SATURATION_FG = create("saturation_fg");
    public static final ResourceLocation THIRST_EXHAUSTION_FG = create("thirst_exhaustion_fg");
    public static final ResourceLocation THIRST_SATURATION_FG = create("thirst_saturation_fg");
    public static final ResourceLocation THIRST_FG = create("thirst_fg");
    public static final ResourceLocation THIRST_HEAT_FG = create("thirst_heat_fg");
    public static final ResourceLocation THIRST_NORMAL_FG = create("thirst_normal_fg");
    /**
     * These _flipped textures are distinct files with their own names, separate from the _vflip
     * paths that verticalVariant derives: thirst_fg_flipped.png is not the same as
     * thirst_fg_vflip.png.
     */
    public static final ResourceLocation THIRST_EXHAUSTION_FG_FLIPPED = create("thirst_exhaustion_fg_flipped");
    public static final ResourceLocation THIRST_SATURATION_FG_FLIPPED = create("thirst_saturation_fg_flipped");
    public static final ResourceLocation THIRST_FG_FLIPPED = create("thirst_fg_flipped");
    public static final ResourceLocation THIRST_HEAT_FG_FLIPPED = create("thirst_heat_fg_flipped");
    public static final ResourceLocation THIRST_NORMAL_FG_FLIPPED = create("thirst_normal_fg_flipped");
    public static final ResourceLocation XP_BASE = create("xp_base");
    public static final ResourceLocation ASCENSION = create("ascension");
    public static final ResourceLocation XP_FILL = create("xp_fill");
    public static final ResourceLocation BUFF_FRAME_NEGATIVE = create("buff_frame_negative");
    public static final ResourceLocation BUFF_FRAME_POSITIVE = create("buff_frame_positive");
    public static final ResourceLocation JUMP_BAR_BG = create("jump_bar_bg");
    public static final ResourceLocation JUMP_BAR_FG = create("jump_bar_fg");
    public static final ResourceLocation AIR_BAR_BG = create("air_bar_bg");
    public static final ResourceLocation AIR_BAR_FG = create("air_bar_fg");
    public static final ResourceLocation VEHICLE_HEALTH_BG = create("vehicle_health_bg");
    public static final ResourceLocation VEHICLE_HEALTH_FG = create("vehicle_health_fg");
    public static final ResourceLocation MANA_BAR_BG = create("mana_bar_bg");
    public static final ResourceLocation MANA_BAR_FG = create("mana_bar_fg");
    public static final ResourceLocation BLOODLUST_BAR_BG = create("bloodlust_bar_bg");
    public static final ResourceLocation BLOODLUST_BAR_FG = create("bloodlust_bar_fg");
    public static final ResourceLocation MANA_BAR_BG_TCR = create("mana_bar_bg_tcr");
    public static final ResourceLocation MANA_BAR_FG_TCR = create("mana_bar_fg_tcr");
    /**
     * The file loaded here is flask_bg_dcnw.png; the constant name and the file name differ.
     */
    public static final ResourceLocation FLASK_BG_DOTE = create("flask_bg_dcnw");
    public static final ResourceLocation STATUS_VALUE_BAR = create("status_value_bar");
    /**
     * The _right and _left suffixed textures are independent files; nothing in this class derives
     * one from another.
     */
    public static final ResourceLocation HEALTH_BG_RIGHT = create("health_bg_right");
    public static final ResourceLocation HEALTH_FG_RIGHT = create("health_fg_right");
    public static final ResourceLocation EXTRA_HEALTH_FG_RIGHT = create("extra_health_fg_right");
    public static final ResourceLocation STAMINA_BG_RIGHT = create("stamina_bg_right");
    public static final ResourceLocation STAMINA_FG_RIGHT = create("stamina_fg_right");
    public static final ResourceLocation TIME_BAR_FG_RIGHT = create("time_bar_fg_right");
    public static final ResourceLocation FOOD_BG_LEFT = create("food_bg_left");
    public static final ResourceLocation FOOD_FG_LEFT = create("food_fg_left");
    public static final ResourceLocation EXHAUSTION_FG_LEFT = create("exhaustion_fg_left");
    public static final ResourceLocation SATURATION_FG_LEFT = create("saturation_fg_left");
    public static final ResourceLocation THIRST_BG_LEFT = create("thirst_bg_left");
    public static final ResourceLocation THIRST_NORMAL_FG_LEFT = create("thirst_normal_fg_left");
    public static final ResourceLocation THIRST_FG_LEFT = create("thirst_fg_left");
    public static final ResourceLocation THIRST_HEAT_FG_LEFT = create("thirst_heat_fg_left");
    public static final ResourceLocation THIRST_EXHAUSTION_FG_LEFT = create("thirst_exhaustion_fg_left");
    public static final ResourceLocation THIRST_SATURATION_FG_LEFT = create("thirst_saturation_fg_left");
    public static final ResourceLocation THIRST_NORMAL_FG_FLIPPED_LEFT = create("thirst_normal_fg_flipped_left");
    public static final ResourceLocation THIRST_FG_FLIPPED_LEFT = create("thirst_fg_flipped_left");
    public static final ResourceLocation THIRST_HEAT_FG_FLIPPED_LEFT = create("thirst_heat_fg_flipped_left");
    public static final ResourceLocation THIRST_EXHAUSTION_FG_FLIPPED_LEFT = create("thirst_exhaustion_fg_flipped_left");
    public static final ResourceLocation THIRST_SATURATION_FG_FLIPPED_LEFT = create("thirst_saturation_fg_flipped_left");
    public static final ResourceLocation MANA_BAR_BG_LEFT = create("mana_bar_bg_left");
    public static final ResourceLocation MANA_BAR_FG_LEFT = create("mana_bar_fg_left");
    public static final ResourceLocation MANA_BAR_BG_TCR_LEFT = create("mana_bar_bg_tcr_left");
    public static final ResourceLocation MANA_BAR_FG_TCR_LEFT = create("mana_bar_fg_tcr_left");
    public static final ResourceLocation BLOODLUST_BAR_BG_LEFT = create("bloodlust_bar_bg_left");
    public static final ResourceLocation BLOODLUST_BAR_FG_LEFT = create("bloodlust_bar_fg_left");
    public static final ResourceLocation AIR_BAR_BG_LEFT = create("air_bar_bg_left");
    public static final ResourceLocation AIR_BAR_FG_LEFT = create("air_bar_fg_left");
    /**
     * Icon textures follow the same create path pattern as the bar textures.
     */
    public static final ResourceLocation HEALTH_ICON = create("health_icon");
    public static final ResourceLocation ARMOR_ICON = create("armor_icon");
    public static final ResourceLocation STAMINA_ICON = create("stamina_icon");
    public static final ResourceLocation TIME_ICON = create("time_icon");
    public static final ResourceLocation FOOD_ICON = create("food_icon");
    public static final ResourceLocation EXP_ICON = create("exp_icon");
    public static final ResourceLocation MANA_ICON = create("mana_icon");
    public static final ResourceLocation AIR_ICON = create("air_icon");
    public static final ResourceLocation THIRST_ICON = create("thirst_icon");
    public static final ResourceLocation BLOODLUST_ICON = create("bloodlust_icon");
    /**
     * This location is built directly rather than through create, because it lives in the
     * vampirism namespace and its path does not follow the textures/gui/<name>.png pattern.
     */
    public static final ResourceLocation VAMPIRISM_BLOOD_ICON =
            ResourceLocation.fromNamespaceAndPath("vampirism", "textures/gui/sprites/blood_bar/full.png");
    public static final ResourceLocation KNIGHT_ARTORIAS = create("knight_artorias");
    public static final ResourceLocation SCARLET_TREEKING = create("scarlet_treeking");

    private AresHudTextures() {
    }

    /**
     * Turns a bare name into a full location; for example, "xp_fill" becomes
     * ares_hud:textures/gui/xp_fill.png.
     */
    private static ResourceLocation create(String name) {
        return ResourceLocation.fromNamespaceAndPath("ares_hud", "textures/gui/" + name + ".png");
    }

    /**
     * Returns the texture unchanged when no flip is requested or the texture is null. The null
     * check comes before the cache lookup, because the mapping function would fail calling getPath
     * on null. Otherwise it returns the cached _vflip sibling, keeping the original namespace.
     */
    public static ResourceLocation verticalVariant(ResourceLocation texture, boolean verticalFlipped) {
        if (!verticalFlipped || texture == null) {
            return texture;
        }
        return VERTICAL_FLIPPED_TEXTURES.computeIfAbsent(texture, source -> {
            String path = source.getPath();
            // lastIndexOf inserts the suffix before the last ".png". For example,
            // textures/gui/health_fg.png becomes textures/gui/health_fg_vflip.png, and a path
            // without ".png", such as foo, becomes foo_vflip.
            int extensionIndex = path.lastIndexOf(".png");
            String flippedPath = extensionIndex >= 0
                    ? path.substring(0, extensionIndex) + "_vflip" + path.substring(extensionIndex)
                    : path + "_vflip";
            return ResourceLocation.fromNamespaceAndPath(source.getNamespace(), flippedPath);
        });
    }

}
