/*
 * Holds the HUD layout for one hotbar type in two forms: config spec entries registered under a
 * "Layout_" section named after the type, and public runtime fields that the rest of the HUD reads
 * and edits. The constructor registers every entry with type-derived defaults. load copies spec
 * values into the runtime fields and rewrites outdated defaults, and save writes the fields back,
 * so load must run before the fields are read. Per-slot, dynamic-bar and auxiliary-group bounds
 * are generated around the center HUD bounds and tagged with an automatic anchor, which lets later
 * slot or screen changes move only bounds the user has not repositioned. Boolean migrate methods
 * rewrite stored bar slot assignments in place and report whether anything changed.
 */
package com.tellelor.ares_hud.client.config;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Predicate;

import net.neoforged.neoforge.common.ModConfigSpec;

// Per-hotbar-type layout that stores relative bounds
public class LayoutConfigData {
    // Default boss bar bounds (shared across all types)
    static final HudRelativeBounds DEFAULT_BOSS_BAR_BOUNDS =
            new HudRelativeBounds(0.31041667f, 0.011952192f, 1f);

    // Legacy Finality 1 defaults that get replaced by the current layout defaults on load.
    private static final HudRelativeBounds LEGACY_FINALITY_1_HOTBAR_BOUNDS =
            new HudRelativeBounds(0.3515625f, 0.93413174f, 0.7815815f);
    /**
     * Outdated offhand default that normalizeLegacyFinalityHotbarDefaults matches with
     * boundsEqual; a stored value equal to it within 0.000001 on X, Y and scale is swapped for the
     * current layout default.
     */
    private static final HudRelativeBounds LEGACY_FINALITY_1_OFFHAND_BOUNDS =
            new HudRelativeBounds(0.303125f, 0.93113774f, 0.7824444f);
    /**
     * Second outdated offhand default; a match with this one is handled exactly like a match with
     * the constant above.
     */
    private static final HudRelativeBounds PREVIOUS_FINALITY_1_OFFHAND_BOUNDS =
            new HudRelativeBounds(0.008196721f, 0.74835885f, 0.7177625f);
    /**
     * Compared through toString in normalizeLegacyFinalityHotbarDefaults, so a stored offset is
     * replaced only when its text form equals this one's.
     */
    private static final ItemOffsetConfig LEGACY_FINALITY_1_MAIN_HAND_OFFSETS =
            new ItemOffsetConfig(0, 1, 0, 0);

    // Validation for position strings (3 or 7 comma-separated values; baseScale required)
    static final Predicate<Object> RELATIVE_BOUNDS_VALIDATOR = o ->
            o instanceof String s && s.matches("-?\\d+(\\.\\d+)?(?:,-?\\d+(\\.\\d+)?){2}(?:,-?\\d+(\\.\\d+)?){0,4}") &&
                    (s.split(",").length == 3 || s.split(",").length == 7);
    // Item position offset validation
    static final Predicate<Object> ITEM_OFFSET_VALIDATOR = o -> o instanceof String s &&
            s.matches("-?\\d+,-?\\d+,-?\\d+,-?\\d+");

    /**
     * Fixed per instance; it selects every default, the config key prefix, and which legacy
     * normalizations and migrations apply.
     */
    private final HotbarType type;

    /**
     * Screen size that automatic anchors were last matched against. The value -1 means not yet
     * matched, which makes the next normalizeAutomaticBounds call do its work.
     */
    private int automaticBoundsWidth = -1;
    private int automaticBoundsHeight = -1;

    /**
     * load replaces the bound arrays with freshly parsed objects; without this reset, a cached
     * size equal to the requested one would skip anchor adoption for them.
     */
    void invalidateAutomaticBounds() {
        automaticBoundsWidth = -1;
        automaticBoundsHeight = -1;
    }

    // Config spec values (relative bounds serialized as strings)
    private final ModConfigSpec.ConfigValue<String> specHotbarBounds;
    private final ModConfigSpec.ConfigValue<String> specOffhandBounds;
    private final ModConfigSpec.ConfigValue<String> specCenterBounds;
    private final ModConfigSpec.ConfigValue<String> specBossBarBounds;
    /**
     * Registered only for finality types and null otherwise; load falls back to
     * FinalityHotbarLayout.defaultFor(type) and save skips the write when it is null.
     */
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.EnumValue<FinalityHotbarLayout> specFinalityHotbarLayout;
    private final ModConfigSpec.EnumValue<CenterHudLayoutMode> specCenterHudLayoutMode;
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.EnumValue<HotbarAppearance> specHotbarAppearance;
    /**
     * Persisted flags recording whether the separate center and auxiliary bound arrays were
     * generated by the initializeSeparate methods.
     */
    private final ModConfigSpec.BooleanValue specSeparateCenterHudInitialized;
    private final ModConfigSpec.BooleanValue specSeparateAuxiliaryHudInitialized;
    /**
     * Arrays indexed by enum ordinal, holding one spec entry per BarSlot, DynamicStatusBar and
     * AuxiliaryHudGroup constant; load and save walk them in the same ordinal order.
     */
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.ConfigValue<String>[] specCenterSlotBounds;
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.ConfigValue<String>[] specDynamicBarBounds;
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.ConfigValue<String>[] specAuxiliaryGroupBounds;
    private final ModConfigSpec.ConfigValue<String> specXpBounds;
    private final ModConfigSpec.ConfigValue<String> specStatusValueBounds;
    private final ModConfigSpec.ConfigValue<String> specTemperatureBounds;
    private final ModConfigSpec.ConfigValue<String> specBodyDamageBounds;
    private final ModConfigSpec.ConfigValue<String> specWetnessBounds;
    private final ModConfigSpec.ConfigValue<String> specMainHandOffsets;
    private ModConfigSpec.ConfigValue<String> specFlaskBounds;
    private ModConfigSpec.BooleanValue specEnFlask;
    private final ModConfigSpec.BooleanValue specEnHotbar;
    private final ModConfigSpec.BooleanValue specEnCenter;
    private final ModConfigSpec.BooleanValue specEnXp;
    private final ModConfigSpec.BooleanValue specEnOffhand;
    private final ModConfigSpec.BooleanValue specEnStatusVal;
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.EnumValue<StaminaSource> specStaminaSource;
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.EnumValue<ManaSource> specManaSource;
    @SuppressWarnings("unchecked")
    private final ModConfigSpec.EnumValue<ThirstBarMode> specThirstBarMode;
    private final ModConfigSpec.BooleanValue specEnHealthBar;
    private final ModConfigSpec.BooleanValue specEnFoodBar;
    private final ModConfigSpec.BooleanValue specEnStaminaBar;
    private final ModConfigSpec.BooleanValue specEnTimeBar;
    private final ModConfigSpec.BooleanValue specEnArmorBar;
    /**
     * Read only when the stored thirstBarMode is LEGACY; save keeps it in step with whether the
     * mode is STANDALONE.
     */
    private final ModConfigSpec.BooleanValue specLegacyEnThirstBar;
    private final ModConfigSpec.BooleanValue specEnStandaloneArmorBar;
    /**
     * Comma-separated BarType names, one per slot; an empty or unparseable value makes load
     * rebuild the slots from the legacy toggles.
     */
    private final ModConfigSpec.ConfigValue<String> specBarSlots;
    private final ModConfigSpec.IntValue specPaddingHoriz;
    private final ModConfigSpec.IntValue specPaddingVert;
    private final ModConfigSpec.IntValue specPaddingHorizGuiOffset;

    // Runtime values (relative bounds, null until loaded)
    public HudRelativeBounds hotbarBounds;
    public HudRelativeBounds offhandBounds;
    public HudRelativeBounds centerBounds;
    public HudRelativeBounds bossBarBounds;
    public HudRelativeBounds xpBounds;
    public HudRelativeBounds statusValueBounds;
    public HudRelativeBounds flaskBounds;
    public HudRelativeBounds temperatureBounds;
    public HudRelativeBounds bodyDamageBounds;
    public HudRelativeBounds wetnessBounds;
    /**
     * load sets this to FinalityHotbarLayout.defaultFor(type) for non-finality types, since they
     * have no spec entry to read.
     */
    public FinalityHotbarLayout finalityHotbarLayout;
    public CenterHudLayoutMode centerHudLayoutMode = CenterHudLayoutMode.MERGED;
    public HotbarAppearance hotbarAppearance = HotbarAppearance.CLASSIC;
    public boolean separateCenterHudInitialized;
    public boolean separateAuxiliaryHudInitialized;
    /**
     * Sized by the enum constant counts and indexed by ordinal; the create methods return arrays
     * of the same lengths, which adoptAutomaticBounds relies on when it walks both arrays
     * together.
     */
    public HudRelativeBounds[] centerSlotBounds = new HudRelativeBounds[BarSlot.values().length];
    public HudRelativeBounds[] dynamicBarBounds = new HudRelativeBounds[DynamicStatusBar.values().length];
    public HudRelativeBounds[] auxiliaryGroupBounds = new HudRelativeBounds[AuxiliaryHudGroup.values().length];
    public ItemOffsetConfig mainHandOffsets;
    public boolean enHotbar;
    public boolean enCenter;
    public boolean enXp;
    public boolean enOffhand;
    public boolean enStatusVal;
    public boolean enFlask;
    public StaminaSource staminaSource;
    public ManaSource manaSource;
    public ThirstBarMode thirstBarMode;
    public boolean enHealthBar;
    public boolean enFoodBar;
    public boolean enStaminaBar;
    public boolean enTimeBar;
    public boolean enArmorBar;
    public boolean enStandaloneArmorBar;
    /**
     * Slot assignments in BarSlot ordinal order. They hold the type defaults until load parses or
     * rebuilds them.
     */
    public BarType[] barSlots = new BarType[BarSlot.values().length];
    /**
     * Set by load when the stored assignment string could not be parsed, so migrateLegacyBarSlots
     * knows to write the rebuilt slots back. Cleared once they are written, or when a finality
     * migration writes its own assignment.
     */
    private boolean pendingBarSlotMigration = false;
    public int paddingHoriz;
    public int paddingHorizGuiOffset;
    public int paddingVert;

    /**
     * Registers every spec entry between one push and pop, so all keys of a type sit in one
     * section; for finality types the hotbar and offhand defaults come from the default finality
     * layout instead of the type's own fields.
     */
    public LayoutConfigData(ModConfigSpec.Builder builder, HotbarType type) {
        this.type = type;
        this.barSlots = defaultBarSlots(type);
        this.finalityHotbarLayout = FinalityHotbarLayout.defaultFor(type);
        String prefix = type.getConfigPrefix();
        // For finality types the main-hand offset default further down comes from the layout's
        // visual type, while the hotbar and offhand defaults use the layout's own methods.
        HotbarType defaultHotbarVisualType = type.isFinality() ? finalityHotbarLayout.visualType() : type;
        HudRelativeBounds defaultHotbarBounds = type.isFinality()
                ? finalityHotbarLayout.defaultHotbarBounds(type)
                : defaultHotbarVisualType.defHotbar;
        HudRelativeBounds defaultOffhandBounds = type.isFinality()
                ? finalityHotbarLayout.defaultOffhandBounds(type)
                : defaultHotbarVisualType.defOffhand;

        builder.push("Layout_" + type.name());

        // Each bounds entry must be 3 or 7 comma-separated decimals. "0.31,0.01,1" passes, while
        // "0.3,0.9,0.7,1" matches the pattern but splits into 4 values and is rejected.
        this.specHotbarBounds = builder.define(
                "hotbar" + prefix + "Properties",
                defaultHotbarBounds.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        this.specOffhandBounds = builder.define(
                "offhand" + prefix + "Properties",
                defaultOffhandBounds.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        this.specCenterBounds = builder.define(
                "centerHud" + prefix + "Properties",
                type.defCenterHud.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        this.specBossBarBounds = builder.define(
                "bossBar" + prefix + "Properties",
                DEFAULT_BOSS_BAR_BOUNDS.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        // Only finality types get this key, so non-finality sections never contain it.
        this.specFinalityHotbarLayout = type.isFinality()
                ? builder.defineEnum("finalityHotbarLayout", finalityHotbarLayout)
                : null;
        this.specCenterHudLayoutMode = builder.defineEnum("centerHudLayoutMode", CenterHudLayoutMode.MERGED);
        this.specHotbarAppearance = builder.defineEnum("hotbarAppearance", HotbarAppearance.CLASSIC);
        this.specSeparateCenterHudInitialized = builder.define("separateCenterHudInitialized", false);
        this.specSeparateAuxiliaryHudInitialized = builder.define("separateAuxiliaryHudInitialized", false);
        // Java cannot create a generic array directly, so a wildcard array is cast; every element
        // is then filled with a String entry by the loop below.
        @SuppressWarnings("unchecked")
        ModConfigSpec.ConfigValue<String>[] centerSlots =
                (ModConfigSpec.ConfigValue<String>[]) new ModConfigSpec.ConfigValue<?>[BarSlot.values().length];
        this.specCenterSlotBounds = centerSlots;
        // Slot defaults are generated at the base screen size from the type's default center
        // bounds and paddings, the same inputs resetToDefaults uses.
        HudRelativeBounds[] defaultCenterSlots = createCenterSlotBounds(
                type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert, barSlots);
        for (BarSlot slot : BarSlot.values()) {
            centerSlots[slot.ordinal()] = builder.define(
                    "centerHudSlot" + slot.name() + "Properties",
                    defaultCenterSlots[slot.ordinal()].toString(),
                    RELATIVE_BOUNDS_VALIDATOR
            );
        }
        @SuppressWarnings("unchecked")
        ModConfigSpec.ConfigValue<String>[] dynamicBars =
                (ModConfigSpec.ConfigValue<String>[]) new ModConfigSpec.ConfigValue<?>[DynamicStatusBar.values().length];
        this.specDynamicBarBounds = dynamicBars;
        HudRelativeBounds[] defaultDynamicBars = createDynamicBarBounds(
                type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert, barSlots);
        for (DynamicStatusBar bar : DynamicStatusBar.values()) {
            dynamicBars[bar.ordinal()] = builder.define(
                    "centerHudDynamic" + bar.name() + "Properties",
                    defaultDynamicBars[bar.ordinal()].toString(),
                    RELATIVE_BOUNDS_VALIDATOR
            );
        }
        @SuppressWarnings("unchecked")
        ModConfigSpec.ConfigValue<String>[] auxiliaryGroups =
                (ModConfigSpec.ConfigValue<String>[]) new ModConfigSpec.ConfigValue<?>[AuxiliaryHudGroup.values().length];
        this.specAuxiliaryGroupBounds = auxiliaryGroups;
        HudRelativeBounds[] defaultAuxiliaryGroups = createAuxiliaryGroupBounds(
                type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert, barSlots);
        for (AuxiliaryHudGroup group : AuxiliaryHudGroup.values()) {
            auxiliaryGroups[group.ordinal()] = builder.define(
                    "centerHudAuxiliary" + group.name() + "Properties",
                    defaultAuxiliaryGroups[group.ordinal()].toString(),
                    RELATIVE_BOUNDS_VALIDATOR
            );
        }
        this.specXpBounds = builder.define(
                "xpBar" + prefix + "Properties",
                type.defXpBar.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        this.specStatusValueBounds = builder.define(
                "statusValueBar" + prefix + "Properties",
                type.defStatusValueBar.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        this.specTemperatureBounds = builder.define(
                "temperature" + prefix + "Properties",
                type.defTemperature.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        this.specBodyDamageBounds = builder.define(
                "bodyDamage" + prefix + "Properties",
                type.defBodyDamage.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        this.specWetnessBounds = builder.define(
                "wetness" + prefix + "Properties",
                type.defWetness.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );
        // Offsets must be exactly four signed integers such as "0,1,0,0"; a decimal like
        // "0.5,0,0,0" fails validation.
        this.specMainHandOffsets = builder.define(
                prefix + "MainHandOffsets",
                defaultHotbarVisualType.defMainOffset.toString(),
                ITEM_OFFSET_VALIDATOR
        );
        // Visibility toggles default from the type's DefaultToggles, so each hotbar type can start
        // with a different set of visible elements.
        this.specEnHotbar = builder.define("hotbarEnabled", type.defToggles.hotbar);
        this.specEnCenter = builder.define("centerHudEnabled", type.defToggles.center);
        this.specEnXp = builder.define("xpBarEnabled", type.defToggles.xp);
        this.specEnStatusVal = builder.define("statusValueBarEnabled", type.defToggles.statusVal);
        this.specEnOffhand = builder.define("offhandEnabled", type.defToggles.offhand);
        this.specStaminaSource = builder.defineEnum("staminaSource", StaminaSource.EPIC_FIGHT);
        this.specManaSource = builder.defineEnum("manaSource", ManaSource.IRONS_SPELLBOOKS);
        this.specEnHealthBar = builder.define("healthBarEnabled", type.defToggles.health);
        this.specEnFoodBar = builder.define("foodBarEnabled", type.defToggles.food);
        this.specEnStaminaBar = builder.define("staminaBarEnabled", type.defToggles.stamina);
        this.specEnTimeBar = builder.define("timeBarReplacesStamina", type.defToggles.timeBar);
        this.specEnArmorBar = builder.define("armorBarEnabled", type.defToggles.armor);
        // Still registered so that older files keep their value for the thirst mode derivation in
        // load.
        this.specLegacyEnThirstBar = builder.comment("Legacy thirst bar setting used for migration.")
                .define("thirstBarEnabled", type.defToggles.thirst);
        this.specThirstBarMode = builder.defineEnum("thirstBarMode", ThirstBarMode.LEGACY);
        this.specEnStandaloneArmorBar = builder.define("standaloneArmorBarEnabled", type.defToggles.standaloneArmor);
        // The empty default leaves a fresh section with no assignment, so the first load builds
        // slots from the toggles above and marks them for migrateLegacyBarSlots.
        this.specBarSlots = builder.comment(
                "Bar type per center HUD slot, order: TOP_LEFT,TOP_RIGHT,MIDDLE_LEFT,MIDDLE_RIGHT,BOTTOM_LEFT,BOTTOM_RIGHT.",
                "Valid types: EMPTY, HEALTH, FOOD, STAMINA_EPIC_FIGHT, STAMINA_PARCOOL, STAMINA_PEAK_STAMINA, STAMINA_FEATHERS, STAMINA_PARAGLIDER, ARMOR, THIRST, MANA_IRONS_SPELLBOOKS, MANA_ARS_NOUVEAU, MANA, TIME.",
                "STAMINA is a legacy value migrated using staminaSource. Empty string = migrate from the legacy per-bar toggles above."
        ).define("barSlotAssignments", "");
        // The spec enforces these ranges: horizontal padding and vertical spacing 0 to 50, and the
        // GUI offset -10000 to 10000.
        this.specPaddingHoriz = builder.defineInRange("statusHorizontalPadding", type.defPaddingHoriz, 0, 50);
        this.specPaddingHorizGuiOffset = builder.defineInRange("statusHorizontalPaddingGuiOffset", 0, -10000, 10000);
        this.specPaddingVert = builder.defineInRange("statusBarVerticalSpacing", type.defPaddingVert, 0, 50);

        this.specFlaskBounds = builder.comment("Bounds for Flask UI in " + prefix + " layout. DuelCraft Only").define(
                "flask" + prefix + "Properties",
                type.defFlask.toString(),
                RELATIVE_BOUNDS_VALIDATOR
        );

        this.specEnFlask = builder.comment("Enable Flask UI in " + prefix + " layout. DuelCraft Only").define(
                "flaskEnabled" + prefix,
                type.defToggles.flask
        );

        builder.pop();
    }

    /**
     * Reads every spec value into the runtime fields and applies in-memory normalizations.
     * Migrations that must also rewrite the spec are left to the separate migrate methods, which
     * depend on fields set here.
     */
    public void load() {
        hotbarBounds = HudRelativeBounds.fromString(specHotbarBounds.get());
        offhandBounds = HudRelativeBounds.fromString(specOffhandBounds.get());
        // Center bounds pass through HudConfig.normalizeCenterHudBounds here, and resetToDefaults
        // does the same for its default, so both paths feed the same treatment into the slot
        // generators.
        centerBounds = HudConfig.normalizeCenterHudBounds(type, HudRelativeBounds.fromString(specCenterBounds.get()));
        bossBarBounds = HudRelativeBounds.fromString(specBossBarBounds.get());
        // Non-finality types have no spec entry, so they get the type default on every load.
        finalityHotbarLayout = specFinalityHotbarLayout == null
                ? FinalityHotbarLayout.defaultFor(type)
                : specFinalityHotbarLayout.get();
        centerHudLayoutMode = specCenterHudLayoutMode.get();
        hotbarAppearance = specHotbarAppearance.get();
        separateCenterHudInitialized = specSeparateCenterHudInitialized.get();
        separateAuxiliaryHudInitialized = specSeparateAuxiliaryHudInitialized.get();
        // Each array element is replaced by a newly parsed object; normalizeAutomaticBounds at the
        // end of load then decides which of them gain an anchor.
        for (BarSlot slot : BarSlot.values()) {
            centerSlotBounds[slot.ordinal()] = HudRelativeBounds.fromString(specCenterSlotBounds[slot.ordinal()].get());
        }
        for (DynamicStatusBar bar : DynamicStatusBar.values()) {
            dynamicBarBounds[bar.ordinal()] = HudRelativeBounds.fromString(specDynamicBarBounds[bar.ordinal()].get());
        }
        for (AuxiliaryHudGroup group : AuxiliaryHudGroup.values()) {
            auxiliaryGroupBounds[group.ordinal()] = HudRelativeBounds.fromString(specAuxiliaryGroupBounds[group.ordinal()].get());
        }
        xpBounds = HudRelativeBounds.fromString(specXpBounds.get());
        statusValueBounds = HudRelativeBounds.fromString(specStatusValueBounds.get());
        temperatureBounds = HudRelativeBounds.fromString(specTemperatureBounds.get());
        bodyDamageBounds = HudRelativeBounds.fromString(specBodyDamageBounds.get());
        wetnessBounds = HudRelativeBounds.fromString(specWetnessBounds.get());
        // Replace an outdated temperature default with the current one.
        if (type.shouldNormalizeTemperatureDefault(temperatureBounds)) {
            temperatureBounds = type.defTemperature;
        }
        mainHandOffsets = ItemOffsetConfig.fromString(specMainHandOffsets.get());
        // Both normalizations compare against earlier defaults. They must run after the hotbar,
        // offhand, main-hand offsets and finalityHotbarLayout are loaded above.
        normalizeLegacyFinalityHotbarDefaults();
        normalizeLegacyHorizontalOffhandHeight();
        enHotbar = specEnHotbar.get();
        enCenter = specEnCenter.get();
        enXp = specEnXp.get();
        enOffhand = specEnOffhand.get();
        enStatusVal = specEnStatusVal.get();
        staminaSource = specStaminaSource.get();
        manaSource = specManaSource.get();
        enHealthBar = specEnHealthBar.get();
        enFoodBar = specEnFoodBar.get();
        enStaminaBar = specEnStaminaBar.get();
        enTimeBar = specEnTimeBar.get();
        enArmorBar = specEnArmorBar.get();
        thirstBarMode = specThirstBarMode.get();
        // LEGACY means the new key was never written. The mode is then derived from the legacy
        // boolean, and migrateLegacyThirstBarMode later stores the result.
        if (thirstBarMode == ThirstBarMode.LEGACY) {
            thirstBarMode = ThirstBarMode.fromLegacy(specLegacyEnThirstBar.get());
        }
        enStandaloneArmorBar = specEnStandaloneArmorBar.get();
        paddingHoriz = specPaddingHoriz.get();
        paddingHorizGuiOffset = specPaddingHorizGuiOffset.get();
        paddingVert = specPaddingVert.get();
        // The toggles and the thirst mode are loaded before this point because
        // barSlotsFromLegacyToggles reads them when the stored assignment is missing.
        BarType[] parsedBarSlots = parseBarSlots(specBarSlots.get());
        if (parsedBarSlots == null) {
            barSlots = barSlotsFromLegacyToggles();
            // After the rebuild, a standalone thirst bar is already carried by TOP_RIGHT, and the
            // mode is switched to MERGED.
            if (thirstBarMode == ThirstBarMode.STANDALONE) {
                thirstBarMode = ThirstBarMode.MERGED;
            }
            pendingBarSlotMigration = true;
        } else {
            barSlots = parsedBarSlots;
            pendingBarSlotMigration = false;
        }
        flaskBounds = HudRelativeBounds.fromString(specFlaskBounds.get());
        enFlask = specEnFlask.get();
        // The cache is reset first so normalization always runs here, giving automatic anchors to
        // loaded bounds that equal the layout generated at the base size.
        invalidateAutomaticBounds();
        normalizeAutomaticBounds(HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT);
    }

    /**
     * Writes each runtime field into its spec entry as a string, enum or boolean. The bounds and
     * offset fields are converted with toString, so load or resetToDefaults must have filled them
     * first.
     */
    public void save() {
        specHotbarBounds.set(hotbarBounds.toString());
        specOffhandBounds.set(offhandBounds.toString());
        specCenterBounds.set(centerBounds.toString());
        specBossBarBounds.set(bossBarBounds.toString());
        if (specFinalityHotbarLayout != null) {
            specFinalityHotbarLayout.set(finalityHotbarLayout);
        }
        specCenterHudLayoutMode.set(centerHudLayoutMode);
        specHotbarAppearance.set(hotbarAppearance);
        specSeparateCenterHudInitialized.set(separateCenterHudInitialized);
        specSeparateAuxiliaryHudInitialized.set(separateAuxiliaryHudInitialized);
        for (BarSlot slot : BarSlot.values()) {
            specCenterSlotBounds[slot.ordinal()].set(centerSlotBounds[slot.ordinal()].toString());
        }
        for (DynamicStatusBar bar : DynamicStatusBar.values()) {
            specDynamicBarBounds[bar.ordinal()].set(dynamicBarBounds[bar.ordinal()].toString());
        }
        for (AuxiliaryHudGroup group : AuxiliaryHudGroup.values()) {
            specAuxiliaryGroupBounds[group.ordinal()].set(auxiliaryGroupBounds[group.ordinal()].toString());
        }
        specXpBounds.set(xpBounds.toString());
        specStatusValueBounds.set(statusValueBounds.toString());
        specTemperatureBounds.set(temperatureBounds.toString());
        specBodyDamageBounds.set(bodyDamageBounds.toString());
        specWetnessBounds.set(wetnessBounds.toString());
        specMainHandOffsets.set(mainHandOffsets.toString());
        specEnHotbar.set(enHotbar);
        specEnCenter.set(enCenter);
        specEnXp.set(enXp);
        specEnOffhand.set(enOffhand);
        specEnStatusVal.set(enStatusVal);
        specStaminaSource.set(staminaSource);
        specManaSource.set(manaSource);
        specEnHealthBar.set(enHealthBar);
        specEnFoodBar.set(enFoodBar);
        specEnStaminaBar.set(enStaminaBar);
        specEnTimeBar.set(enTimeBar);
        specEnArmorBar.set(enArmorBar);
        // Keeps the legacy boolean in step with the mode: true only for STANDALONE.
        specLegacyEnThirstBar.set(thirstBarMode == ThirstBarMode.STANDALONE);
        specThirstBarMode.set(thirstBarMode);
        specEnStandaloneArmorBar.set(enStandaloneArmorBar);
        // Slots are stored as uppercase enum names, which parseBarSlots reads back on the next
        // load.
        specBarSlots.set(serializeBarSlots());
        specPaddingHoriz.set(paddingHoriz);
        specPaddingHorizGuiOffset.set(paddingHorizGuiOffset);
        specPaddingVert.set(paddingVert);
        specFlaskBounds.set(flaskBounds.toString());
        specEnFlask.set(enFlask);
    }

    /**
     * Restores runtime fields to type-derived defaults without touching the spec entries, so save
     * must follow to persist them. The thirst mode becomes MERGED rather than the spec default
     * LEGACY, and finality main-hand offsets come from the layout's defaultMainHandOffsets.
     */
    public void resetToDefaults() {
        finalityHotbarLayout = FinalityHotbarLayout.defaultFor(type);
        HotbarType defaultHotbarVisualType = type.isFinality() ? finalityHotbarLayout.visualType() : type;
        hotbarBounds = type.isFinality()
                ? finalityHotbarLayout.defaultHotbarBounds(type)
                : defaultHotbarVisualType.defHotbar;
        offhandBounds = type.isFinality()
                ? finalityHotbarLayout.defaultOffhandBounds(type)
                : defaultHotbarVisualType.defOffhand;
        centerBounds = HudConfig.normalizeCenterHudBounds(type, type.defCenterHud);
        bossBarBounds = DEFAULT_BOSS_BAR_BOUNDS;
        centerHudLayoutMode = CenterHudLayoutMode.MERGED;
        hotbarAppearance = HotbarAppearance.CLASSIC;
        separateCenterHudInitialized = false;
        separateAuxiliaryHudInitialized = false;
        xpBounds = type.defXpBar;
        statusValueBounds = type.defStatusValueBar;
        temperatureBounds = type.defTemperature;
        bodyDamageBounds = type.defBodyDamage;
        wetnessBounds = type.defWetness;
        mainHandOffsets = type.isFinality()
                ? finalityHotbarLayout.defaultMainHandOffsets(type)
                : defaultHotbarVisualType.defMainOffset;
        enHotbar = type.defToggles.hotbar;
        enCenter = type.defToggles.center;
        enXp = type.defToggles.xp;
        enStatusVal = type.defToggles.statusVal;
        staminaSource = StaminaSource.EPIC_FIGHT;
        manaSource = ManaSource.IRONS_SPELLBOOKS;
        enOffhand = type.defToggles.offhand;
        enHealthBar = type.defToggles.health;
        enFoodBar = type.defToggles.food;
        enStaminaBar = type.defToggles.stamina;
        enTimeBar = type.defToggles.timeBar;
        enArmorBar = type.defToggles.armor;
        thirstBarMode = ThirstBarMode.MERGED;
        enStandaloneArmorBar = type.defToggles.standaloneArmor;
        barSlots = defaultBarSlots(type);
        // The slot, dynamic and auxiliary arrays are regenerated at the base screen size from the
        // default center bounds and paddings, so each element carries a fresh automatic anchor.
        centerSlotBounds = createCenterSlotBounds(type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert, barSlots);
        dynamicBarBounds = createDynamicBarBounds(type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert, barSlots);
        auxiliaryGroupBounds = createAuxiliaryGroupBounds(type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert, barSlots);
        paddingHoriz = type.defPaddingHoriz;
        paddingHorizGuiOffset = 0;
        paddingVert = type.defPaddingVert;
        flaskBounds = type.defFlask;
        enFlask = type.defToggles.flask;
    }

    /**
     * Persists the thirst mode that load derived from the legacy boolean. It returns false once
     * the stored mode is anything other than LEGACY, so repeated calls write only once; it must
     * run after load.
     */
    boolean migrateLegacyThirstBarMode() {
        if (specThirstBarMode.get() != ThirstBarMode.LEGACY) {
            return false;
        }
        specThirstBarMode.set(thirstBarMode);
        return true;
    }

    /**
     * Writes the slots that load rebuilt from the legacy toggles, together with the thirst mode
     * that the rebuild may have changed to MERGED. It then clears the flag, so a second call
     * returns false.
     */
    boolean migrateLegacyBarSlots() {
        if (!pendingBarSlotMigration) {
            return false;
        }
        specBarSlots.set(serializeBarSlots());
        specThirstBarMode.set(thirstBarMode);
        pendingBarSlotMigration = false;
        return true;
    }

    /**
     * Gives automatic anchors to bounds that equal the layout generated for this screen size,
     * skipping finality types and zero or negative sizes. The width and height are cached, so
     * repeated calls for an unchanged screen do nothing.
     */
    void normalizeAutomaticBounds(int screenWidth, int screenHeight) {
        if (type.isFinality() || screenWidth <= 0 || screenHeight <= 0) return;
        if (automaticBoundsWidth == screenWidth && automaticBoundsHeight == screenHeight) return;
        automaticBoundsWidth = screenWidth;
        automaticBoundsHeight = screenHeight;
        adoptAutomaticBounds(centerSlotBounds,
                createCenterSlotBounds(centerBounds, paddingHoriz, paddingVert, barSlots, screenWidth, screenHeight));
        adoptAutomaticBounds(dynamicBarBounds,
                createDynamicBarBounds(centerBounds, paddingHoriz, paddingVert, barSlots, screenWidth, screenHeight));
        adoptAutomaticBounds(auxiliaryGroupBounds,
                createAuxiliaryGroupBounds(centerBounds, paddingHoriz, paddingVert, barSlots, screenWidth, screenHeight));
    }

    /**
     * Walks both arrays by ordinal. Each existing bound that has no anchor but matches its
     * generated counterpart within 0.000001 on position and scale gets the generated anchor copied
     * onto it in place. Bounds the user moved stay unanchored.
     */
    private static void adoptAutomaticBounds(HudRelativeBounds[] current, HudRelativeBounds[] generated) {
        if (current == null) return;
        for (int i = 0; i < current.length; i++) {
            if (current[i] != null && current[i].automaticAnchor == null && boundsEqual(current[i], generated[i])) {
                current[i].automaticAnchor = generated[i].automaticAnchor;
            }
        }
    }

    /**
     * Regenerates the per-slot and dynamic arrays around the current center bounds and paddings
     * for the given screen, replacing any earlier positions, and records that this was done.
     * Auxiliary groups are initialized by their own method.
     */
    void initializeSeparateCenterHudBounds(int screenWidth, int screenHeight) {
        centerSlotBounds = createCenterSlotBounds(centerBounds, paddingHoriz, paddingVert, barSlots,
                screenWidth, screenHeight);
        dynamicBarBounds = createDynamicBarBounds(centerBounds, paddingHoriz, paddingVert, barSlots,
                screenWidth, screenHeight);
        separateCenterHudInitialized = true;
    }

    /**
     * After bar slots change, moves each dynamic bar that still sits at its automatic spot for the
     * previous assignment to its automatic spot for the current one, keeping its scale, and
     * returns true if any bar moved. Example: with verticalOffset 13, if the right column's top
     * bar was in the middle row and TOP_RIGHT is now filled, AIR goes from y -13 to -26 unscaled
     * units, while an AIR placed by hand stays where it is.
     */
    boolean reconcileSeparateDynamicBarBounds(BarType[] previousSlots, int screenWidth, int screenHeight) {
        if (!separateCenterHudInitialized || previousSlots == null || dynamicBarBounds == null) return false;
        // Anchors are refreshed first, so bounds loaded without an anchor but matching the current
        // layout become eligible.
        normalizeAutomaticBounds(screenWidth, screenHeight);
        HudRelativeBounds[] previousAutomatic = createDynamicBarBounds(centerBounds, paddingHoriz, paddingVert,
                previousSlots, screenWidth, screenHeight);
        HudRelativeBounds[] nextAutomatic = createDynamicBarBounds(centerBounds, paddingHoriz, paddingVert,
                barSlots, screenWidth, screenHeight);
        boolean changed = false;
        for (DynamicStatusBar bar : DynamicStatusBar.values()) {
            int index = bar.ordinal();
            HudRelativeBounds current = dynamicBarBounds[index];
            // Bars without an anchor, or moved away from the previous automatic position, count as
            // placed by hand and are left alone.
            if (current.automaticAnchor == null || !samePosition(current, previousAutomatic[index])) continue;
            HudRelativeBounds reconciled = nextAutomatic[index];
            // Skips the write when the new automatic position equals the current one, so the
            // returned flag reports real moves only.
            if (samePosition(current, reconciled)) continue;
            // The generated bound is a new object from nextAutomatic, so setting its scale leaves
            // the comparison arrays unchanged.
            reconciled.baseScale = current.baseScale;
            dynamicBarBounds[index] = reconciled;
            changed = true;
        }
        return changed;
    }

    /**
     * Compares position only and ignores scale. Two nulls count as equal and a single null does
     * not; two anchored bounds defer to their anchors; otherwise relative X and Y must lie within
     * 0.0001, a looser tolerance than boundsEqual.
     */
    private static boolean samePosition(HudRelativeBounds first, HudRelativeBounds second) {
        if (first == null || second == null) return first == second;
        if (first.automaticAnchor != null && second.automaticAnchor != null) {
            return first.automaticAnchor.samePosition(second.automaticAnchor);
        }
        return Math.abs(first.relativeX - second.relativeX) < 0.0001F
                && Math.abs(first.relativeY - second.relativeY) < 0.0001F;
    }

    /**
     * Regenerates the buff and food group bounds for the given screen from the current center
     * bounds and paddings, replacing earlier positions, and sets the flag that save persists.
     */
    void initializeSeparateAuxiliaryHudBounds(int screenWidth, int screenHeight) {
        auxiliaryGroupBounds = createAuxiliaryGroupBounds(centerBounds, paddingHoriz, paddingVert, barSlots,
                screenWidth, screenHeight);
        separateAuxiliaryHudInitialized = true;
    }

    /**
     * Builds the whole default layout from the type defaults and default slot assignments for the
     * given screen, then returns the one entry requested; the current slots and paddings play no
     * part.
     */
    HudRelativeBounds getDefaultCenterSlotBounds(BarSlot slot, int screenWidth, int screenHeight) {
        return createCenterSlotBounds(
                type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert,
                defaultBarSlots(type), screenWidth, screenHeight
        )[slot.ordinal()];
    }

    HudRelativeBounds getDefaultDynamicBarBounds(DynamicStatusBar bar, int screenWidth, int screenHeight) {
        return createDynamicBarBounds(
                type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert,
                defaultBarSlots(type), screenWidth, screenHeight
        )[bar.ordinal()];
    }

    HudRelativeBounds getDefaultAuxiliaryGroupBounds(AuxiliaryHudGroup group, int screenWidth, int screenHeight) {
        return createAuxiliaryGroupBounds(
                type.defCenterHud, type.defPaddingHoriz, type.defPaddingVert,
                defaultBarSlots(type), screenWidth, screenHeight
        )[group.ordinal()];
    }

    /**
     * Base-screen overload, used where no real screen size is at hand, as in the constructor and
     * resetToDefaults.
     */
    private static HudRelativeBounds[] createCenterSlotBounds(
            HudRelativeBounds center,
            int paddingHoriz,
            int paddingVert,
            BarType[] slots
    ) {
        return createCenterSlotBounds(center, paddingHoriz, paddingVert, slots, HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT);
    }

    /**
     * Lays each slot out in two columns around the center bounds in unscaled units: the left
     * column at x 0 and the right at 100 plus horizontal padding, with rows spaced 12 plus
     * vertical padding apart. For example, paddingHoriz 22 and paddingVert 1 put the right column
     * at x 122 and the rows at y -13, 0 and 13. The slot assignments are not read.
     */
    private static HudRelativeBounds[] createCenterSlotBounds(
            HudRelativeBounds center,
            int paddingHoriz,
            int paddingVert,
            BarType[] slots,
            int screenWidth,
            int screenHeight
    ) {
        HudRelativeBounds[] bounds = new HudRelativeBounds[BarSlot.values().length];
        int verticalOffset = 12 + paddingVert;
        int mirroredRightX = 100 + paddingHoriz;
        for (BarSlot slot : BarSlot.values()) {
            int x = slot.leftSide ? 0 : mirroredRightX;
            int y = slot.isTopRow() ? -verticalOffset : (slot.isMiddleRow() ? 0 : verticalOffset);
            bounds[slot.ordinal()] = offsetBounds(center, x, y, screenWidth, screenHeight);
        }
        return bounds;
    }

    private static HudRelativeBounds[] createDynamicBarBounds(
            HudRelativeBounds center,
            int paddingHoriz,
            int paddingVert,
            BarType[] slots
    ) {
        return createDynamicBarBounds(center, paddingHoriz, paddingVert, slots, HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT);
    }

    /**
     * Places the dynamic bars above the highest filled slot of each column: vehicle health one row
     * above the left column's top bar, air one row above the right column's top bar, and jump two
     * rows above it.
     */
    private static HudRelativeBounds[] createDynamicBarBounds(
            HudRelativeBounds center,
            int paddingHoriz,
            int paddingVert,
            BarType[] slots,
            int screenWidth,
            int screenHeight
    ) {
        HudRelativeBounds[] bounds = new HudRelativeBounds[DynamicStatusBar.values().length];
        int verticalOffset = 12 + paddingVert;
        int mirroredRightX = 100 + paddingHoriz;
        // Computed across both columns, but each columnTopOffset call also checks its own column's
        // top slot before using it.
        boolean hasTopAssignedBar = slots[BarSlot.TOP_LEFT.ordinal()] != BarType.EMPTY
                || slots[BarSlot.TOP_RIGHT.ordinal()] != BarType.EMPTY;
        int leftTopY = columnTopOffset(slots, true, hasTopAssignedBar, verticalOffset);
        int rightTopY = columnTopOffset(slots, false, hasTopAssignedBar, verticalOffset);
        bounds[DynamicStatusBar.VEHICLE_HEALTH.ordinal()] =
                offsetBounds(center, 0, leftTopY - verticalOffset, screenWidth, screenHeight);
        bounds[DynamicStatusBar.AIR.ordinal()] =
                offsetBounds(center, mirroredRightX, rightTopY - verticalOffset, screenWidth, screenHeight);
        bounds[DynamicStatusBar.JUMP.ordinal()] =
                offsetBounds(center, mirroredRightX, rightTopY - verticalOffset * 2, screenWidth, screenHeight);
        return bounds;
    }

    private static HudRelativeBounds[] createAuxiliaryGroupBounds(
            HudRelativeBounds center, int paddingHoriz, int paddingVert, BarType[] slots) {
        return createAuxiliaryGroupBounds(center, paddingHoriz, paddingVert, slots, HudRelativeBounds.BASE_SCREEN_WIDTH, HudRelativeBounds.BASE_SCREEN_HEIGHT);
    }

    /**
     * Places the buff groups above each column's top bar. Beneficial buffs go over the left column
     * and food over the right, and detrimental buffs sit one buff row above food, lifted by a slot
     * height plus the row gap.
     */
    private static HudRelativeBounds[] createAuxiliaryGroupBounds(
            HudRelativeBounds center, int paddingHoriz, int paddingVert, BarType[] slots, int screenWidth, int screenHeight) {
        HudRelativeBounds[] bounds = new HudRelativeBounds[AuxiliaryHudGroup.values().length];
        int verticalOffset = 12 + paddingVert;
        int mirroredRightX = 100 + paddingHoriz;
        boolean hasTopAssignedBar = slots[BarSlot.TOP_LEFT.ordinal()] != BarType.EMPTY
                || slots[BarSlot.TOP_RIGHT.ordinal()] != BarType.EMPTY;
        int leftTopY = columnTopOffset(slots, true, hasTopAssignedBar, verticalOffset);
        int rightTopY = columnTopOffset(slots, false, hasTopAssignedBar, verticalOffset);
        // Starts from the column's top row, then steps up by the buff bar offset and one slot
        // height.
        int leftBuffY = leftTopY -
                HudConfig.BUFF_BAR_VERTICAL_OFFSET_UNSCALED -
                HudConfig.BUFF_SLOT_RENDER_SIZE;
        int rightBuffY = rightTopY -
                HudConfig.BUFF_BAR_VERTICAL_OFFSET_UNSCALED -
                HudConfig.BUFF_SLOT_RENDER_SIZE;

        bounds[AuxiliaryHudGroup.BENEFICIAL_BUFFS.ordinal()] =
                offsetBounds(center, 0, leftBuffY, screenWidth, screenHeight);
        bounds[AuxiliaryHudGroup.DETRIMENTAL_BUFFS.ordinal()] =
                offsetBounds(center, mirroredRightX, rightBuffY
                        - HudConfig.BUFF_SLOT_RENDER_SIZE
                        - HudConfig.BUFF_ROW_VERTICAL_GAP, screenWidth, screenHeight);
        bounds[AuxiliaryHudGroup.VALHEIM_FOOD.ordinal()] =
                offsetBounds(center, mirroredRightX, rightBuffY, screenWidth, screenHeight);
        return bounds;
    }

    /**
     * Returns the row offset of a column's highest non-empty slot: -verticalOffset for the top, 0
     * for the middle, verticalOffset for the bottom, and 0 for an empty column. Example with
     * verticalOffset 13: TOP_RIGHT and MIDDLE_RIGHT EMPTY with BOTTOM_RIGHT FOOD gives 13.
     */
    private static int columnTopOffset(BarType[] slots, boolean left, boolean hasTopAssignedBar, int verticalOffset) {
        BarSlot top = left ? BarSlot.TOP_LEFT : BarSlot.TOP_RIGHT;
        BarSlot middle = left ? BarSlot.MIDDLE_LEFT : BarSlot.MIDDLE_RIGHT;
        BarSlot bottom = left ? BarSlot.BOTTOM_LEFT : BarSlot.BOTTOM_RIGHT;
        if (hasTopAssignedBar && slots[top.ordinal()] != BarType.EMPTY) return -verticalOffset;
        if (slots[middle.ordinal()] != BarType.EMPTY) return 0;
        if (slots[bottom.ordinal()] != BarType.EMPTY) return verticalOffset;
        return 0;
    }

    /**
     * Converts the center to absolute coordinates, adds the unscaled offset multiplied by the
     * center's scale, and turns the result back into fractions of the screen. The scale is divided
     * by the average of the width and height ratios to the base screen, so the divisor is 1 at the
     * base size and 2 on a screen twice as large in both directions.
     */
    private static HudRelativeBounds offsetBounds(
            HudRelativeBounds center,
            int x,
            int y,
            int screenWidth,
            int screenHeight
    ) {
        HudProperties absolute = center.toAbsolute(screenWidth, screenHeight);
        float offsetX = absolute.x + x * absolute.scale;
        float offsetY = absolute.y + y * absolute.scale;
        float adaptiveScale = (((float) screenWidth / HudRelativeBounds.BASE_SCREEN_WIDTH) + ((float) screenHeight / HudRelativeBounds.BASE_SCREEN_HEIGHT)) / 2f;
        HudRelativeBounds bounds = new HudRelativeBounds(
                offsetX / screenWidth,
                offsetY / screenHeight,
                absolute.scale / adaptiveScale
        );
        // The anchor records the center position and the unscaled offsets; samePosition compares
        // anchors in place of relative coordinates when both sides carry one.
        bounds.automaticAnchor = new HudRelativeBounds.AutomaticAnchor(
                center.relativeX, center.relativeY, x, y);
        return bounds;
    }

    /**
     * Replaces the generic STAMINA value with the type that BarType.fromStaminaSource gives for
     * the chosen source. It writes the spec only when a slot changed and returns whether one did.
     */
    boolean migrateLegacyStaminaSlots(StaminaSource staminaSource) {
        boolean changed = false;
        BarType staminaSlot = BarType.fromStaminaSource(staminaSource);
        for (int i = 0; i < barSlots.length; i++) {
            if (barSlots[i] == BarType.STAMINA) {
                barSlots[i] = staminaSlot;
                changed = true;
            }
        }
        if (changed) {
            specBarSlots.set(serializeBarSlots());
        }
        return changed;
    }

    /**
     * Same pattern for the generic MANA value, using BarType.fromManaSource.
     */
    boolean migrateLegacyManaSlots(ManaSource manaSource) {
        boolean changed = false;
        BarType manaSlot = BarType.fromManaSource(manaSource);
        for (int i = 0; i < barSlots.length; i++) {
            if (barSlots[i] == BarType.MANA) {
                barSlots[i] = manaSlot;
                changed = true;
            }
        }
        if (changed) {
            specBarSlots.set(serializeBarSlots());
        }
        return changed;
    }

    /**
     * FINALITY_1 defaults fill only the left column, so any bar in a right-column slot resets the
     * whole assignment to the defaults, left-column choices included. The result is written at
     * once, which also settles a pending legacy migration.
     */
    boolean migrateLegacyFinalityOneBarSlots() {
        if (type != HotbarType.FINALITY_1) {
            return false;
        }
        boolean hasLegacyRightSlot =
                barSlots[BarSlot.TOP_RIGHT.ordinal()] != BarType.EMPTY
                || barSlots[BarSlot.MIDDLE_RIGHT.ordinal()] != BarType.EMPTY
                || barSlots[BarSlot.BOTTOM_RIGHT.ordinal()] != BarType.EMPTY;
        if (!hasLegacyRightSlot) {
            return false;
        }

        barSlots = defaultBarSlots(type);
        specBarSlots.set(serializeBarSlots());
        pendingBarSlotMigration = false;
        return true;
    }

    /**
     * Same rule as for FINALITY_1, but TOP_RIGHT is part of the FINALITY_2 defaults, so only the
     * middle and bottom right slots trigger the reset.
     */
    boolean migrateLegacyFinalityTwoBarSlots() {
        if (type != HotbarType.FINALITY_2) {
            return false;
        }
        boolean hasLegacyRightSlot =
                barSlots[BarSlot.MIDDLE_RIGHT.ordinal()] != BarType.EMPTY
                || barSlots[BarSlot.BOTTOM_RIGHT.ordinal()] != BarType.EMPTY;
        if (!hasLegacyRightSlot) {
            return false;
        }

        barSlots = defaultBarSlots(type);
        specBarSlots.set(serializeBarSlots());
        pendingBarSlotMigration = false;
        return true;
    }

    boolean migrateValheimFoodSlots() {
        // Remap FOOD -> TIME in place.
        return migrateFoodSlots(BarType.TIME);
    }

    boolean migrateHungerStrikeFoodSlots() {
        // Remap FOOD -> EMPTY in place.
        return migrateFoodSlots(BarType.EMPTY);
    }

    /**
     * Shared by both food migrations. Every FOOD slot becomes the replacement, and the spec is
     * rewritten only when at least one slot changed.
     */
    private boolean migrateFoodSlots(BarType replacement) {
        boolean changed = false;
        for (int i = 0; i < barSlots.length; i++) {
            if (barSlots[i] == BarType.FOOD) {
                barSlots[i] = replacement;
                changed = true;
            }
        }
        if (changed) {
            specBarSlots.set(serializeBarSlots());
        }
        return changed;
    }

    /**
     * Maps the old per-bar toggles onto slots. BOTTOM_RIGHT holds MANA when the standalone armor
     * bar is on, while armor takes TOP_LEFT; otherwise BOTTOM_RIGHT holds ARMOR if the armor
     * toggle is set. Example: health, food, stamina and armor on, time bar and standalone armor
     * off, and thirst not standalone give EMPTY, EMPTY, HEALTH, FOOD, STAMINA, ARMOR in slot
     * order.
     */
    private BarType[] barSlotsFromLegacyToggles() {
        BarType[] slots = new BarType[BarSlot.values().length];
        Arrays.fill(slots, BarType.EMPTY);
        slots[BarSlot.TOP_LEFT.ordinal()] = enStandaloneArmorBar ? BarType.ARMOR : BarType.EMPTY;
        slots[BarSlot.TOP_RIGHT.ordinal()] = thirstBarMode == ThirstBarMode.STANDALONE ? BarType.THIRST : BarType.EMPTY;
        slots[BarSlot.MIDDLE_LEFT.ordinal()] = enHealthBar ? BarType.HEALTH : BarType.EMPTY;
        slots[BarSlot.MIDDLE_RIGHT.ordinal()] = enFoodBar ? BarType.FOOD : BarType.EMPTY;
        slots[BarSlot.BOTTOM_LEFT.ordinal()] = !enStaminaBar
                ? BarType.EMPTY
                : (enTimeBar ? BarType.TIME : BarType.STAMINA);
        slots[BarSlot.BOTTOM_RIGHT.ordinal()] = enStandaloneArmorBar
                ? BarType.MANA
                : (enArmorBar ? BarType.ARMOR : BarType.EMPTY);
        return slots;
    }

    /**
     * Finality types get fixed assignments with the unused slots EMPTY. Other types derive the
     * same mapping as barSlotsFromLegacyToggles from their default toggles, so a generic STAMINA
     * or MANA can appear for the stamina and mana migrations to replace.
     */
    public static BarType[] defaultBarSlots(HotbarType type) {
        if (type == HotbarType.FINALITY_1) {
            BarType[] slots = new BarType[BarSlot.values().length];
            Arrays.fill(slots, BarType.EMPTY);
            slots[BarSlot.TOP_LEFT.ordinal()] = BarType.MANA;
            slots[BarSlot.MIDDLE_LEFT.ordinal()] = BarType.HEALTH;
            slots[BarSlot.BOTTOM_LEFT.ordinal()] = BarType.STAMINA_EPIC_FIGHT;
            return slots;
        }
        if (type == HotbarType.FINALITY_2) {
            BarType[] slots = new BarType[BarSlot.values().length];
            Arrays.fill(slots, BarType.EMPTY);
            slots[BarSlot.TOP_LEFT.ordinal()] = BarType.STAMINA_EPIC_FIGHT;
            slots[BarSlot.TOP_RIGHT.ordinal()] = BarType.EXPERIENCE;
            slots[BarSlot.MIDDLE_LEFT.ordinal()] = BarType.HEALTH;
            slots[BarSlot.BOTTOM_LEFT.ordinal()] = BarType.MANA;
            return slots;
        }
        DefaultToggles d = type.defToggles;
        BarType[] slots = new BarType[BarSlot.values().length];
        Arrays.fill(slots, BarType.EMPTY);
        slots[BarSlot.TOP_LEFT.ordinal()] = d.standaloneArmor ? BarType.ARMOR : BarType.EMPTY;
        slots[BarSlot.TOP_RIGHT.ordinal()] = d.thirst ? BarType.THIRST : BarType.EMPTY;
        slots[BarSlot.MIDDLE_LEFT.ordinal()] = d.health ? BarType.HEALTH : BarType.EMPTY;
        slots[BarSlot.MIDDLE_RIGHT.ordinal()] = d.food ? BarType.FOOD : BarType.EMPTY;
        slots[BarSlot.BOTTOM_LEFT.ordinal()] =
                !d.stamina ? BarType.EMPTY : (d.timeBar ? BarType.TIME : BarType.STAMINA);
        slots[BarSlot.BOTTOM_RIGHT.ordinal()] =
                d.standaloneArmor ? BarType.MANA : (d.armor ? BarType.ARMOR : BarType.EMPTY);
        return slots;
    }

    /**
     * Returns null for a blank string, a token count different from the number of slots, or any
     * unknown name, and load treats null as missing. Tokens map by position onto slot ordinals.
     * Because split drops trailing empty strings, a trailing comma leaves too few tokens and also
     * yields null.
     */
    private static BarType[] parseBarSlots(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        String[] tokens = raw.split(",");
        if (tokens.length != BarSlot.values().length) {
            return null;
        }
        BarType[] slots = new BarType[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            try {
                // Tokens are trimmed and upper-cased with Locale.ROOT, so lower-case names or
                // spaces after commas still map to the same constants whatever the system
                // language.
                slots[i] = BarType.valueOf(tokens[i].trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return slots;
    }

    /**
     * Joins the enum names with commas and no spaces, the exact form parseBarSlots accepts.
     */
    private String serializeBarSlots() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < barSlots.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(barSlots[i].name());
        }
        return builder.toString();
    }

    /**
     * For the listed horizontal hotbar types, and for FINALITY_2 only in its ONE_BY_NINE layout,
     * moves an untouched legacy offhand onto the hotbar's row. It acts when neither bound has an
     * anchor, the hotbar equals the type default and the offhand equals the legacy default; only
     * the offhand Y changes, and its X and scale are kept.
     */
    void normalizeLegacyHorizontalOffhandHeight() {
        if (type != HotbarType.HOTBAR_1X9
                && type != HotbarType.THIRST_ADDITIONAL
                && type != HotbarType.FINALITY_2) {
            return;
        }
        if (type.isFinality() && finalityHotbarLayout != FinalityHotbarLayout.ONE_BY_NINE) {
            return;
        }

        HudRelativeBounds legacyDefaultOffhand = new HudRelativeBounds(0.303125f, 0.93333334f, 0.7824444f);
        if (hotbarBounds.automaticAnchor == null
                && offhandBounds.automaticAnchor == null
                && boundsEqual(hotbarBounds, type.defHotbar)
                && boundsEqual(offhandBounds, legacyDefaultOffhand)) {
            offhandBounds = new HudRelativeBounds(
                    offhandBounds.relativeX,
                    hotbarBounds.relativeY,
                    offhandBounds.baseScale
            );
        }
    }

    /**
     * True only for THIRST_ADDITIONAL when the offhand, center, XP and status-value bounds each
     * match fixed values within 0.000001, all four main-hand offsets are zero, and the paddings
     * are 22 and 1. Any change to one of these returns false.
     */
    boolean usesLegacyThirstAdditionalLayout() {
        if (type != HotbarType.THIRST_ADDITIONAL) return false;
        return boundsEqual(offhandBounds, new HudRelativeBounds(0.272917f, 0.796813f, 0.751497f))
                && boundsEqual(centerBounds, new HudRelativeBounds(0.3390625f, 0.83023953f, 0.7060215f))
                && boundsEqual(xpBounds, new HudRelativeBounds(0.4859375f, 0.88323355f, 0.79704034f))
                && boundsEqual(statusValueBounds, new HudRelativeBounds(0.3375f, 0.96407187f, 0.9422095f))
                && mainHandOffsets.x == 0 && mainHandOffsets.y == 0
                && mainHandOffsets.xSelected == 0 && mainHandOffsets.ySelected == 0
                && paddingHoriz == 22 && paddingVert == 1;
    }

    /**
     * Copies bounds, toggles, sources and paddings from another instance by reference, so both
     * then share the same bounds and offset objects. Bar slots, the slot, dynamic and auxiliary
     * arrays, the thirst mode, the standalone armor toggle, the layout mode, the appearance and
     * the initialization flags keep this instance's values.
     */
    void copyLayoutFrom(LayoutConfigData source) {
        hotbarBounds = source.hotbarBounds;
        offhandBounds = source.offhandBounds;
        finalityHotbarLayout = source.finalityHotbarLayout;
        centerBounds = source.centerBounds;
        bossBarBounds = source.bossBarBounds;
        xpBounds = source.xpBounds;
        statusValueBounds = source.statusValueBounds;
        temperatureBounds = source.temperatureBounds;
        bodyDamageBounds = source.bodyDamageBounds;
        wetnessBounds = source.wetnessBounds;
        mainHandOffsets = source.mainHandOffsets;
        flaskBounds = source.flaskBounds;
        enHotbar = source.enHotbar;
        enCenter = source.enCenter;
        enXp = source.enXp;
        enOffhand = source.enOffhand;
        enStatusVal = source.enStatusVal;
        staminaSource = source.staminaSource;
        manaSource = source.manaSource;
        enHealthBar = source.enHealthBar;
        enFoodBar = source.enFoodBar;
        enStaminaBar = source.enStaminaBar;
        enTimeBar = source.enTimeBar;
        enArmorBar = source.enArmorBar;
        enFlask = source.enFlask;
        paddingHoriz = source.paddingHoriz;
        paddingHorizGuiOffset = source.paddingHorizGuiOffset;
        paddingVert = source.paddingVert;
    }

    /**
     * Only for FINALITY_1 in its ONE_BY_NINE_VERTICAL layout: the hotbar bounds, the offhand
     * bounds and the main-hand offsets are each replaced by the layout's current default when they
     * still equal an outdated default. Values the user changed stay.
     */
    private void normalizeLegacyFinalityHotbarDefaults() {
        if (type != HotbarType.FINALITY_1) {
            return;
        }

        if (finalityHotbarLayout != FinalityHotbarLayout.ONE_BY_NINE_VERTICAL) {
            return;
        }

        if (boundsEqual(hotbarBounds, LEGACY_FINALITY_1_HOTBAR_BOUNDS)) {
            hotbarBounds = finalityHotbarLayout.defaultHotbarBounds(type);
        }
        if (boundsEqual(offhandBounds, LEGACY_FINALITY_1_OFFHAND_BOUNDS)
                || boundsEqual(offhandBounds, PREVIOUS_FINALITY_1_OFFHAND_BOUNDS)) {
            offhandBounds = finalityHotbarLayout.defaultOffhandBounds(type);
        }
        if (mainHandOffsets.toString().equals(LEGACY_FINALITY_1_MAIN_HAND_OFFSETS.toString())) {
            mainHandOffsets = finalityHotbarLayout.defaultMainHandOffsets(type);
        }
    }

    /**
     * Compares X, Y and scale, each with a 0.000001 tolerance; automatic anchors are not compared.
     */
    private static boolean boundsEqual(HudRelativeBounds a, HudRelativeBounds b) {
        return Math.abs(a.relativeX - b.relativeX) < 0.000001f
                && Math.abs(a.relativeY - b.relativeY) < 0.000001f
                && Math.abs(a.baseScale - b.baseScale) < 0.000001f;
    }
}
