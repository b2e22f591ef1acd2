/*
 * Central table of the texture locations drawn by the Ares HUD. Every constant is built once, at
 * class load, by create. That method prefixes the given name with textures/gui/, appends .png and
 * places the result in the ares_hud namespace.
 */
package com.tellelor.ares_hud.client.gui;

import net.minecraft.resources.ResourceLocation;

/**
 * Only static constants live here. Nothing checks that the files exist, so a missing texture shows
 * up only when something draws it.
 */
public class HudTextures {
  /**
   * Hotbar layouts: a default grid plus 1x9, vertical 1x9 and 3x3 variants, and a separate
   * selection image.
   */
  public static final ResourceLocation HOTBAR_GRID = create("hotbar_grid");
  public static final ResourceLocation HOTBAR_GRID_1X9 = create("hotbar_grid_1x9");
  public static final ResourceLocation HOTBAR_GRID_1X9_VERTICAL = create("hotbar_grid_1x9_vertical");
  public static final ResourceLocation HOTBAR_GRID_3X3 = create("hotbar_grid_3x3");
  public static final ResourceLocation HOTBAR_SELECTION = create("hotbar_selection");

  /**
   * The asset name is off_hand_slot, with an underscore that the constant name lacks.
   */
  public static final ResourceLocation OFFHAND_SLOT = create("off_hand_slot");

  /**
   * Bar backgrounds, paired by name with the foreground fills below.
   */
  public static final ResourceLocation HEALTH_BG = create("health_bg");
  public static final ResourceLocation STAMINA_BG = create("stamina_bg");
  public static final ResourceLocation ARMOR_BG = create("armor_bg");
  public static final ResourceLocation FOOD_BG = create("food_bg");

  /**
   * Fill layers; health, food and thirst also have extra layers, such as extra health, exhaustion,
   * saturation, heat and normal, each with its own file.
   */
  public static final ResourceLocation HEALTH_FG = create("health_fg");
  public static final ResourceLocation EXTRA_HEALTH_FG = create("extra_health_fg");
  public static final ResourceLocation STAMINA_FG = create("stamina_fg");
  public static final ResourceLocation ARMOR_FG = create("armor_fg");
  public static final ResourceLocation FOOD_FG = create("food_fg");
  public static final ResourceLocation EXHAUSTION_FG = create("exhaustion_fg");
  public static final ResourceLocation SATURATION_FG = create("saturation_fg");
  public static final ResourceLocation THIRST_EXHAUSTION_FG = create("thirst_exhaustion_fg");
  public static final ResourceLocation THIRST_SATURATION_FG = create("thirst_saturation_fg");
  public static final ResourceLocation THIRST_FG = create("thirst_fg");
  public static final ResourceLocation THIRST_HEAT_FG = create("thirst_heat_fg");
  public static final ResourceLocation THIRST_NORMAL_FG = create("thirst_normal_fg");
  public static final ResourceLocation XP_BASE = create("xp_base");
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

  /**
   * A second mana bar pair with a _tcr suffix, kept apart from MANA_BAR_BG and MANA_BAR_FG.
   */
  public static final ResourceLocation MANA_BAR_BG_TCR = create("mana_bar_bg_tcr");
  public static final ResourceLocation MANA_BAR_FG_TCR = create("mana_bar_fg_tcr");

  /**
   * The field name ends in DOTE while the file is flask_bg_dcnw, so look for the asset by the
   * string, not the field name.
   */
  public static final ResourceLocation FLASK_BG_DOTE = create("flask_bg_dcnw");

  public static final ResourceLocation STATUS_VALUE_BAR = create("status_value_bar");

  /**
   * Icon textures; the jump, vehicle and buff-frame images above have no icon here.
   */
  public static final ResourceLocation HEALTH_ICON = create("health_icon");
  public static final ResourceLocation ARMOR_ICON = create("armor_icon");
  public static final ResourceLocation STAMINA_ICON = create("stamina_icon");
  public static final ResourceLocation FOOD_ICON = create("food_icon");
  public static final ResourceLocation EXP_ICON = create("exp_icon");
  public static final ResourceLocation MANA_ICON = create("mana_icon");
  public static final ResourceLocation AIR_ICON = create("air_icon");
  public static final ResourceLocation THIRST_ICON = create("thirst_icon");
  public static final ResourceLocation BLOODLUST_ICON = create("bloodlust_icon");

  /**
   * Private so the class is used only through its constants.
   */
  private HudTextures() {
  }

  /**
   * Example: create("health_bg") yields ares_hud:textures/gui/health_bg.png. ResourceLocation
   * rejects characters such as upper-case letters in the path, so a bad name throws while this
   * class initialises and leaves every constant unusable.
   */
  private static ResourceLocation create(String name) {
    return ResourceLocation.fromNamespaceAndPath("ares_hud", "textures/gui/" + name + ".png");
  }
}
