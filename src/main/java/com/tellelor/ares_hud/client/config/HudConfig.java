/*
 * Holds the Ares HUD client settings. A NeoForge ModConfigSpec is built once in the static
 * initializer. On load or reload, its values are copied into public static mirror fields and into
 * one LayoutConfigData per HotbarType, and save() writes them back before flushing the file.
 * Renderers and the editor read positions through getters that turn a layout's stored relative
 * bounds into absolute HudProperties for the current screen. Bar-slot resolvers map each
 * configured BarType onto what the detected compat mods can supply. Loading, migration, global
 * copying and preset initialization must run in the order loadConfig fixes.
 */
package com.tellelor.ares_hud.client.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellelor.ares_hud.client.gui.DynamicHudController;
import com.tellelor.ares_hud.client.gui.FinalityHudRenderer;
import com.tellelor.ares_hud.client.gui.HudDisplayController;
import com.tellelor.ares_hud.client.gui.HudDisplayRegistry;
import com.tellelor.ares_hud.client.gui.HudState;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.ArsNSpellsCompat;
import com.tellelor.ares_hud.compat.SymbioteCompat;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.EnumValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Listens on the mod event bus so onLoad and onReload receive ModConfigEvents. Both handlers
 * compare the event's spec with SPEC by identity, so events for any other config are ignored.
 */
@EventBusSubscriber(modid = "ares_hud", bus = EventBusSubscriber.Bus.MOD)
public class HudConfig {

    /**
     * Fixed layout measurements, given either in unscaled GUI pixels or as item scale factors.
     * Unlike the BUFF_* fields further down, these are final and never come from the config file.
     */
    public static final int HOTBAR_SLOT_SIZE = 20;
    public static final float HOTBAR_ITEM_SCALE = 0.8f;
    public static final int OFFHAND_SLOT_SIZE_UNSCALED = 22;
    public static final float OFFHAND_ITEM_SCALE = 0.8f;
    public static final float STATUS_SCALE_UNSCALED = 1.0f;
    public static final float XP_LEVEL_TEXT_SCALE = 0.85f;
    public static final int XP_ICON_BASE_SIZE_UNSCALED = 24;

    /**
     * Boss bar size before scaling. The stored boss bar bounds hold only a relative position and a
     * scale, not a size.
     */
    public static final int BOSS_BAR_UNSCALED_WIDTH = 182;
    public static final int BOSS_BAR_UNSCALED_HEIGHT = 19;
    /**
     * Target center-HUD scales for the two finality layouts. getDefaultCenterHudBounds divides
     * them by a fixed factor before storing them as a base scale.
     */
    private static final float FINALITY_1_DEFAULT_CENTER_SCALE = 1.30f;
    private static final float FINALITY_2_DEFAULT_CENTER_SCALE = 1.40f;

    public static final float ANIMATION_SMOOTHING_FACTOR_INCREASE = 0.1f;
    public static final float ANIMATION_SMOOTHING_FACTOR_DECREASE = 0.075f;
    public static final long HEALTH_FLASH_DURATION_MS = 350;
    public static final float HEALTH_FLASH_BRIGHTNESS_FACTOR = 0.9f;
    public static final int BUFF_ICON_TEXTURE_SIZE = 12;
    public static final int BUFF_FRAME_TEXTURE_SIZE = 24;
    public static final int BUFF_FLASH_DURATION_TICKS = 100;
    /**
     * Mutable buff-bar settings. loadConfig overwrites them from Global_Buff_Settings,
     * resetAllToFactoryDefaults restores the defaults the spec declares, and save() writes them
     * back. The initializers only matter before the first load.
     */
    public static float BUFF_FRAME_SCALE_FACTOR = 0.5f;
    /**
     * Derived, not configured: (int)(24 * 0.5) = 12. Any code that changes BUFF_FRAME_SCALE_FACTOR
     * must recompute this value, as loadConfig and resetAllToFactoryDefaults do. Over the spec
     * range of 0.1 to 5.0 it runs from (int) 2.4 = 2 up to 120.
     */
    public static int BUFF_SLOT_RENDER_SIZE = (int)(BUFF_FRAME_TEXTURE_SIZE * BUFF_FRAME_SCALE_FACTOR);
    public static int BUFF_BAR_VERTICAL_OFFSET_UNSCALED = 2;
    public static int BUFF_ICON_HORIZONTAL_GAP = 2;
    public static int BUFF_ROW_VERTICAL_GAP = 2;

    /**
     * The cap widths mirror each other. The inner cap of each side bar is 18 wide (the right cap
     * of the left bar and the left cap of the right bar), and both outer caps are 9 wide.
     */
    public static final int LEFT_SIDE_FG_RIGHT_CAP_WIDTH = 18;
    public static final int LEFT_SIDE_FG_LEFT_CAP_WIDTH = 9;
    public static final int RIGHT_SIDE_FG_LEFT_CAP_WIDTH = 18;
    public static final int RIGHT_SIDE_FG_RIGHT_CAP_WIDTH = 9;

    public static final int STATUS_VALUE_BAR_UNSCALED_WIDTH = 168;
    public static final int STATUS_VALUE_BAR_UNSCALED_HEIGHT = 10;

    /**
     * Assigned once, at the end of the static initializer. The load and reload handlers match
     * events against this exact instance, and every save or migration flushes it with SPEC.save().
     */
    public static final ModConfigSpec SPEC;

    /**
     * Volatile so that isConfigLoaded sees the latest value from any thread. It is false while a
     * load is running and after a load that threw; it becomes true only when loadConfig returns
     * normally.
     */
    private static volatile boolean configLoaded = false;
    /**
     * Re-entry flag for loadConfigGuarded, read and written only inside that synchronized method.
     * Java monitors are reentrant, so a nested load started from inside loadConfig on the same
     * thread would get past the lock; this flag makes that nested call return at once.
     */
    private static boolean loadingConfig = false;

    /**
     * Each spec handle below is paired with a public static mirror field. loadConfig copies the
     * handle's value into the field, other code reads and edits the field, and save() pushes the
     * field back into the spec. Editing a field without calling save() leaves the file unchanged.
     */
    private static final EnumValue<HotbarType> HOTBAR_TYPE_SPEC;
    private static final ConfigValue<String> GLOBAL_SEPARATE_OFFHAND_SPEC;
    private static final ConfigValue<String> GLOBAL_SELECTED_ITEM_NAME_SPEC;
    private static final ConfigValue<String> GLOBAL_DEFAULT_OFFHAND_SPEC;

    private static final DoubleValue GLOBAL_BUFF_SCALE_SPEC;
    private static final IntValue GLOBAL_BUFF_V_OFFSET_SPEC;
    private static final IntValue GLOBAL_BUFF_H_GAP_SPEC;
    private static final IntValue GLOBAL_BUFF_V_GAP_SPEC;

    private static final BooleanValue GLOBAL_OVERRIDE_SPELL_BARS_SPEC;
    public static boolean overrideSpellBarsEnabled = true;
    private static final BooleanValue GLOBAL_COTS_COMPAT_ENABLED_SPEC;
    public static boolean covenantOfTheSevenCompatEnabled = true;
    private static final EnumValue<ValheimFoodHudMode> GLOBAL_VALHEIM_FOOD_HUD_MODE_SPEC;
    public static ValheimFoodHudMode valheimFoodHudMode = ValheimFoodHudMode.NATIVE;
    private static final BooleanValue GLOBAL_REPLACE_FOOD_WITH_MANA_SPEC;
    public static boolean replaceFoodWithMana = false;
    private static final BooleanValue GLOBAL_FOCUS_DISPLAY_MANA_MU;
    public static boolean focusDisplayManaMu = false;
    private static final BooleanValue GLOBAL_FOCUS_DISPLAY_MANA_ISS;
    public static boolean focusDisplayManaIss = false;
    private static final BooleanValue GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_FOOD;
    public static boolean focusDisplayStatusValueBarFood = false;
    private static final BooleanValue GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_MANA;
    public static boolean focusDisplayStatusValueBarMana = false;
    private static final BooleanValue GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_ARMOR;
    public static boolean focusDisplayStatusValueBarArmor = false;
    private static final BooleanValue GLOBAL_SNAP_XP_TO_CENTER;
    public static boolean snapXpToCenterHud = true;
    private static final BooleanValue GLOBAL_DYNAMIC_HUD_ENABLED;
    private static final EnumValue<DynamicHudAnimation> GLOBAL_DYNAMIC_HUD_ANIMATION;
    private static final EnumValue<DynamicHudGrouping> GLOBAL_DYNAMIC_HUD_GROUPING;
    private static final IntValue GLOBAL_DYNAMIC_HUD_REVEAL_TICKS;
    private static final IntValue GLOBAL_DYNAMIC_HUD_ANIMATION_TICKS;
    private static final IntValue GLOBAL_DYNAMIC_HUD_MOVE_DISTANCE;
    private static final BooleanValue LEGACY_DYNAMIC_HUD_SHOW_ON_ACTIVITY;
    private static final BooleanValue GLOBAL_DYNAMIC_HUD_AUTO_HIDE;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_HEALTH_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_FOOD_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_ARMOR_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_THIRST_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_MANA_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_STAMINA_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_AIR_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_HOTBAR_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_EXPERIENCE_POLICY;
    private static final EnumValue<DynamicHudPolicy> GLOBAL_DYNAMIC_STATUS_VALUES_POLICY;
    /**
     * Each DEFAULT_* value is used in three places: as the spec default in the Dynamic_Hud
     * section, as the mirror field's initializer, and in resetDynamicHudSettingsToDefaults.
     * Changing a value here therefore keeps all three in agreement.
     */
    private static final boolean DEFAULT_DYNAMIC_HUD_ENABLED = false;
    private static final DynamicHudAnimation DEFAULT_DYNAMIC_HUD_ANIMATION = DynamicHudAnimation.FADE;
    private static final DynamicHudGrouping DEFAULT_DYNAMIC_HUD_GROUPING = DynamicHudGrouping.SAME_ROW;
    private static final int DEFAULT_DYNAMIC_HUD_REVEAL_TICKS = 120;
    private static final int DEFAULT_DYNAMIC_HUD_ANIMATION_TICKS = 10;
    private static final int DEFAULT_DYNAMIC_HUD_MOVE_DISTANCE = 40;
    private static final boolean DEFAULT_DYNAMIC_HUD_SHOW_ON_ACTIVITY = true;
    private static final boolean DEFAULT_DYNAMIC_HUD_AUTO_HIDE = true;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_HEALTH_POLICY = DynamicHudPolicy.CHANGING;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_FOOD_POLICY = DynamicHudPolicy.CHANGING;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_ARMOR_POLICY = DynamicHudPolicy.CHANGING;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_THIRST_POLICY = DynamicHudPolicy.CHANGING;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_MANA_POLICY = DynamicHudPolicy.CHANGING;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_STAMINA_POLICY = DynamicHudPolicy.CHANGING;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_AIR_POLICY = DynamicHudPolicy.CHANGING;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_HOTBAR_POLICY = DynamicHudPolicy.ALWAYS;
    /**
     * Experience is the only policy that defaults to FOLLOW_CENTER_HUD. loadConfig also rewrites a
     * stored LOW or NOT_FULL for this policy to CHANGING.
     */
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_EXPERIENCE_POLICY = DynamicHudPolicy.FOLLOW_CENTER_HUD;
    private static final DynamicHudPolicy DEFAULT_DYNAMIC_STATUS_VALUES_POLICY = DynamicHudPolicy.CHANGING;

    public static boolean dynamicHudEnabled = DEFAULT_DYNAMIC_HUD_ENABLED;
    public static DynamicHudAnimation dynamicHudAnimation = DEFAULT_DYNAMIC_HUD_ANIMATION;
    public static DynamicHudGrouping dynamicHudGrouping = DEFAULT_DYNAMIC_HUD_GROUPING;
    public static int dynamicHudRevealTicks = DEFAULT_DYNAMIC_HUD_REVEAL_TICKS;
    public static int dynamicHudAnimationTicks = DEFAULT_DYNAMIC_HUD_ANIMATION_TICKS;
    public static int dynamicHudMoveDistance = DEFAULT_DYNAMIC_HUD_MOVE_DISTANCE;
    public static boolean dynamicHudAutoHide = DEFAULT_DYNAMIC_HUD_AUTO_HIDE;
    public static DynamicHudPolicy dynamicHealthPolicy = DEFAULT_DYNAMIC_HEALTH_POLICY;
    public static DynamicHudPolicy dynamicFoodPolicy = DEFAULT_DYNAMIC_FOOD_POLICY;
    public static DynamicHudPolicy dynamicArmorPolicy = DEFAULT_DYNAMIC_ARMOR_POLICY;
    public static DynamicHudPolicy dynamicThirstPolicy = DEFAULT_DYNAMIC_THIRST_POLICY;
    public static DynamicHudPolicy dynamicManaPolicy = DEFAULT_DYNAMIC_MANA_POLICY;
    public static DynamicHudPolicy dynamicStaminaPolicy = DEFAULT_DYNAMIC_STAMINA_POLICY;
    public static DynamicHudPolicy dynamicAirPolicy = DEFAULT_DYNAMIC_AIR_POLICY;
    public static DynamicHudPolicy dynamicHotbarPolicy = DEFAULT_DYNAMIC_HOTBAR_POLICY;
    public static DynamicHudPolicy dynamicExperiencePolicy = DEFAULT_DYNAMIC_EXPERIENCE_POLICY;
    public static DynamicHudPolicy dynamicStatusValuesPolicy = DEFAULT_DYNAMIC_STATUS_VALUES_POLICY;

    /**
     * Holds one LayoutConfigData per HotbarType, all created in the static initializer, so
     * get(type) returns an entry for every enum constant. The entries stay the same objects for
     * the life of the class; only their fields are reassigned.
     */
    private static final Map<HotbarType, LayoutConfigData> LAYOUT_DATA = new EnumMap<>(HotbarType.class);

    /**
     * Global item offsets parsed from the Global_Offsets strings. They stay null until loadConfig
     * or resetAllToFactoryDefaults sets them. save() calls toString() on all three, so it needs
     * one of those two to have run first.
     */
    private static ItemOffsetConfig separateOffhandSlotOffsets;
    private static ItemOffsetConfig selectedItemNameOffsets;
    private static ItemOffsetConfig defaultOffHandOffsets;

    static {
        // Key paths follow the push/pop nesting. Every value sits under "properties", and the
        // global groups are subsections beside whatever each LayoutConfigData registers.
        ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

        BUILDER.comment("Ares HUD UI Properties").push("properties");

        // Defined before the layout entries, so the active-type key comes first under
        // "properties". getHotbarType reads it only when no preset supplies an active base.
        HOTBAR_TYPE_SPEC = BUILDER.comment("Type of hotbar layout to use.").defineEnum("hotbarType", HotbarType.DEFAULT);

        // Each LayoutConfigData receives the builder while "properties" is pushed, so its
        // definitions land inside that section. This loop must finish before SPEC is built below.
        for (HotbarType type : HotbarType.values()) {
            LAYOUT_DATA.put(type, new LayoutConfigData(BUILDER, type));
        }

        BUILDER.push("Global_Offsets");
        // Offsets are stored as strings checked by ITEM_OFFSET_VALIDATOR and parsed with
        // ItemOffsetConfig.fromString on load. The defaults here match what
        // resetAllToFactoryDefaults writes back: zeros, then -2,-3,0,0, then 2,0,0,0.
        GLOBAL_DEFAULT_OFFHAND_SPEC = BUILDER.define("defaultOffHandOffsets", "0,0,0,0", LayoutConfigData.ITEM_OFFSET_VALIDATOR);
        GLOBAL_SEPARATE_OFFHAND_SPEC = BUILDER.define("separateOffHandOffsets", "-2,-3,0,0", LayoutConfigData.ITEM_OFFSET_VALIDATOR);
        GLOBAL_SELECTED_ITEM_NAME_SPEC = BUILDER.define("selectedItemNameOffsets", "2,0,0,0", LayoutConfigData.ITEM_OFFSET_VALIDATOR);
        BUILDER.pop();

        BUILDER.push("Global_Buff_Settings");
        // defineInRange bounds the values read from the file: 0.1 to 5.0 for the scale, -100 to
        // 100 for the vertical offset, and 0 to 50 for both gaps. The mirror fields themselves are
        // assigned without clamping.
        GLOBAL_BUFF_SCALE_SPEC = BUILDER.comment("Scale factor for buff icons.").defineInRange("buffFrameScaleFactor", 0.5, 0.1, 5.0);
        GLOBAL_BUFF_V_OFFSET_SPEC = BUILDER.comment("Vertical offset of buff bar from the bottom center HUD.").defineInRange("buffBarVerticalOffset", 2, -100, 100);
        GLOBAL_BUFF_H_GAP_SPEC = BUILDER.comment("Horizontal gap between buff icons.").defineInRange("buffIconHorizontalGap", 2, 0, 50);
        GLOBAL_BUFF_V_GAP_SPEC = BUILDER.comment("Vertical gap between rows of buff icons.").defineInRange("buffRowVerticalGap", 2, 0, 50);
        BUILDER.pop();

        BUILDER.push("Global_Toggles");
        GLOBAL_OVERRIDE_SPELL_BARS_SPEC = BUILDER
                .comment("Allow Ares HUD to override Mana Unification/Iron's Spells/Covenant of the Seven Mana/LP bars.",
                        "Set to false if you want to use the original mod's UI." )
                .define("overrideSpellBars", true);
        // Read into covenantOfTheSevenCompatEnabled on every load. The comment text tells users
        // that a restart is needed before a change takes effect.
        GLOBAL_COTS_COMPAT_ENABLED_SPEC = BUILDER
                .comment("Enable Covenant of the Seven compatibility.",
                        "Disable this only for troubleshooting. A game restart is required after changing this option.")
                .define("enableCovenantOfTheSevenCompat", true);
        GLOBAL_VALHEIM_FOOD_HUD_MODE_SPEC = BUILDER
                .comment("Select whether Spice of Life: Valheim Reforged renders its native food HUD or Ares HUD renders the food slots.")
                .defineEnum("valheimFoodHudMode", ValheimFoodHudMode.NATIVE);
        GLOBAL_REPLACE_FOOD_WITH_MANA_SPEC = BUILDER
                .comment("Replace the food/hunger bar with the mana bar.",
                        "Functions similarly to the TcrCore/DuelCraft integration. Suitable for magic-heavy modpacks.")
                .define("replaceFoodWithMana", false);
        GLOBAL_FOCUS_DISPLAY_MANA_MU = BUILDER
                .comment("Always Display mana for Mana Unification")
                .define("focusDisplayManaMu", true);
        GLOBAL_FOCUS_DISPLAY_MANA_ISS = BUILDER
                .comment("Always Display mana for Iron's Spells")
                .define("focusDisplayManaIss", false);
        GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_FOOD = BUILDER
                .comment("Always Display Food In Status Valuebar, if turned off, it depend on wether the bar is on")
                .define("focusDisplayStatusValueBarFood", true);
        GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_MANA = BUILDER
                .comment("Always Display Mana In Status Valuebar, if turned off, it depend on wether the bar is on")
                .define("focusDisplayStatusValueBarMana", true);
        GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_ARMOR = BUILDER
                .comment("Always Display Armor In Status Valuebar, if turned off, it depend on wether the bar is on")
                .define("focusDisplayStatusValueBarArmor", true);
        // The stored flag feeds getResolvedXpX. When it is true, the XP icon always centers on the
        // gap between the status bars; when false, it centers only if it already lies within the
        // snap threshold.
        GLOBAL_SNAP_XP_TO_CENTER = BUILDER
                .comment("Automatically snap the XP/Ascension orb to the center of the gap between left and right status bars.",
                        "When disabled, a scale-aware proximity check is used instead.")
                .define("snapXpToCenterHud", true);
        BUILDER.pop();

        // The reveal, animation and distance ranges defined here (10-400, 0-40, 0-200) are
        // repeated as clamps in the matching setters, so the two must be changed together.
        BUILDER.push("Dynamic_Hud");
        GLOBAL_DYNAMIC_HUD_ENABLED = BUILDER
                .comment("Dynamically hide Ares HUD components when they are not needed.")
                .define("enabled", DEFAULT_DYNAMIC_HUD_ENABLED);
        GLOBAL_DYNAMIC_HUD_ANIMATION = BUILDER.defineEnum("animation", DEFAULT_DYNAMIC_HUD_ANIMATION);
        GLOBAL_DYNAMIC_HUD_GROUPING = BUILDER.defineEnum("grouping", DEFAULT_DYNAMIC_HUD_GROUPING);
        GLOBAL_DYNAMIC_HUD_REVEAL_TICKS = BUILDER.defineInRange("revealTicks", DEFAULT_DYNAMIC_HUD_REVEAL_TICKS, 10, 400);
        GLOBAL_DYNAMIC_HUD_ANIMATION_TICKS = BUILDER.defineInRange("animationTicks", DEFAULT_DYNAMIC_HUD_ANIMATION_TICKS, 0, 40);
        GLOBAL_DYNAMIC_HUD_MOVE_DISTANCE = BUILDER.defineInRange("moveDistance", DEFAULT_DYNAMIC_HUD_MOVE_DISTANCE, 0, 200);
        // showOnActivity stays in the spec but has no mirror field. save() always writes
        // DEFAULT_DYNAMIC_HUD_SHOW_ON_ACTIVITY back to this key.
        LEGACY_DYNAMIC_HUD_SHOW_ON_ACTIVITY = BUILDER.define("showOnActivity", DEFAULT_DYNAMIC_HUD_SHOW_ON_ACTIVITY);
        GLOBAL_DYNAMIC_HUD_AUTO_HIDE = BUILDER.define("autoHide", DEFAULT_DYNAMIC_HUD_AUTO_HIDE);
        GLOBAL_DYNAMIC_HEALTH_POLICY = BUILDER.defineEnum("healthPolicy", DEFAULT_DYNAMIC_HEALTH_POLICY);
        GLOBAL_DYNAMIC_FOOD_POLICY = BUILDER.defineEnum("foodPolicy", DEFAULT_DYNAMIC_FOOD_POLICY);
        GLOBAL_DYNAMIC_ARMOR_POLICY = BUILDER.defineEnum("armorPolicy", DEFAULT_DYNAMIC_ARMOR_POLICY);
        GLOBAL_DYNAMIC_THIRST_POLICY = BUILDER.defineEnum("thirstPolicy", DEFAULT_DYNAMIC_THIRST_POLICY);
        GLOBAL_DYNAMIC_MANA_POLICY = BUILDER.defineEnum("manaPolicy", DEFAULT_DYNAMIC_MANA_POLICY);
        GLOBAL_DYNAMIC_STAMINA_POLICY = BUILDER.defineEnum("staminaPolicy", DEFAULT_DYNAMIC_STAMINA_POLICY);
        GLOBAL_DYNAMIC_AIR_POLICY = BUILDER.defineEnum("airPolicy", DEFAULT_DYNAMIC_AIR_POLICY);
        GLOBAL_DYNAMIC_HOTBAR_POLICY = BUILDER.defineEnum("hotbarPolicy", DEFAULT_DYNAMIC_HOTBAR_POLICY);
        GLOBAL_DYNAMIC_EXPERIENCE_POLICY = BUILDER.defineEnum("experiencePolicy", DEFAULT_DYNAMIC_EXPERIENCE_POLICY);
        GLOBAL_DYNAMIC_STATUS_VALUES_POLICY = BUILDER.defineEnum("statusValuesPolicy", DEFAULT_DYNAMIC_STATUS_VALUES_POLICY);
        BUILDER.pop();

        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        // Identity check: only the ModConfig built from this class's SPEC starts a load.
        if (event.getConfig().getSpec() == SPEC) {
            loadConfigGuarded();
        }
    }

    /**
     * Lets callers confirm that the mirror fields and layout data came from a completed load. See
     * configLoaded for when this returns false.
     */
    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    @SubscribeEvent
    public static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) {
            // Once presets are initialized, a reload seen while client.isSameThread() is false is
            // handed to client.execute and runs later. Otherwise it loads inline on the calling
            // thread. Both paths go through the guarded loader.
            if (HudPresetManager.initialized()) {
                Minecraft client = Minecraft.getInstance();
                if (!client.isSameThread()) {
                    client.execute(HudConfig::loadConfigGuarded);
                    return;
                }
            }
            loadConfigGuarded();
        }
    }

    /**
     * The method is synchronized, so loads from different threads run one after another.
     * configLoaded drops to false first, so nothing reads true partway through a load. If
     * loadConfig throws, the exception propagates and configLoaded stays false. The finally block
     * still clears loadingConfig, so the next event can retry.
     */
    private static synchronized void loadConfigGuarded() {
        if (loadingConfig) {
            return;
        }
        loadingConfig = true;
        configLoaded = false;
        try {
            loadConfig();
            configLoaded = true;
        } finally {
            loadingConfig = false;
        }
    }

    private static void loadConfig() {
        // Layout data must load first, because every migration below reads and edits these loaded
        // entries.
        LAYOUT_DATA.values().forEach(LayoutConfigData::load);
        migrateLegacyThirstAdditionalLayout();
        migrateLegacyThirstBarModes();
        migrateLegacyBarSlotAssignments();
        migrateLegacyFinalityOneBarSlots();
        migrateLegacyFinalityTwoBarSlots();
        // The mana, stamina and food migrations depend on which compat mods were detected. They
        // run only once AresHudCompatManager reports setup complete, and a load before that point
        // skips them.
        if (AresHudCompatManager.isSetupComplete) {
            migrateLegacyManaSlots();
            migrateLegacyStaminaSlots();
            migrateUnavailableFoodSlots();
        }
        // The spec validator has already checked the format of these strings. After the first
        // load, the three offset fields are non-null.
        defaultOffHandOffsets = ItemOffsetConfig.fromString(GLOBAL_DEFAULT_OFFHAND_SPEC.get());
        separateOffhandSlotOffsets = ItemOffsetConfig.fromString(GLOBAL_SEPARATE_OFFHAND_SPEC.get());
        selectedItemNameOffsets = ItemOffsetConfig.fromString(GLOBAL_SELECTED_ITEM_NAME_SPEC.get());
        BUFF_FRAME_SCALE_FACTOR = GLOBAL_BUFF_SCALE_SPEC.get().floatValue();
        BUFF_BAR_VERTICAL_OFFSET_UNSCALED = GLOBAL_BUFF_V_OFFSET_SPEC.get();
        BUFF_ICON_HORIZONTAL_GAP = GLOBAL_BUFF_H_GAP_SPEC.get();
        BUFF_ROW_VERTICAL_GAP = GLOBAL_BUFF_V_GAP_SPEC.get();
        // Recomputed after the scale is read. For example, a stored scale of 1.0 gives (int)(24 *
        // 1.0) = 24.
        BUFF_SLOT_RENDER_SIZE = (int) (BUFF_FRAME_TEXTURE_SIZE * BUFF_FRAME_SCALE_FACTOR);
        overrideSpellBarsEnabled = GLOBAL_OVERRIDE_SPELL_BARS_SPEC.get();
        covenantOfTheSevenCompatEnabled = GLOBAL_COTS_COMPAT_ENABLED_SPEC.get();
        valheimFoodHudMode = GLOBAL_VALHEIM_FOOD_HUD_MODE_SPEC.get();
        replaceFoodWithMana = GLOBAL_REPLACE_FOOD_WITH_MANA_SPEC.get();
        focusDisplayManaMu = GLOBAL_FOCUS_DISPLAY_MANA_MU.get();
        focusDisplayManaIss = GLOBAL_FOCUS_DISPLAY_MANA_ISS.get();
        focusDisplayStatusValueBarFood = GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_FOOD.get();
        focusDisplayStatusValueBarMana = GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_MANA.get();
        focusDisplayStatusValueBarArmor = GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_ARMOR.get();
        snapXpToCenterHud = GLOBAL_SNAP_XP_TO_CENTER.get();
        dynamicHudEnabled = GLOBAL_DYNAMIC_HUD_ENABLED.get();
        dynamicHudAnimation = GLOBAL_DYNAMIC_HUD_ANIMATION.get();
        dynamicHudGrouping = GLOBAL_DYNAMIC_HUD_GROUPING.get();
        dynamicHudRevealTicks = GLOBAL_DYNAMIC_HUD_REVEAL_TICKS.get();
        dynamicHudAnimationTicks = GLOBAL_DYNAMIC_HUD_ANIMATION_TICKS.get();
        dynamicHudMoveDistance = GLOBAL_DYNAMIC_HUD_MOVE_DISTANCE.get();
        dynamicHudAutoHide = GLOBAL_DYNAMIC_HUD_AUTO_HIDE.get();
        dynamicHealthPolicy = GLOBAL_DYNAMIC_HEALTH_POLICY.get();
        dynamicFoodPolicy = GLOBAL_DYNAMIC_FOOD_POLICY.get();
        dynamicArmorPolicy = GLOBAL_DYNAMIC_ARMOR_POLICY.get();
        dynamicThirstPolicy = GLOBAL_DYNAMIC_THIRST_POLICY.get();
        dynamicManaPolicy = GLOBAL_DYNAMIC_MANA_POLICY.get();
        dynamicStaminaPolicy = GLOBAL_DYNAMIC_STAMINA_POLICY.get();
        dynamicAirPolicy = GLOBAL_DYNAMIC_AIR_POLICY.get();
        dynamicHotbarPolicy = GLOBAL_DYNAMIC_HOTBAR_POLICY.get();
        dynamicExperiencePolicy = GLOBAL_DYNAMIC_EXPERIENCE_POLICY.get();
        // The experience policy may not be LOW or NOT_FULL. Such a value is rewritten to CHANGING
        // both in memory and in the file, so later loads read CHANGING directly.
        if (dynamicExperiencePolicy == DynamicHudPolicy.LOW
                || dynamicExperiencePolicy == DynamicHudPolicy.NOT_FULL) {
            dynamicExperiencePolicy = DynamicHudPolicy.CHANGING;
            GLOBAL_DYNAMIC_EXPERIENCE_POLICY.set(dynamicExperiencePolicy);
            SPEC.save();
        }
        dynamicStatusValuesPolicy = GLOBAL_DYNAMIC_STATUS_VALUES_POLICY.get();
        // Runs last, so presets initialize against fully loaded layouts and globals. Until this
        // first completes, onReload sees HudPresetManager.initialized() as false and always
        // reloads inline on the calling thread.
        HudPresetManager.initialize();
    }

    /**
     * Converts a THIRST_ADDITIONAL layout that still has the legacy shape. It copies HOTBAR_1X9's
     * layout, switches thirst to MERGED, enables the standalone armor bar, resets the bar slots to
     * that type's defaults, then saves both the layout and the file.
     * usesLegacyThirstAdditionalLayout decides whether anything happens, so a layout that was
     * already converted is left alone.
     */
    private static void migrateLegacyThirstAdditionalLayout() {
        LayoutConfigData thirstAdditional = LAYOUT_DATA.get(HotbarType.THIRST_ADDITIONAL);
        if (!thirstAdditional.usesLegacyThirstAdditionalLayout()) return;

        thirstAdditional.copyLayoutFrom(LAYOUT_DATA.get(HotbarType.HOTBAR_1X9));
        thirstAdditional.thirstBarMode = ThirstBarMode.MERGED;
        thirstAdditional.enStandaloneArmorBar = true;
        thirstAdditional.barSlots = LayoutConfigData.defaultBarSlots(HotbarType.THIRST_ADDITIONAL);
        thirstAdditional.save();
        SPEC.save();
    }

    private static void migrateLegacyThirstBarModes() {
        // reduce consumes every element, so each layout's migration runs even after an earlier one
        // has returned true. SPEC.save() then runs once, and only if at least one layout changed.
        boolean migrated = LAYOUT_DATA.values().stream()
                .map(LayoutConfigData::migrateLegacyThirstBarMode)
                .reduce(false, Boolean::logicalOr);
        if (migrated) SPEC.save();
    }

    private static void migrateLegacyBarSlotAssignments() {
        // Same pattern as migrateLegacyThirstBarModes: every layout's migrateLegacyBarSlots runs,
        // and the file is saved once if any of them reports a change.
        boolean migrated = LAYOUT_DATA.values().stream()
                .map(LayoutConfigData::migrateLegacyBarSlots)
                .reduce(false, Boolean::logicalOr);
        if (migrated) SPEC.save();
    }

    private static void migrateLegacyFinalityOneBarSlots() {
        // Only the FINALITY_1 layout has this migration, and the file is flushed only when it
        // reports a change. migrateLegacyFinalityTwoBarSlots below does the same for FINALITY_2.
        if (LAYOUT_DATA.get(HotbarType.FINALITY_1).migrateLegacyFinalityOneBarSlots()) {
            SPEC.save();
        }
    }

    private static void migrateLegacyFinalityTwoBarSlots() {
        if (LAYOUT_DATA.get(HotbarType.FINALITY_2).migrateLegacyFinalityTwoBarSlots()) {
            SPEC.save();
        }
    }

    /**
     * Writes the active layout's LayoutConfigData and every global mirror field into the spec,
     * asks HudPresetManager to store the current preset, then flushes the file. Edits to layouts
     * that are not active are persisted only by saveAll.
     */
    public static void save() {
        LAYOUT_DATA.get(getHotbarType()).save();
        GLOBAL_DEFAULT_OFFHAND_SPEC.set(defaultOffHandOffsets.toString());
        GLOBAL_SEPARATE_OFFHAND_SPEC.set(separateOffhandSlotOffsets.toString());
        GLOBAL_SELECTED_ITEM_NAME_SPEC.set(selectedItemNameOffsets.toString());
        GLOBAL_BUFF_SCALE_SPEC.set((double) BUFF_FRAME_SCALE_FACTOR);
        GLOBAL_BUFF_V_OFFSET_SPEC.set(BUFF_BAR_VERTICAL_OFFSET_UNSCALED);
        GLOBAL_BUFF_H_GAP_SPEC.set(BUFF_ICON_HORIZONTAL_GAP);
        GLOBAL_BUFF_V_GAP_SPEC.set(BUFF_ROW_VERTICAL_GAP);
        GLOBAL_OVERRIDE_SPELL_BARS_SPEC.set(overrideSpellBarsEnabled);
        GLOBAL_COTS_COMPAT_ENABLED_SPEC.set(covenantOfTheSevenCompatEnabled);
        GLOBAL_VALHEIM_FOOD_HUD_MODE_SPEC.set(valheimFoodHudMode);
        GLOBAL_REPLACE_FOOD_WITH_MANA_SPEC.set(replaceFoodWithMana);
        GLOBAL_FOCUS_DISPLAY_MANA_MU.set(focusDisplayManaMu);
        GLOBAL_FOCUS_DISPLAY_MANA_ISS.set(focusDisplayManaIss);
        GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_FOOD.set(focusDisplayStatusValueBarFood);
        GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_MANA.set(focusDisplayStatusValueBarMana);
        GLOBAL_FOCUS_DISPLAY_STATUS_VALUEBAR_ARMOR.set(focusDisplayStatusValueBarArmor);
        GLOBAL_SNAP_XP_TO_CENTER.set(snapXpToCenterHud);
        GLOBAL_DYNAMIC_HUD_ENABLED.set(dynamicHudEnabled);
        GLOBAL_DYNAMIC_HUD_ANIMATION.set(dynamicHudAnimation);
        GLOBAL_DYNAMIC_HUD_GROUPING.set(dynamicHudGrouping);
        GLOBAL_DYNAMIC_HUD_REVEAL_TICKS.set(dynamicHudRevealTicks);
        GLOBAL_DYNAMIC_HUD_ANIMATION_TICKS.set(dynamicHudAnimationTicks);
        GLOBAL_DYNAMIC_HUD_MOVE_DISTANCE.set(dynamicHudMoveDistance);
        LEGACY_DYNAMIC_HUD_SHOW_ON_ACTIVITY.set(DEFAULT_DYNAMIC_HUD_SHOW_ON_ACTIVITY);
        GLOBAL_DYNAMIC_HUD_AUTO_HIDE.set(dynamicHudAutoHide);
        GLOBAL_DYNAMIC_HEALTH_POLICY.set(dynamicHealthPolicy);
        GLOBAL_DYNAMIC_FOOD_POLICY.set(dynamicFoodPolicy);
        GLOBAL_DYNAMIC_ARMOR_POLICY.set(dynamicArmorPolicy);
        GLOBAL_DYNAMIC_THIRST_POLICY.set(dynamicThirstPolicy);
        GLOBAL_DYNAMIC_MANA_POLICY.set(dynamicManaPolicy);
        GLOBAL_DYNAMIC_STAMINA_POLICY.set(dynamicStaminaPolicy);
        GLOBAL_DYNAMIC_AIR_POLICY.set(dynamicAirPolicy);
        GLOBAL_DYNAMIC_HOTBAR_POLICY.set(dynamicHotbarPolicy);
        GLOBAL_DYNAMIC_EXPERIENCE_POLICY.set(dynamicExperiencePolicy);
        GLOBAL_DYNAMIC_STATUS_VALUES_POLICY.set(dynamicStatusValuesPolicy);
        HudPresetManager.saveCurrent();
        SPEC.save();
    }

    public static void saveAll() {
        // Pushes every layout and every preset's layout data before save() writes the active
        // layout and the globals and flushes the file once.
        LAYOUT_DATA.values().forEach(LayoutConfigData::save);
        HudPresetManager.saveAllLayouts();
        save();
    }

    /**
     * An active preset's base type takes priority over the stored hotbarType. A stored
     * THIRST_ADDITIONAL falls back to DEFAULT while no thirst source is loaded; the stored value
     * is not changed, so the type returns once a thirst source is present.
     */
    public static HotbarType getHotbarType() {
        HotbarType activeBase = HudPresetManager.activeBase();
        if (activeBase != null) return activeBase;
        HotbarType configuredType = HOTBAR_TYPE_SPEC.get();
        if (configuredType == HotbarType.THIRST_ADDITIONAL && !AresHudCompatManager.hasThirstSource()) {
            return HotbarType.DEFAULT;
        }
        return configuredType;
    }

    public static void setHotbarType(HotbarType type) {
        // Once presets exist, choosing a type means selecting that type's built-in preset. Before
        // initialization, the type is written straight into the spec.
        if (HudPresetManager.initialized()) HudPresetManager.select(HudPresetManager.builtinId(type));
        else HOTBAR_TYPE_SPEC.set(type);
    }

    /**
     * Package-private hook for presets: serializes the given type's layout to JSON through
     * HudLayoutState. resetCurrentHotbarTypeLayout also uses it to remember visibility flags
     * before a reset.
     */
    static JsonObject capturePresetLayout(HotbarType type) {
        return HudLayoutState.capture(LAYOUT_DATA.get(type));
    }

    static void applyPresetLayout(HotbarType type, JsonObject state) {
        // Records the type as the stored hotbarType before loading the JSON state into that type's
        // layout.
        HOTBAR_TYPE_SPEC.set(type);
        HudLayoutState.apply(LAYOUT_DATA.get(type), state);
    }

    /**
     * Overloads without a HotbarType use getHotbarType(), so they follow an active preset and the
     * THIRST_ADDITIONAL fallback.
     */
    public static HudProperties getHotbarProperties(int w, int h) {
        return getHotbarProperties(w, h, getHotbarType());
    }

    public static HudProperties getHotbarProperties(int w, int h, HotbarType t) {
        // Stored bounds are relative to the screen. toAbsolute converts them with the width and
        // height passed in, so callers must pass the current GUI size.
        return LAYOUT_DATA.get(t).hotbarBounds.toAbsolute(w, h);
    }

    public static FinalityHotbarLayout getFinalityHotbarLayout(HotbarType t) {
        return LAYOUT_DATA.get(t).finalityHotbarLayout;
    }

    public static HotbarType getHotbarVisualType(HotbarType t) {
        // Finality layouts draw their hotbar in the style named by their FinalityHotbarLayout;
        // every other type draws as itself.
        return t.isFinality() ? getFinalityHotbarLayout(t).visualType() : t;
    }

    public static boolean usesIntegratedOffhand(HotbarType t) {
        // DEFAULT always counts as integrated, and so does a finality layout whose visual type is
        // DEFAULT. shouldRenderSeparateOffhand is the complement, with DEFAULT also excluded
        // explicitly.
        return getHotbarVisualType(t) == HotbarType.DEFAULT;
    }

    public static boolean shouldRenderSeparateOffhand(HotbarType t) {
        return t != HotbarType.DEFAULT && !usesIntegratedOffhand(t);
    }

    /**
     * For finality types, the default comes from the chosen FinalityHotbarLayout. For other types,
     * the visual type is the type itself, so its defHotbar field is used.
     */
    public static HudRelativeBounds getDefaultHotbarBounds(HotbarType t) {
        FinalityHotbarLayout layout = getFinalityHotbarLayout(t);
        return t.isFinality() ? layout.defaultHotbarBounds(t) : getHotbarVisualType(t).defHotbar;
    }

    public static HudRelativeBounds getDefaultOffhandBounds(HotbarType t) {
        FinalityHotbarLayout layout = getFinalityHotbarLayout(t);
        return t.isFinality() ? layout.defaultOffhandBounds(t) : getHotbarVisualType(t).defOffhand;
    }

    /**
     * Ignores non-finality types and null layouts. Choosing a layout also replaces the hotbar
     * bounds, offhand bounds and main-hand offsets with that layout's defaults, so earlier manual
     * placement for the type is discarded.
     */
    public static void setFinalityHotbarLayout(HotbarType t, FinalityHotbarLayout layout) {
        if (!t.isFinality() || layout == null) return;
        LayoutConfigData data = LAYOUT_DATA.get(t);
        data.finalityHotbarLayout = layout;
        data.hotbarBounds = layout.defaultHotbarBounds(t);
        data.offhandBounds = layout.defaultOffhandBounds(t);
        data.mainHandOffsets = layout.defaultMainHandOffsets(t);
    }

    public static HudProperties getOffhandProperties(int w, int h) {
        return getOffhandProperties(w, h, getHotbarType());
    }

    public static HudProperties getOffhandProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).offhandBounds.toAbsolute(w, h);
    }

    public static HudProperties getCenterHudProperties(int w, int h) {
        return getCenterHudProperties(w, h, getHotbarType());
    }

    /**
     * If the stored center bounds still equal the type's static default (checked only for finality
     * types), they are treated as never placed and replaced with a default derived for this
     * screen. The stored entry itself is not updated.
     */
    public static HudProperties getCenterHudProperties(int w, int h, HotbarType t) {
        HudRelativeBounds bounds = LAYOUT_DATA.get(t).centerBounds;
        if (isUnresolvedFinalityCenterDefault(t, bounds)) {
            bounds = getDefaultCenterHudBounds(t, w, h);
        }
        return bounds.toAbsolute(w, h);
    }

    /**
     * Non-finality types, or a non-positive screen size, get the static default. Otherwise the
     * default relative position is kept and the scale becomes the target scale divided by the
     * fixed factor: FINALITY_1 gives 1.30 / 1.7999419 ≈ 0.722 and FINALITY_2 gives 1.40 /
     * 1.7999419 ≈ 0.778. The screen size only gates this branch and does not enter the result.
     */
    public static HudRelativeBounds getDefaultCenterHudBounds(HotbarType type, int screenW, int screenH) {
        if (!type.isFinality() || screenW <= 0 || screenH <= 0) {
            return type.defCenterHud;
        }

        float scale = type == HotbarType.FINALITY_1
                ? FINALITY_1_DEFAULT_CENTER_SCALE
                : FINALITY_2_DEFAULT_CENTER_SCALE;
        float adaptiveFactor = 1.7999419f;
        return new HudRelativeBounds(type.defCenterHud.relativeX, type.defCenterHud.relativeY,
                scale / adaptiveFactor);
    }

    /**
     * All three fields must be within 0.000001 of the static default rather than exactly equal. A
     * finality layout whose center HUD was moved or rescaled even slightly no longer matches, and
     * keeps its stored bounds.
     */
    static boolean isUnresolvedFinalityCenterDefault(HotbarType type, HudRelativeBounds bounds) {
        if (!type.isFinality()) return false;
        HudRelativeBounds defaults = type.defCenterHud;
        return Math.abs(bounds.relativeX - defaults.relativeX) < 0.000001f
                && Math.abs(bounds.relativeY - defaults.relativeY) < 0.000001f
                && Math.abs(bounds.baseScale - defaults.baseScale) < 0.000001f;
    }

    /**
     * Performs the same substitution as getCenterHudProperties, but at HudRelativeBounds' base
     * screen size, which gives a screen-independent value that can be stored.
     */
    static HudRelativeBounds normalizeCenterHudBounds(HotbarType type, HudRelativeBounds bounds) {
        return isUnresolvedFinalityCenterDefault(type, bounds)
                ? getDefaultCenterHudBounds(type, HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT)
                : bounds;
    }

    public static CenterHudLayoutMode getCenterHudLayoutMode(HotbarType t) {
        return LAYOUT_DATA.get(t).centerHudLayoutMode;
    }

    public static HotbarAppearance getHotbarAppearance(HotbarType t) {
        return LAYOUT_DATA.get(t).hotbarAppearance;
    }

    public static void setHotbarAppearance(HotbarType t, HotbarAppearance appearance) {
        LAYOUT_DATA.get(t).hotbarAppearance = Objects.requireNonNull(appearance);
    }

    /**
     * Finality layouts are never treated as separate, whatever mode is stored for them.
     */
    public static boolean isCenterHudSeparate(HotbarType t) {
        return !t.isFinality()
                && getCenterHudLayoutMode(t) == CenterHudLayoutMode.SEPARATE;
    }

    /**
     * Without a screen size, any first-time initialization of the separate bounds uses the base
     * screen dimensions.
     */
    public static void setCenterHudLayoutMode(HotbarType t, CenterHudLayoutMode mode) {
        setCenterHudLayoutMode(t, mode, HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT);
    }

    public static boolean isDynamicHudEnabled() {
        return dynamicHudEnabled;
    }

    public static void setDynamicHudEnabled(boolean value) {
        dynamicHudEnabled = value;
    }

    public static DynamicHudAnimation getDynamicHudAnimation() {
        return dynamicHudAnimation;
    }

    public static void setDynamicHudAnimation(DynamicHudAnimation value) {
        dynamicHudAnimation = value;
    }

    public static DynamicHudGrouping getDynamicHudGrouping() {
        return dynamicHudGrouping;
    }

    public static void setDynamicHudGrouping(DynamicHudGrouping value) {
        dynamicHudGrouping = value;
    }

    public static int getDynamicHudRevealTicks() {
        return dynamicHudRevealTicks;
    }

    public static void setDynamicHudRevealTicks(int value) {
        // Clamps to the spec's 10-400 range so that a saved value always passes validation. For
        // example, 5 becomes 10 and 500 becomes 400.
        dynamicHudRevealTicks = Math.max(10, Math.min(400, value));
    }

    public static int getDynamicHudAnimationTicks() {
        return dynamicHudAnimationTicks;
    }

    public static void setDynamicHudAnimationTicks(int value) {
        // Clamps to the spec's 0-40 range. A value of 0 is allowed, and 50 becomes 40.
        dynamicHudAnimationTicks = Math.max(0, Math.min(40, value));
    }

    public static int getDynamicHudMoveDistance() {
        return dynamicHudMoveDistance;
    }

    public static void setDynamicHudMoveDistance(int value) {
        // Clamps to the spec's 0-200 range. For example, -5 becomes 0 and 250 becomes 200.
        dynamicHudMoveDistance = Math.max(0, Math.min(200, value));
    }

    public static boolean isDynamicHudAutoHide() {
        return dynamicHudAutoHide;
    }

    public static void setDynamicHudAutoHide(boolean value) {
        dynamicHudAutoHide = value;
    }

    public static DynamicHudPolicy getDynamicHealthPolicy() {
        return dynamicHealthPolicy;
    }

    public static void setDynamicHealthPolicy(DynamicHudPolicy value) {
        dynamicHealthPolicy = value;
    }

    public static DynamicHudPolicy getDynamicFoodPolicy() {
        return dynamicFoodPolicy;
    }

    public static void setDynamicFoodPolicy(DynamicHudPolicy value) {
        dynamicFoodPolicy = value;
    }

    public static DynamicHudPolicy getDynamicArmorPolicy() {
        return dynamicArmorPolicy;
    }

    public static void setDynamicArmorPolicy(DynamicHudPolicy value) {
        dynamicArmorPolicy = value;
    }

    public static DynamicHudPolicy getDynamicThirstPolicy() {
        return dynamicThirstPolicy;
    }

    public static void setDynamicThirstPolicy(DynamicHudPolicy value) {
        dynamicThirstPolicy = value;
    }

    public static DynamicHudPolicy getDynamicManaPolicy() {
        return dynamicManaPolicy;
    }

    public static void setDynamicManaPolicy(DynamicHudPolicy value) {
        dynamicManaPolicy = value;
    }

    public static DynamicHudPolicy getDynamicStaminaPolicy() {
        return dynamicStaminaPolicy;
    }

    public static void setDynamicStaminaPolicy(DynamicHudPolicy value) {
        dynamicStaminaPolicy = value;
    }

    public static DynamicHudPolicy getDynamicAirPolicy() {
        return dynamicAirPolicy;
    }

    public static void setDynamicAirPolicy(DynamicHudPolicy value) {
        dynamicAirPolicy = value;
    }

    public static DynamicHudPolicy getDynamicHotbarPolicy() {
        return dynamicHotbarPolicy;
    }

    public static void setDynamicHotbarPolicy(DynamicHudPolicy value) {
        dynamicHotbarPolicy = value;
    }

    public static DynamicHudPolicy getDynamicExperiencePolicy() {
        return dynamicExperiencePolicy;
    }

    public static void setDynamicExperiencePolicy(DynamicHudPolicy value) {
        dynamicExperiencePolicy = value;
    }

    public static DynamicHudPolicy getDynamicStatusValuesPolicy() {
        return dynamicStatusValuesPolicy;
    }

    public static void setDynamicStatusValuesPolicy(DynamicHudPolicy value) {
        dynamicStatusValuesPolicy = value;
    }

    /**
     * Restores every dynamic HUD mirror field from the DEFAULT_* constants and then calls save().
     * That call also writes the active layout and all global fields to the file.
     */
    public static void resetDynamicHudSettingsToDefaults() {
        dynamicHudEnabled = DEFAULT_DYNAMIC_HUD_ENABLED;
        dynamicHudAnimation = DEFAULT_DYNAMIC_HUD_ANIMATION;
        dynamicHudGrouping = DEFAULT_DYNAMIC_HUD_GROUPING;
        dynamicHudRevealTicks = DEFAULT_DYNAMIC_HUD_REVEAL_TICKS;
        dynamicHudAnimationTicks = DEFAULT_DYNAMIC_HUD_ANIMATION_TICKS;
        dynamicHudMoveDistance = DEFAULT_DYNAMIC_HUD_MOVE_DISTANCE;
        dynamicHudAutoHide = DEFAULT_DYNAMIC_HUD_AUTO_HIDE;
        dynamicHealthPolicy = DEFAULT_DYNAMIC_HEALTH_POLICY;
        dynamicFoodPolicy = DEFAULT_DYNAMIC_FOOD_POLICY;
        dynamicArmorPolicy = DEFAULT_DYNAMIC_ARMOR_POLICY;
        dynamicThirstPolicy = DEFAULT_DYNAMIC_THIRST_POLICY;
        dynamicManaPolicy = DEFAULT_DYNAMIC_MANA_POLICY;
        dynamicStaminaPolicy = DEFAULT_DYNAMIC_STAMINA_POLICY;
        dynamicAirPolicy = DEFAULT_DYNAMIC_AIR_POLICY;
        dynamicHotbarPolicy = DEFAULT_DYNAMIC_HOTBAR_POLICY;
        dynamicExperiencePolicy = DEFAULT_DYNAMIC_EXPERIENCE_POLICY;
        dynamicStatusValuesPolicy = DEFAULT_DYNAMIC_STATUS_VALUES_POLICY;
        save();
    }

    /**
     * The first switch of a layout to SEPARATE lays out its separate center slots and auxiliary
     * groups for the given screen; the flags ensure this happens once per layout. On a MERGED to
     * SEPARATE change, the XP position is captured while the mode is still MERGED, because
     * getResolvedXpX snaps to the center gap only when the center HUD is not separate. Storing
     * that snapped position keeps the icon where it was drawn, which is why the mode is assigned
     * last.
     */
    public static void setCenterHudLayoutMode(HotbarType t, CenterHudLayoutMode mode, int screenWidth, int screenHeight) {
        LayoutConfigData data = LAYOUT_DATA.get(t);
        if (mode == CenterHudLayoutMode.SEPARATE && !data.separateCenterHudInitialized) {
            data.initializeSeparateCenterHudBounds(screenWidth, screenHeight);
        }
        if (mode == CenterHudLayoutMode.SEPARATE && !data.separateAuxiliaryHudInitialized) {
            data.initializeSeparateAuxiliaryHudBounds(screenWidth, screenHeight);
        }
        if (data.centerHudLayoutMode == CenterHudLayoutMode.MERGED && mode == CenterHudLayoutMode.SEPARATE) {
            HudProperties xpProperties = getXpBarProperties(screenWidth, screenHeight, t);
            // Rounded because calcRelative takes whole pixels. The y value and scale come straight
            // from the stored XP bounds.
            int resolvedXpX = Math.round(getResolvedXpX(screenWidth, screenHeight, t));
            data.xpBounds = calcRelative(resolvedXpX, xpProperties.y, xpProperties.scale, screenWidth, screenHeight);
        }
        data.centerHudLayoutMode = mode;
    }

    public static HudProperties getCenterSlotProperties(int w, int h, HotbarType t, BarSlot slot) {
        // Runs the layout's normalizeAutomaticBounds for this screen size before the slot's entry
        // is read and converted. The group and dynamic-bar getters below do the same.
        LAYOUT_DATA.get(t).normalizeAutomaticBounds(w, h);
        return LAYOUT_DATA.get(t).centerSlotBounds[slot.ordinal()].toAbsolute(w, h);
    }

    public static HudProperties getDynamicBarProperties(int w, int h, HotbarType t, DynamicStatusBar bar) {
        LAYOUT_DATA.get(t).normalizeAutomaticBounds(w, h);
        return LAYOUT_DATA.get(t).dynamicBarBounds[bar.ordinal()].toAbsolute(w, h);
    }

    /**
     * Creates auxiliary group bounds for a layout that has never had them, then persists both the
     * layout and the file immediately. Once the flag is set, later calls do nothing.
     */
    public static void ensureAuxiliaryHudBoundsInitialized(HotbarType t, int screenWidth, int screenHeight) {
        LayoutConfigData data = LAYOUT_DATA.get(t);
        if (!data.separateAuxiliaryHudInitialized) {
            data.initializeSeparateAuxiliaryHudBounds(screenWidth, screenHeight);
            data.save();
            SPEC.save();
        }
    }

    public static HudProperties getAuxiliaryGroupProperties(int w, int h, HotbarType t, AuxiliaryHudGroup group) {
        LAYOUT_DATA.get(t).normalizeAutomaticBounds(w, h);
        return LAYOUT_DATA.get(t).auxiliaryGroupBounds[group.ordinal()].toAbsolute(w, h);
    }

    public static HudRelativeBounds getDefaultCenterSlotBounds(HotbarType t, BarSlot slot, int screenWidth, int screenHeight) {
        return LAYOUT_DATA.get(t).getDefaultCenterSlotBounds(slot, screenWidth, screenHeight);
    }

    public static HudRelativeBounds getDefaultDynamicBarBounds(HotbarType t, DynamicStatusBar bar, int screenWidth, int screenHeight) {
        return LAYOUT_DATA.get(t).getDefaultDynamicBarBounds(bar, screenWidth, screenHeight);
    }

    public static HudRelativeBounds getDefaultAuxiliaryGroupBounds(HotbarType t, AuxiliaryHudGroup group, int screenWidth, int screenHeight) {
        return LAYOUT_DATA.get(t).getDefaultAuxiliaryGroupBounds(group, screenWidth, screenHeight);
    }

    public static HudProperties getXpBarProperties(int w, int h) {
        return getXpBarProperties(w, h, getHotbarType());
    }

    public static HudProperties getXpBarProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).xpBounds.toAbsolute(w, h);
    }

    public static HudProperties getBossBarProperties(int w, int h) {
        return getBossBarProperties(w, h, getHotbarType());
    }

    public static HudProperties getBossBarProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).bossBarBounds.toAbsolute(w, h);
    }

    public static HudRelativeBounds getDefaultBossBarBounds() {
        // Shared by every layout, so resetting a boss bar always returns to the same relative
        // bounds whatever the hotbar type.
        return LayoutConfigData.DEFAULT_BOSS_BAR_BOUNDS;
    }

    public static HudProperties getStatusValueBarProperties(int w, int h) {
        return getStatusValueBarProperties(w, h, getHotbarType());
    }

    public static HudProperties getStatusValueBarProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).statusValueBounds.toAbsolute(w, h);
    }

    public static HudProperties getTemperatureProperties(int w, int h) {
        return getTemperatureProperties(w, h, getHotbarType());
    }

    public static HudProperties getTemperatureProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).temperatureBounds.toAbsolute(w, h);
    }

    public static HudProperties getBodyDamageProperties(int w, int h) {
        return getBodyDamageProperties(w, h, getHotbarType());
    }

    public static HudProperties getBodyDamageProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).bodyDamageBounds.toAbsolute(w, h);
    }

    public static HudProperties getWetnessProperties(int w, int h) {
        return getWetnessProperties(w, h, getHotbarType());
    }

    public static HudProperties getWetnessProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).wetnessBounds.toAbsolute(w, h);
    }

    /**
     * Midpoint of the gap between the left bar's end (100 * scale) and the right bar's start,
     * offset by the center HUD's x. For example, with scale 1, padding 20 and no GUI offset, the
     * right bar starts at 120, so the gap center is x + (120 + 100) / 2 = x + 110.
     */
    public static float getCenterHudGapCenterX(int w, int h, HotbarType t) {
        HudProperties centerProps = getCenterHudProperties(w, h, t);
        int barWidthUnscaled = 100;
        return centerProps.x + (getRightStatusBarXGui(t, centerProps.scale) + barWidthUnscaled * centerProps.scale) / 2.0f;
    }

    /**
     * Starts from the stored XP x. The value can differ only when the center HUD is enabled and
     * merged: then the 24-unit XP icon is centered on the gap, either always (snapXpToCenterHud)
     * or only when the icon's center already lies within the threshold of the gap center.
     */
    public static float getResolvedXpX(int w, int h, HotbarType t) {
        HudProperties xpProps = getXpBarProperties(w, h, t);
        float xpX = xpProps.x;

        if (isCenterHudEnabled(t) && !isCenterHudSeparate(t)) {
            HudProperties centerProps = getCenterHudProperties(w, h, t);
            float gapCenterX = getCenterHudGapCenterX(w, h, t);
            float xpScaledWidth = XP_ICON_BASE_SIZE_UNSCALED * xpProps.scale;
            float currentXpCenterX = xpX + xpScaledWidth / 2.0f;
            // The threshold is at least 15 pixels and grows with the center HUD scale. At scale 1,
            // 100 * 0.15 = 15 gives 15; at scale 2 it gives 30.
            float snapThreshold = Math.max(15.0f, (100 * centerProps.scale) * 0.15f);
            if (snapXpToCenterHud || Math.abs(currentXpCenterX - gapCenterX) < snapThreshold) {
                // Subtracting half the scaled icon width places the icon's center exactly on the
                // gap. For example, with a gap center of 300 and an XP scale of 1, x becomes 300 -
                // 12 = 288.
                xpX = gapCenterX - xpScaledWidth / 2.0f;
            }
        }

        return xpX;
    }

    /**
     * Returns how far the temperature widget's default x must shift. FINALITY_1 needs no shift.
     * FINALITY_2 centers the 16-unit icon over the finality center HUD's unscaled width. Every
     * other type centers it over the resolved XP icon, so snapping of the XP icon moves the
     * temperature widget too.
     */
    public static float getTemperatureAnchorOffsetX(int w, int h, HotbarType t) {
        if (t == HotbarType.FINALITY_1) return 0.0f;
        HudProperties defaultTemperature = t.defTemperature.toAbsolute(w, h);
        if (t == HotbarType.FINALITY_2) {
            HudProperties centerProps = getCenterHudProperties(w, h, t);
            float targetX = centerProps.x
                    + (FinalityHudRenderer.getUnscaledWidth(t) * centerProps.scale) / 2.0f
                    - (16 * defaultTemperature.scale) / 2.0f;
            return targetX - defaultTemperature.x;
        }
        HudProperties xpProps = getXpBarProperties(w, h, t);
        float xpCenterX = getResolvedXpX(w, h, t) + (XP_ICON_BASE_SIZE_UNSCALED * xpProps.scale) / 2.0f;
        float defaultTemperatureX = xpCenterX - (16 * defaultTemperature.scale) / 2.0f;
        return defaultTemperatureX - defaultTemperature.x;
    }

    /**
     * Vertical counterpart to the x offset. FINALITY_1 gets 0. FINALITY_2 sits 18 scaled units
     * above the center HUD's top, plus 5. Other types sit 18 scaled units above the XP bar's y.
     */
    public static float getTemperatureAnchorOffsetY(int w, int h, HotbarType t) {
        if (t == HotbarType.FINALITY_1) return 0.0f;
        HudProperties defaultTemperature = t.defTemperature.toAbsolute(w, h);
        if (t == HotbarType.FINALITY_2) {
            HudProperties centerProps = getCenterHudProperties(w, h, t);
            float targetY = centerProps.y - 18 * defaultTemperature.scale + 5;
            return targetY - defaultTemperature.y;
        }
        HudProperties xpProps = getXpBarProperties(w, h, t);
        float defaultTemperatureY = xpProps.y - 18 * defaultTemperature.scale;
        return defaultTemperatureY - defaultTemperature.y;
    }

    public static int getTotalCenterHudWidthUnscaled(HotbarType type) {
        // Two 100-unit bars plus the horizontal padding; for example, padding 20 gives 220.
        return 200 + getStatusHorizontalPaddingUnscaled(type);
    }

    /**
     * Snaps the right bar's unscaled x so that it lands on a whole GUI pixel at this scale. For
     * example, a raw x of 121 at scale 0.5 gives 60.5, which rounds to 61, and 61 / 0.5 = 122.
     */
    public static int getRightStatusBarXUnscaled(HotbarType type, float scale) {
        int barWidthUnscaled = 100;
        int rawRightBarX = getTotalCenterHudWidthUnscaled(type) - barWidthUnscaled;
        return (int) (Math.round(rawRightBarX * scale) / scale);
    }

    /**
     * The GUI-pixel x adds the layout's paddingHorizGuiOffset to the scaled unscaled position, and
     * is never less than one bar width, so the bars cannot overlap. For example, with padding 0,
     * scale 1 and offset 0, the result is max(100, 100 + 0) = 100.
     */
    public static int getRightStatusBarXGui(HotbarType type, float scale) {
        int barWidth = (int) Math.ceil(100 * scale);
        return Math.max(barWidth,
                Math.round(getRightStatusBarXUnscaled(type, scale) * scale)
                        + LAYOUT_DATA.get(type).paddingHorizGuiOffset);
    }

    /**
     * Extra unscaled shift for drawing the right bar. For example, with scale 1, padding 0 and GUI
     * offset 5, the GUI x is 105, and 105 / 1 - 100 = 5.
     */
    public static float getRightStatusBarTranslation(HotbarType type, float scale) {
        return getRightStatusBarXGui(type, scale) / scale - getRightStatusBarXUnscaled(type, scale);
    }

    /**
     * Visible gap in GUI pixels: the right bar's GUI x minus one rounded-up bar width. With the
     * default example above this is 100 - 100 = 0.
     */
    public static int getStatusHorizontalPaddingGui(HotbarType type, float scale) {
        return getRightStatusBarXGui(type, scale) - (int) Math.ceil(100 * scale);
    }

    /**
     * Refuses a change that would make the gap negative, or that would push the stored offset
     * beyond ±10000. Otherwise the new offset is measured against the scaled unscaled position.
     * For example, going from gap 0 to delta 5 at scale 1 gives an offset of 105 - 100 = 5, and
     * returns true.
     */
    public static boolean adjustStatusHorizontalPaddingGui(HotbarType type, float scale, int delta) {
        if (getStatusHorizontalPaddingGui(type, scale) + delta < 0) return false;
        int offset = getRightStatusBarXGui(type, scale) + delta
                - Math.round(getRightStatusBarXUnscaled(type, scale) * scale);
        if (offset < -10_000 || offset > 10_000) return false;
        LAYOUT_DATA.get(type).paddingHorizGuiOffset = offset;
        return true;
    }

    /**
     * Uses effective types, so a TOP slot whose bar is unavailable or filtered out does not count
     * as an extra row.
     */
    public static boolean hasAdditionalCenterHudRow(HotbarType type) {
        return getEffectiveBarType(type, BarSlot.TOP_LEFT) != BarType.EMPTY
                || getEffectiveBarType(type, BarSlot.TOP_RIGHT) != BarType.EMPTY;
    }

    /**
     * Each side stacks its top slot and its extra slot, and the deeper side sets the offset. For
     * example, with TOP_LEFT and EXTRA_SLOT_1 filled, the right side empty and vertical spacing 2,
     * the result is 2 * (12 + 2) = 28. It uses preview types, so availability checks such as
     * symbiote bonding do not change the layout height.
     */
    public static int getCenterHudTopOffsetUnscaled(HotbarType type) {
        if (type.isFinality()) {
            return FinalityHudRenderer.extraRowHeight(type, true);
        }
        int leftDepth = getPreviewBarType(type, BarSlot.TOP_LEFT) == BarType.EMPTY ? 0 : 1;
        int rightDepth = getPreviewBarType(type, BarSlot.TOP_RIGHT) == BarType.EMPTY ? 0 : 1;
        if (getPreviewBarType(type, BarSlot.EXTRA_SLOT_1) != BarType.EMPTY) leftDepth++;
        if (getPreviewBarType(type, BarSlot.EXTRA_SLOT_2) != BarType.EMPTY) rightDepth++;
        return Math.max(leftDepth, rightDepth) * (12
                + getStatusBarVerticalSpacingUnscaled(type));
    }

    /**
     * Non-finality height is the top offset plus one 24-unit bar block plus one vertical spacing.
     * Finality types use the renderer's own height instead.
     */
    public static int getTotalCenterHudHeightUnscaled(HotbarType type) {
        if (type.isFinality()) {
            return getCenterHudTopOffsetUnscaled(type)
                    + FinalityHudRenderer.getUnscaledHeight(type);
        }
        return getCenterHudTopOffsetUnscaled(type) + 24
                + getStatusBarVerticalSpacingUnscaled(type);
    }

    public static boolean isHotbarEnabled(HotbarType t) {
        return LAYOUT_DATA.get(t).enHotbar;
    }

    public static boolean isCenterHudEnabled(HotbarType t) {
        return LAYOUT_DATA.get(t).enCenter;
    }

    public static boolean isXpBarEnabled(HotbarType t) {
        return LAYOUT_DATA.get(t).enXp;
    }

    public static boolean isOffhandEnabled(HotbarType t) {
        return LAYOUT_DATA.get(t).enOffhand;
    }

    public static boolean isStatusValueBarEnabled(HotbarType t) {
        return LAYOUT_DATA.get(t).enStatusVal;
    }

    public static boolean isStatusValueBarEnabled() {
        return isStatusValueBarEnabled(getHotbarType());
    }

    public static BarType getBarSlot(HotbarType t, BarSlot slot) {
        return LAYOUT_DATA.get(t).barSlots[slot.ordinal()];
    }

    public static void setBarSlot(HotbarType t, BarSlot slot, BarType barType) {
        // Without a screen size, any rebalancing of separate bar bounds uses the base screen
        // dimensions.
        setBarSlot(t, slot, barType, HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT);
    }

    /**
     * Does nothing when the slot already holds this bar. For the active layout (once presets
     * exist), display conditions are reconciled before and after the change. The previous slots
     * are cloned before the write, so that SEPARATE layouts can rebalance their dynamic bar bounds
     * against the old assignment.
     */
    public static void setBarSlot(HotbarType t, BarSlot slot, BarType barType, int screenWidth, int screenHeight) {
        LayoutConfigData data = LAYOUT_DATA.get(t);
        int index = slot.ordinal();
        if (data.barSlots[index] == barType) return;

        boolean activeLayout = HudPresetManager.initialized() && getHotbarType() == t;
        if (activeLayout) HudDisplayRegistry.reconcileLayoutConditions();
        BarType[] previousSlots = data.barSlots.clone();
        data.barSlots[index] = barType;
        if (data.centerHudLayoutMode == CenterHudLayoutMode.SEPARATE) {
            data.reconcileSeparateDynamicBarBounds(previousSlots, screenWidth, screenHeight);
        }
        if (activeLayout) HudDisplayRegistry.reconcileLayoutConditions();
    }

    /**
     * Resolves what a slot actually renders. The order of steps matters. Unsupported slots, THIRST
     * in a merged non-finality layout, and EXPERIENCE outside an XP-enabled FINALITY_2 all resolve
     * to EMPTY. STAMINA becomes TIME when no stamina source exists; otherwise it becomes the
     * concrete source's bar. Generic MANA becomes a source-specific bar where that mode applies.
     * The mana mode is then resolved, symbiote bars require a bond, and any bar that is
     * unavailable ends as EMPTY.
     */
    public static BarType getEffectiveBarType(HotbarType t, BarSlot slot) {
        if (!isCenterSlotSupported(t, slot)) return BarType.EMPTY;
        BarType bar = getBarSlot(t, slot);
        if (bar == BarType.THIRST && !t.isFinality()
                && getThirstBarMode(t) == ThirstBarMode.MERGED) {
            return BarType.EMPTY;
        }
        if (bar == BarType.EXPERIENCE) {
            return t == HotbarType.FINALITY_2 && isXpBarEnabled(t) ? bar : BarType.EMPTY;
        }
        if (bar == BarType.STAMINA) {
            if (!AresHudCompatManager.hasStaminaSource()) return BarType.TIME;
            bar = BarType.fromStaminaSource(getStaminaSource(t));
        }
        if (bar == BarType.MANA && shouldUseSourceSpecificManaBars()) {
            ManaSource source = getManaSource(t);
            if (source == null) return BarType.EMPTY;
            bar = BarType.fromManaSource(source);
        }
        bar = resolveManaBarTypeForMode(t, bar);
        if (bar == BarType.EMPTY) return BarType.EMPTY;
        if ((bar == BarType.SYMBIOTE_STAMINA || bar == BarType.SYMBIOTE_HUNGER)
                && !SymbioteCompat.isBonded()) {
            return BarType.EMPTY;
        }
        return bar.isAvailable() ? bar : BarType.EMPTY;
    }

    /**
     * Scans all slots through their effective types. Passing STAMINA or MANA matches any concrete
     * stamina or mana variant, so callers can ask about a category without knowing the source.
     */
    public static boolean isBarAssigned(HotbarType t, BarType bar) {
        for (BarSlot slot : BarSlot.values()) {
            BarType assigned = getEffectiveBarType(t, slot);
            if (assigned == bar
                    || (bar == BarType.STAMINA && assigned.isStamina())
                    || (bar == BarType.MANA && assigned.isMana())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic MANA follows its own rule. Source-specific mana bars need their source to be both
     * available and allowed. THIRST cannot be picked in a non-finality layout whose thirst mode is
     * MERGED, and EXPERIENCE can be picked only on FINALITY_2.
     */
    public static boolean isBarTypeSelectable(HotbarType type, BarType bar) {
        if (bar == BarType.MANA) return isLegacyManaBarSelectable();
        if (bar.getManaSource() != null) {
            return bar.isAvailable() && isManaSourceAllowed(type, bar.getManaSource());
        }
        return bar.isSelectable() && bar.isAvailable()
                && (bar != BarType.EXPERIENCE || type == HotbarType.FINALITY_2)
                && (bar != BarType.THIRST || type.isFinality()
                || getThirstBarMode(type) != ThirstBarMode.MERGED);
    }

    /**
     * A native bar is hidden only while the center HUD is on and the bar resolves into some slot.
     * The native air bar is replaced whenever the center HUD is on.
     */
    public static boolean shouldReplaceNativeBar(HotbarType type, BarType bar) {
        return isCenterHudEnabled(type) && isBarAssigned(type, bar);
    }

    public static boolean shouldReplaceNativeAirBar(HotbarType type) {
        return isCenterHudEnabled(type);
    }

    /**
     * Only effective bars count. A slot configured on the left whose bar resolves to EMPTY leaves
     * this false.
     */
    public static boolean hasAnyLeftBar(HotbarType t) {
        for (BarSlot slot : BarSlot.values()) {
            if (slot.leftSide && getEffectiveBarType(t, slot) != BarType.EMPTY) return true;
        }
        return false;
    }

    public static boolean hasAnyRightBar(HotbarType t) {
        for (BarSlot slot : BarSlot.values()) {
            if (!slot.leftSide && getEffectiveBarType(t, slot) != BarType.EMPTY) return true;
        }
        return false;
    }

    public static boolean isHealthBarEnabled(HotbarType t) {
        return isBarAssigned(t, BarType.HEALTH);
    }

    public static boolean isFoodBarEnabled(HotbarType t) {
        return isBarAssigned(t, BarType.FOOD);
    }

    public static boolean isStaminaBarEnabled(HotbarType t) {
        // TIME counts because getEffectiveBarType turns a STAMINA slot into TIME when no stamina
        // source is loaded.
        return isBarAssigned(t, BarType.STAMINA) || isBarAssigned(t, BarType.TIME);
    }

    public static boolean isStaminaSourceAssigned(HotbarType t, StaminaSource source) {
        return isBarAssigned(t, BarType.fromStaminaSource(source));
    }

    /**
     * Never hides anything while the center HUD is off. A source is hidden when its own bar is
     * placed, or when only TIME is placed and this source is the one getStaminaSource would pick.
     */
    public static boolean shouldHideStaminaSource(HotbarType t, StaminaSource source) {
        if (!isCenterHudEnabled(t)) return false;
        if (isStaminaSourceAssigned(t, source)) return true;
        return isBarAssigned(t, BarType.TIME)
                && !isBarAssigned(t, BarType.STAMINA)
                && getStaminaSource(t) == source;
    }

    /**
     * The stored choice is honored only when several stamina sources are present and its bar is
     * available. Otherwise the first loaded source in a fixed order wins: PARCOOL, EPIC_FIGHT,
     * PEAK_STAMINA, FEATHERS, then PARAGLIDER, with EPIC_FIGHT as the final fallback.
     */
    public static StaminaSource getStaminaSource(HotbarType t) {
        if (AresHudCompatManager.hasMultipleStaminaSources()) {
            StaminaSource configured = LAYOUT_DATA.get(t).staminaSource;
            if (BarType.fromStaminaSource(configured).isAvailable()) return configured;
        }
        if (AresHudCompatManager.isParcoolLoaded) return StaminaSource.PARCOOL;
        if (AresHudCompatManager.isEpicFightLoaded) return StaminaSource.EPIC_FIGHT;
        if (AresHudCompatManager.isPeakStaminaLoaded) return StaminaSource.PEAK_STAMINA;
        if (AresHudCompatManager.isFeathersLoaded) return StaminaSource.FEATHERS;
        return AresHudCompatManager.isParagliderLoaded
                ? StaminaSource.PARAGLIDER : StaminaSource.EPIC_FIGHT;
    }

    public static ManaSource getConfiguredManaSource(HotbarType t) {
        return LAYOUT_DATA.get(t).manaSource;
    }

    /**
     * Returns null whenever source selection does not apply, that is, under the sanctified
     * takeover or with the unification flag. Otherwise it tries, in this order: the compat's
     * forced source, the first slot assigned a source-specific mana bar, the layout's stored
     * source, then IRONS_SPELLBOOKS, then ARS_NOUVEAU. Each candidate must be both available and
     * allowed.
     */
    public static ManaSource getManaSource(HotbarType t) {
        if (isSanctifiedManaTakeoverActive()) return null;
        if (AresHudCompatManager.isManaUnificationLoaded) return null;
        if (AresHudCompatManager.isArsNSpellsLoaded) {
            ManaSource forcedSource = ArsNSpellsCompat.getForcedSource();
            if (isManaSourceAvailable(forcedSource)) return forcedSource;
        }
        for (BarSlot slot : BarSlot.values()) {
            ManaSource assignedSource = getBarSlot(t, slot).getManaSource();
            if (isManaSourceAvailable(assignedSource)
                    && isManaSourceAllowed(t, assignedSource)) {
                return assignedSource;
            }
        }
        ManaSource configuredSource = getConfiguredManaSource(t);
        if (isManaSourceAvailable(configuredSource) && isManaSourceAllowed(t, configuredSource)) {
            return configuredSource;
        }
        if (isManaSourceAvailable(ManaSource.IRONS_SPELLBOOKS)
                && isManaSourceAllowed(t, ManaSource.IRONS_SPELLBOOKS)) {
            return ManaSource.IRONS_SPELLBOOKS;
        }
        if (isManaSourceAvailable(ManaSource.ARS_NOUVEAU)
                && isManaSourceAllowed(t, ManaSource.ARS_NOUVEAU)) {
            return ManaSource.ARS_NOUVEAU;
        }
        return null;
    }

    /**
     * True only when both mana mods are loaded and none of the flags that lock or replace source
     * selection is set.
     */
    public static boolean hasMultipleManaSources() {
        return !isSanctifiedManaTakeoverActive() && !AresHudCompatManager.isManaUnificationLoaded
                && AresHudCompatManager.isIronsSpellBooksLoaded
                && AresHudCompatManager.isArsNouveauLoaded
                && !AresHudCompatManager.isArsNSpellsLoaded;
    }

    public static boolean isManaSourceSelectionLocked() {
        if (isSanctifiedManaTakeoverActive()) return true;
        if (AresHudCompatManager.isManaUnificationLoaded) return true;
        return AresHudCompatManager.isArsNSpellsLoaded;
    }

    /**
     * Null is never available. Any non-null source other than IRONS_SPELLBOOKS is checked against
     * the ARS_NOUVEAU loaded flag.
     */
    public static boolean isManaSourceAvailable(ManaSource source) {
        if (source == null) return false;
        return source == ManaSource.IRONS_SPELLBOOKS
                ? AresHudCompatManager.isIronsSpellBooksLoaded
                : AresHudCompatManager.isArsNouveauLoaded;
    }

    /**
     * The type parameter does not enter the decision. When the ArsNSpells flag is set, that compat
     * decides which available sources are allowed.
     */
    public static boolean isManaSourceAllowed(HotbarType type, ManaSource source) {
        if (isSanctifiedManaTakeoverActive()) return false;
        if (!isManaSourceAvailable(source) || AresHudCompatManager.isManaUnificationLoaded) {
            return false;
        }
        return !AresHudCompatManager.isArsNSpellsLoaded
                || ArsNSpellsCompat.isSourceAllowed(source);
    }

    /**
     * Decides whether a generic MANA slot is replaced by a per-source bar. This happens when at
     * least one source mod is loaded and neither the takeover nor the unification flag is set.
     */
    private static boolean shouldUseSourceSpecificManaBars() {
        return !isSanctifiedManaTakeoverActive()
                && !AresHudCompatManager.isManaUnificationLoaded
                && (AresHudCompatManager.isIronsSpellBooksLoaded
                || AresHudCompatManager.isArsNouveauLoaded);
    }

    /**
     * Generic MANA is offered when some mana source exists and source-specific bars are not in
     * use. The unification flag always makes it selectable.
     */
    private static boolean isLegacyManaBarSelectable() {
        if (!AresHudCompatManager.hasManaSource()) return false;
        if (AresHudCompatManager.isManaUnificationLoaded) return true;
        return !shouldUseSourceSpecificManaBars();
    }

    /**
     * Under the sanctified takeover, every mana variant collapses to generic MANA. Non-mana bars,
     * and allowed source bars, pass through unchanged. A disallowed source bar is swapped for the
     * forced source when one is available; otherwise it becomes EMPTY.
     */
    private static BarType resolveManaBarTypeForMode(HotbarType type, BarType bar) {
        if (isSanctifiedManaTakeoverActive() && bar.isMana()) return BarType.MANA;
        if (bar.getManaSource() == null || isManaSourceAllowed(type, bar.getManaSource())) {
            return bar;
        }
        if (AresHudCompatManager.isArsNSpellsLoaded) {
            ManaSource forcedSource = ArsNSpellsCompat.getForcedSource();
            if (isManaSourceAvailable(forcedSource)) return BarType.fromManaSource(forcedSource);
        }
        return BarType.EMPTY;
    }

    public static boolean isSanctifiedManaTakeoverActive() {
        // Depends on the live overrideSpellBarsEnabled field, so toggling it takes effect at once
        // for every mana resolver in this class, without a reload.
        return overrideSpellBarsEnabled && AresHudCompatManager.isSanctifiedLegacyLoaded;
    }

    /**
     * Silently ignores null and sources whose mod is not loaded, so the stored source is always
     * one that was available when it was set.
     */
    public static void setManaSource(HotbarType t, ManaSource source) {
        if (source != null && isManaSourceAvailable(source)) {
            LAYOUT_DATA.get(t).manaSource = source;
        }
    }

    /**
     * Only runs when source-specific bars apply, and skips types that have no resolvable source.
     * The |= operator evaluates every call, so every type is migrated before a single save.
     */
    public static void migrateLegacyManaSlots() {
        if (!shouldUseSourceSpecificManaBars()) return;
        boolean migrated = false;
        for (HotbarType type : HotbarType.values()) {
            ManaSource source = getManaSource(type);
            if (source != null) {
                migrated |= LAYOUT_DATA.get(type).migrateLegacyManaSlots(source);
            }
        }
        if (migrated) SPEC.save();
    }

    public static void migrateLegacyStaminaSlots() {
        // Skipped entirely without a stamina source. Otherwise each type is migrated toward its
        // own resolved source.
        if (!AresHudCompatManager.hasStaminaSource()) return;
        boolean migrated = false;
        for (HotbarType type : HotbarType.values()) {
            migrated |= LAYOUT_DATA.get(type).migrateLegacyStaminaSlots(getStaminaSource(type));
        }
        if (migrated) SPEC.save();
    }

    public static void migrateValheimFoodSlots() {
        if (!AresHudCompatManager.isSolValheimReforgedLoaded) return;
        boolean migrated = false;
        for (HotbarType type : HotbarType.values()) {
            migrated |= LAYOUT_DATA.get(type).migrateValheimFoodSlots();
        }
        if (migrated) SPEC.save();
    }

    public static void migrateHungerStrikeFoodSlots() {
        if (!AresHudCompatManager.isHungerStrikeLoaded) return;
        boolean migrated = false;
        for (HotbarType type : HotbarType.values()) {
            migrated |= LAYOUT_DATA.get(type).migrateHungerStrikeFoodSlots();
        }
        if (migrated) SPEC.save();
    }

    /**
     * The HungerStrike flag takes precedence, so only one food migration runs even when both food
     * compat flags are set.
     */
    public static void migrateUnavailableFoodSlots() {
        if (AresHudCompatManager.isHungerStrikeLoaded) {
            migrateHungerStrikeFoodSlots();
            return;
        }
        migrateValheimFoodSlots();
    }

    public static boolean isTimeBarEnabled(HotbarType t) {
        return isBarAssigned(t, BarType.TIME);
    }

    public static boolean isArmorBarEnabled(HotbarType t) {
        return isBarAssigned(t, BarType.ARMOR);
    }

    public static ValheimFoodHudMode getValheimFoodHudMode() {
        return valheimFoodHudMode;
    }

    public static void setValheimFoodHudMode(ValheimFoodHudMode mode) {
        valheimFoodHudMode = mode;
    }

    /**
     * Ares draws the food slots only when the Valheim compat flag is set, the mode is ARES, the
     * layout is not finality, and the center HUD is on. In every other case the native HUD is left
     * in place.
     */
    public static boolean shouldRenderValheimFoodHud(HotbarType type) {
        return AresHudCompatManager.isSolValheimReforgedLoaded
                && valheimFoodHudMode == ValheimFoodHudMode.ARES
                && !type.isFinality()
                && isCenterHudEnabled(type);
    }

    public static ThirstBarMode getThirstBarMode(HotbarType t) {
        return LAYOUT_DATA.get(t).thirstBarMode;
    }

    public static boolean isStandaloneThirstBarEnabled(HotbarType t) {
        return isBarAssigned(t, BarType.THIRST);
    }

    /**
     * Merged thirst requires a thirst source, no standalone THIRST slot, MERGED mode, and a food
     * slot content that supports merging. The food content is read from the current HudState
     * flags, so the result can change from frame to frame.
     */
    public static boolean isMergedThirstBarEnabled(HotbarType t) {
        return AresHudCompatManager.hasThirstSource()
                && !isBarAssigned(t, BarType.THIRST)
                && getThirstBarMode(t) == ThirstBarMode.MERGED
                && getFoodSlotContent(t, HudState.isShowingMana, HudState.isShowingVampirismBlood)
                        .supportsMergedThirst();
    }

    /**
     * Finality layouts never render merged thirst. Other layouts also need the center HUD and a
     * placed food bar.
     */
    public static boolean shouldRenderMergedThirst(HotbarType t) {
        if (t.isFinality()) return false;
        return isCenterHudEnabled(t)
                && isMergedThirstBarEnabled(t)
                && isFoodBarEnabled(t);
    }

    public static boolean shouldRenderAresThirst(HotbarType t) {
        return isCenterHudEnabled(t)
                && (isStandaloneThirstBarEnabled(t) || shouldRenderMergedThirst(t));
    }

    /**
     * Returns FOOD whenever no food bar is placed. Otherwise FoodSlotContent.resolve chooses,
     * given whether a mana bar is placed, the override and replace toggles, and the current mana
     * and blood visibility.
     */
    public static FoodSlotContent getFoodSlotContent(
            HotbarType type,
            boolean manaVisible,
            boolean vampirismBloodVisible) {
        if (!isFoodBarEnabled(type)) return FoodSlotContent.FOOD;
        return FoodSlotContent.resolve(false, isBarAssigned(type, BarType.MANA),
                overrideSpellBarsEnabled, replaceFoodWithMana, manaVisible,
                vampirismBloodVisible);
    }

    /**
     * True when a mana bar is placed or when the replace-food-with-mana toggle is on.
     */
    public static boolean shouldForceShowMana(HotbarType type) {
        return isBarAssigned(type, BarType.MANA) || replaceFoodWithMana;
    }

    public static boolean shouldHideNativeManaOverlay(
            HotbarType type,
            boolean manaVisible,
            boolean vampirismBloodVisible) {
        // With the center HUD off, the native mana overlay is never hidden. Otherwise
        // FoodSlotContent decides from the override toggle, the placement of armor or mana bars,
        // and what the food slot shows.
        if (!isCenterHudEnabled(type)) return false;
        return FoodSlotContent.shouldHideNativeManaOverlay(
                overrideSpellBarsEnabled,
                isArmorBarEnabled(type) || isBarAssigned(type, BarType.MANA),
                isCenterHudEnabled(type),
                isFoodBarEnabled(type),
                getFoodSlotContent(type, manaVisible, vampirismBloodVisible));
    }

    public static boolean shouldHideNativeManaOverlayForSource(
            HotbarType type,
            ManaSource source,
            boolean manaVisible,
            boolean vampirismBloodVisible) {
        // Narrows the general decision to a single source. Under the unification flag every source
        // is hidden. Otherwise a source is hidden when its own bar is placed or when it is the
        // resolved mana source.
        if (!shouldHideNativeManaOverlay(type, manaVisible, vampirismBloodVisible)) return false;
        if (AresHudCompatManager.isManaUnificationLoaded) return true;
        if (isBarAssigned(type, BarType.fromManaSource(source))) return true;
        return getManaSource(type) == source;
    }

    public static int getStatusHorizontalPaddingUnscaled(HotbarType t) {
        return LAYOUT_DATA.get(t).paddingHoriz;
    }

    public static int getStatusBarVerticalSpacingUnscaled(HotbarType t) {
        return LAYOUT_DATA.get(t).paddingVert;
    }

    public static ItemOffsetConfig getHotbarMainHandItemOffsets(HotbarType t) {
        return LAYOUT_DATA.get(t).mainHandOffsets;
    }

    public static ItemOffsetConfig getHotbarOffHandItemOffsets(HotbarType t) {
        // Only layouts with an integrated offhand use the global default offsets. Every other type
        // gets a new all-zero config on each call, so edits to that returned object are not kept.
        return usesIntegratedOffhand(t)
                ? defaultOffHandOffsets
                : new ItemOffsetConfig(0, 0, 0, 0);
    }

    public static ItemOffsetConfig getSeparateOffHandItemOffsets() {
        return separateOffhandSlotOffsets;
    }

    public static ItemOffsetConfig getSelectedItemNameOffsets() {
        return selectedItemNameOffsets;
    }

    /**
     * Inverse of toAbsolute. Position becomes a fraction of the screen, and scale is divided by
     * the average of the width and height ratios to the base screen. For example, a screen twice
     * the base size in both directions turns scale 2 into 1, and x = 480 on a width of 960 becomes
     * 0.5.
     */
    private static HudRelativeBounds calcRelative(int x, int y, float scale, int w, int h) {
        float adaptiveScale = scale / (((float) w / HudRelativeBounds.BASE_SCREEN_WIDTH + (float) h / HudRelativeBounds.BASE_SCREEN_HEIGHT) / 2.0f);
        return new HudRelativeBounds((float) x / w, (float) y / h, adaptiveScale);
    }

    public static void setHotbarProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).hotbarBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setOffhandProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).offhandBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setCenterHudProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).centerBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setCenterSlotProperties(int x, int y, float scale, int w, int h, HotbarType t, BarSlot slot) {
        // Placing any separate slot marks the layout's separate center bounds as initialized, so a
        // later switch to SEPARATE will not overwrite them with generated positions.
        // setDynamicBarProperties below does the same.
        LAYOUT_DATA.get(t).centerSlotBounds[slot.ordinal()] = calcRelative(x, y, scale, w, h);
        LAYOUT_DATA.get(t).separateCenterHudInitialized = true;
    }

    public static void setDynamicBarProperties(int x, int y, float scale, int w, int h, HotbarType t, DynamicStatusBar bar) {
        LAYOUT_DATA.get(t).dynamicBarBounds[bar.ordinal()] = calcRelative(x, y, scale, w, h);
        LAYOUT_DATA.get(t).separateCenterHudInitialized = true;
    }

    public static void setAuxiliaryGroupProperties(int x, int y, float scale, int w, int h, HotbarType t, AuxiliaryHudGroup group) {
        // Placing a group marks the auxiliary bounds as initialized, which stops both
        // setCenterHudLayoutMode and ensureAuxiliaryHudBoundsInitialized from regenerating them.
        LAYOUT_DATA.get(t).auxiliaryGroupBounds[group.ordinal()] = calcRelative(x, y, scale, w, h);
        LAYOUT_DATA.get(t).separateAuxiliaryHudInitialized = true;
    }

    public static void setXpBarProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).xpBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setBossBarProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).bossBarBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setStatusValueBarProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).statusValueBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setTemperatureProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).temperatureBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setBodyDamageProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).bodyDamageBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setWetnessProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).wetnessBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setHotbarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enHotbar = v;
    }

    public static void setCenterHudEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enCenter = v;
    }

    public static void setXpBarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enXp = v;
    }

    public static void setOffhandEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enOffhand = v;
    }

    public static void setStatusValueBarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enStatusVal = v;
    }

    public static void setThirstBarMode(HotbarType t, ThirstBarMode mode) {
        // While vampirism blood is showing, a request for MERGED is stored as DISABLED instead.
        // This matches the rule that enforceVampirismThirstCompatibility applies to existing
        // layouts.
        LAYOUT_DATA.get(t).thirstBarMode =
                mode == ThirstBarMode.MERGED && HudState.isShowingVampirismBlood
                        ? ThirstBarMode.DISABLED : mode;
    }

    public static void setStatusHorizontalPaddingUnscaled(HotbarType t, int v) {
        // Setting the unscaled padding clears the GUI-pixel offset, so adjustments made through
        // adjustStatusHorizontalPaddingGui are discarded.
        LAYOUT_DATA.get(t).paddingHoriz = v;
        LAYOUT_DATA.get(t).paddingHorizGuiOffset = 0;
    }

    public static void setStatusBarVerticalSpacingUnscaled(HotbarType t, int v) {
        LAYOUT_DATA.get(t).paddingVert = v;
    }

    public static int getStatusHorizontalPaddingUnscaled() {
        return getStatusHorizontalPaddingUnscaled(getHotbarType());
    }

    public static int getStatusBarVerticalSpacingUnscaled() {
        return getStatusBarVerticalSpacingUnscaled(getHotbarType());
    }

    public static HudProperties getFlaskProperties(int w, int h) {
        return getFlaskProperties(w, h, getHotbarType());
    }

    public static HudProperties getFlaskProperties(int w, int h, HotbarType t) {
        return LAYOUT_DATA.get(t).flaskBounds.toAbsolute(w, h);
    }

    public static boolean isFlaskEnabled(HotbarType t) {
        return LAYOUT_DATA.get(t).enFlask;
    }

    public static void setFlaskProperties(int x, int y, float scale, int w, int h, HotbarType t) {
        LAYOUT_DATA.get(t).flaskBounds = calcRelative(x, y, scale, w, h);
    }

    public static void setFlaskEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enFlask = v;
    }

    public static void resetCurrentHotbarTypeLayout(int screenW, int screenH, HotbarType type) {
        // Captures the current state first, so the layout's visibility toggles can survive the
        // reset.
        JsonObject previous = capturePresetLayout(type);
        LAYOUT_DATA.get(type).resetToDefaults();
        JsonObject visibility = new JsonObject();
        // Copies back only the keys starting with "en", that is, the enable flags. Positions,
        // slots and modes stay at their defaults.
        for (Map.Entry<String, JsonElement> entry : previous.entrySet()) {
            if (entry.getKey().startsWith("en")) {
                visibility.add(entry.getKey(), entry.getValue());
            }
        }
        HudLayoutState.apply(LAYOUT_DATA.get(type), visibility);
        DynamicHudController.reset();
        // Stores a screen-derived center default in place of the static default, so a finality
        // layout gets its computed scale right away.
        LAYOUT_DATA.get(type).centerBounds = getDefaultCenterHudBounds(type, screenW, screenH);
        // This runs for every HotbarType, not only the one being reset. The stamina and food
        // migrations that follow are limited to the reset type.
        migrateLegacyManaSlots();
        if (AresHudCompatManager.hasStaminaSource()) {
            LAYOUT_DATA.get(type).migrateLegacyStaminaSlots(getStaminaSource(type));
        }
        if (AresHudCompatManager.isHungerStrikeLoaded) {
            LAYOUT_DATA.get(type).migrateHungerStrikeFoodSlots();
        } else if (AresHudCompatManager.isSolValheimReforgedLoaded) {
            LAYOUT_DATA.get(type).migrateValheimFoodSlots();
        }
        disableMergedThirstForVampirism(type);
        if (type == HotbarType.DEFAULT) {
            // The global integrated-offhand offsets are reset only when DEFAULT itself is reset,
            // because the other types do not use them.
            defaultOffHandOffsets = new ItemOffsetConfig(0, 0, 0, 0);
        }
        save();
    }

    /**
     * Returns without changing anything when presets exist and selecting the DEFAULT built-in
     * preset fails. Otherwise it resets every layout, recomputes the center defaults for this
     * screen, reruns the compat migrations and the vampirism rule, and restores the global
     * offsets, buff settings and the Valheim mode to the spec defaults. The remaining toggles and
     * the dynamic HUD fields keep their current values.
     */
    public static void resetAllToFactoryDefaults(int screenW, int screenH) {
        if (HudPresetManager.initialized() && !HudPresetManager.select(
                HudPresetManager.builtinId(HotbarType.DEFAULT))) return;
        HudDisplayController.reset();
        LAYOUT_DATA.values().forEach(LayoutConfigData::resetToDefaults);
        for (HotbarType type : HotbarType.values()) {
            LAYOUT_DATA.get(type).centerBounds = getDefaultCenterHudBounds(type, screenW, screenH);
        }
        migrateLegacyManaSlots();
        if (AresHudCompatManager.hasStaminaSource()) {
            for (HotbarType type : HotbarType.values()) {
                LAYOUT_DATA.get(type).migrateLegacyStaminaSlots(getStaminaSource(type));
            }
        }
        if (AresHudCompatManager.isHungerStrikeLoaded) {
            LAYOUT_DATA.values().forEach(LayoutConfigData::migrateHungerStrikeFoodSlots);
        } else if (AresHudCompatManager.isSolValheimReforgedLoaded) {
            LAYOUT_DATA.values().forEach(LayoutConfigData::migrateValheimFoodSlots);
        }
        for (HotbarType type : HotbarType.values()) {
            disableMergedThirstForVampirism(type);
        }
        // The same values the spec declares as defaults for the three Global_Offsets keys.
        defaultOffHandOffsets = new ItemOffsetConfig(0, 0, 0, 0);
        separateOffhandSlotOffsets = new ItemOffsetConfig(-2, -3, 0, 0);
        selectedItemNameOffsets = new ItemOffsetConfig(2, 0, 0, 0);
        HOTBAR_TYPE_SPEC.set(HotbarType.DEFAULT);
        BUFF_FRAME_SCALE_FACTOR = 0.5f;
        BUFF_BAR_VERTICAL_OFFSET_UNSCALED = 2;
        BUFF_ICON_HORIZONTAL_GAP = 2;
        BUFF_ROW_VERTICAL_GAP = 2;
        // Recomputed from the restored 0.5 scale: (int)(24 * 0.5) = 12.
        BUFF_SLOT_RENDER_SIZE = (int) (BUFF_FRAME_TEXTURE_SIZE * BUFF_FRAME_SCALE_FACTOR);
        valheimFoodHudMode = ValheimFoodHudMode.NATIVE;
        HudPresetManager.resetAllPresetsToDefaults();
        // The presets are reset before saveAll, so that its save pass writes the reset state of
        // every layout and the active layout.
        saveAll();
    }

    public static void enforceVampirismThirstCompatibility() {
        // Acts only while vampirism blood is showing. It turns every merged thirst mode into
        // DISABLED and saves all layouts if any of them changed.
        if (!HudState.isShowingVampirismBlood) return;
        boolean changed = false;
        for (HotbarType type : HotbarType.values()) {
            changed |= disableMergedThirstForVampirism(type);
        }
        if (changed) saveAll();
    }

    /**
     * Returns true only when it actually changed the mode, so callers can decide whether a save is
     * needed.
     */
    private static boolean disableMergedThirstForVampirism(HotbarType type) {
        if (!HudState.isShowingVampirismBlood
                || LAYOUT_DATA.get(type).thirstBarMode != ThirstBarMode.MERGED) return false;
        LAYOUT_DATA.get(type).thirstBarMode = ThirstBarMode.DISABLED;
        return true;
    }

    /**
     * Uses effective types, so an extra slot counts only when its bar would actually render.
     */
    public static boolean hasVisibleExtraCenterHudRow(HotbarType type) {
        return getEffectiveBarType(type, BarSlot.EXTRA_SLOT_1) != BarType.EMPTY
                || getEffectiveBarType(type, BarSlot.EXTRA_SLOT_2) != BarType.EMPTY;
    }

    public static BarType[] getBarSlots(HotbarType t) {
        // Returns the layout's own array, not a copy, so writes through it change the slot
        // assignment directly.
        return LAYOUT_DATA.get(t).barSlots;
    }

    /**
     * Follows the same steps as getEffectiveBarType, except that EXPERIENCE is not filtered and
     * symbiote bars do not require a bond. The editor and the layout height therefore stay stable
     * while those runtime conditions change.
     */
    public static BarType getPreviewBarType(HotbarType t, BarSlot slot) {
        if (!isCenterSlotSupported(t, slot)) return BarType.EMPTY;
        BarType bar = getBarSlot(t, slot);
        if (bar == BarType.THIRST && !t.isFinality()
                && getThirstBarMode(t) == ThirstBarMode.MERGED) {
            return BarType.EMPTY;
        }
        if (bar == BarType.STAMINA) {
            if (!AresHudCompatManager.hasStaminaSource()) return BarType.TIME;
            bar = BarType.fromStaminaSource(getStaminaSource(t));
        }
        if (bar == BarType.MANA && shouldUseSourceSpecificManaBars()) {
            ManaSource source = getManaSource(t);
            if (source == null) return BarType.EMPTY;
            bar = BarType.fromManaSource(source);
        }
        bar = resolveManaBarTypeForMode(t, bar);
        if (bar == BarType.EMPTY) return BarType.EMPTY;
        return bar.isAvailable() ? bar : BarType.EMPTY;
    }

    /**
     * Extra slots are supported everywhere, and non-finality types support every slot. Finality
     * types support the left-side main slots, and FINALITY_2 also supports the top-row slots on
     * the right.
     */
    public static boolean isCenterSlotSupported(HotbarType type, BarSlot slot) {
        if (type.isFinality() && !slot.isExtraSlot()) {
            return slot.leftSide
                    || (type == HotbarType.FINALITY_2 && slot.isTopRow());
        }
        return true;
    }

    public static boolean isParcoolStaminaSource(HotbarType t) {
        return getStaminaSource(t) == StaminaSource.PARCOOL;
    }

    public static boolean isStandaloneArmorBarEnabled(HotbarType t) {
        return LAYOUT_DATA.get(t).enStandaloneArmorBar;
    }

    public static void setHealthBarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enHealthBar = v;
    }

    public static void setFoodBarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enFoodBar = v;
    }

    public static void setStaminaBarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enStaminaBar = v;
    }

    public static void setStaminaSource(HotbarType t, StaminaSource source) {
        LAYOUT_DATA.get(t).staminaSource = source;
    }

    public static void setTimeBarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enTimeBar = v;
    }

    public static void setArmorBarEnabled(HotbarType t, boolean v) {
        LAYOUT_DATA.get(t).enArmorBar = v;
    }

    public static void setStandaloneArmorBarEnabled(HotbarType t, boolean v) {
        // Also switched on by the legacy THIRST_ADDITIONAL migration, and read back through
        // isStandaloneArmorBarEnabled.
        LAYOUT_DATA.get(t).enStandaloneArmorBar = v;
    }
}
