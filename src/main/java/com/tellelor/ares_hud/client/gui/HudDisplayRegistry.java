/*
 * Maps HUD display ids to the dynamic elements that feed them, and builds, reconciles and stores
 * each display's visibility settings for the active hotbar preset. Ids come from id, slotId,
 * layerId and available(), and sources(id) resolves which elements drive a display. defaults and
 * defaultRules derive first settings from those sources, using either fixed legacy values or
 * HudConfig policies. settings(id) fetches or creates the stored entry through ExternalHudConfig,
 * rebinds slot conditions when slot contents change, and forces the mode to match native enable
 * flags. setMode writes a mode back into both the settings and the enable flags, then saves. Most
 * methods read HudConfig.getHotbarType() on each call, so their results follow the active preset.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.DynamicHudAnimation;
import com.tellelor.ares_hud.client.config.DynamicHudGrouping;
import com.tellelor.ares_hud.client.config.DynamicHudPolicy;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;
import com.tellelor.ares_hud.client.config.HudPresetManager;
import com.tellelor.ares_hud.client.config.LayoutConfigData;
import com.tellelor.ares_hud.compat.AresHudCompatManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class HudDisplayRegistry {

    /**
     * Id of the merged center HUD. When the center HUD is not separate, runtimeSettings reads slot
     * displays and other center parts through this display's settings.
     */
    public static final String CENTER = "ares_hud:center";
    /**
     * Offered by available() only when Duelcraft compat is loaded; defaults() gives it its own
     * mode and followCenterHud values.
     */
    public static final String FLASK = "ares_hud:flask";

    private HudDisplayRegistry() {
    }

    public static String id(DynamicHudElement element) {
        return id(element, null);
    }

    /**
     * Checks are applied in order. An integrated offhand folds into the hotbar id, and buffs take
     * the BuffHudLayer key for the preset. A given slot wins over the element name. Otherwise the
     * lowercased name gets the ares_hud prefix, for example VEHICLE_HEALTH gives
     * "ares_hud:vehicle_health". TEMPERATURE and WETNESS use the legendarysurvivaloverhaul
     * namespace instead.
     */
    public static String id(DynamicHudElement element, BarSlot slot) {
        final HotbarType preset = HudConfig.getHotbarType();
        if (element == DynamicHudElement.OFFHAND && HudConfig.usesIntegratedOffhand(preset)) {
            return "ares_hud:hotbar";
        }
        if (element == DynamicHudElement.BENEFICIAL_BUFFS || element == DynamicHudElement.DETRIMENTAL_BUFFS) {
            return BuffHudLayer.key(preset, element == DynamicHudElement.BENEFICIAL_BUFFS);
        }
        if (slot != null) {
            return slotId(slot);
        }
        return switch (element) {
            case TEMPERATURE -> "legendarysurvivaloverhaul:temperature";
            case WETNESS -> "legendarysurvivaloverhaul:wetness";
            default -> "ares_hud:" + element.name().toLowerCase(Locale.ROOT);
        };
    }

    /**
     * Lowercases the enum name after the "ares_hud:slot/" prefix; sameRow later compares these ids
     * up to their last underscore.
     */
    public static String slotId(BarSlot slot) {
        return "ares_hud:slot/" + slot.name().toLowerCase(Locale.ROOT);
    }

    public static String layerId(ResourceLocation layer) {
        return layer.toString();
    }

    /**
     * Works as the inverse of id(): fixed effect ids first, then the center, then a table of
     * native and mod layers, then a reverse lookup over every element, with slot ids overriding
     * that lookup. An unknown id gives an empty list.
     */
    public static List<DynamicHudElement> sources(String id) {
        if (id.equals("ares_hud:beneficial_effects")) {
            return List.of(DynamicHudElement.BENEFICIAL_BUFFS);
        }
        if (id.equals("ares_hud:detrimental_effects")) {
            return List.of(DynamicHudElement.DETRIMENTAL_BUFFS);
        }
        // Starts with whatever element each slot currently holds in the preview layout, then
        // always adds AIR, JUMP and VEHICLE_HEALTH. The LinkedHashSet drops repeats and keeps slot
        // elements first.
        if (id.equals(CENTER)) {
            final Set<DynamicHudElement> elements = new LinkedHashSet<>();
            final HotbarType preset = HudConfig.getHotbarType();
            for (BarSlot slot : BarSlot.values()) {
                final DynamicHudElement element = DynamicHudElement.fromBarType(HudConfig.getPreviewBarType(preset, slot));
                if (element != null) {
                    elements.add(element);
                }
            }
            elements.add(DynamicHudElement.AIR);
            elements.add(DynamicHudElement.JUMP);
            elements.add(DynamicHudElement.VEHICLE_HEALTH);
            if (HudConfig.shouldRenderMergedThirst(preset)) {
                elements.add(DynamicHudElement.THIRST);
            }
            if (preset.isFinality()) {
                elements.add(DynamicHudElement.EXPERIENCE);
            }
            if (HudConfig.shouldRenderValheimFoodHud(preset)) {
                elements.add(DynamicHudElement.VALHEIM_FOOD);
            }
            // List.copyOf returns an unmodifiable list.
            return List.copyOf(elements);
        }
        final List<DynamicHudElement> result = new ArrayList<>();
        // Several layer ids can map to one element, such as both experience ids to EXPERIENCE or
        // three hotbar-related ids to HOTBAR.
        final DynamicHudElement nativeSource = switch (id) {
            case "minecraft:player_health" -> DynamicHudElement.HEALTH;
            case "minecraft:food_level" -> DynamicHudElement.FOOD;
            case "minecraft:armor_level" -> DynamicHudElement.ARMOR;
            case "minecraft:air_level" -> DynamicHudElement.AIR;
            case "minecraft:experience_bar", "minecraft:experience_level" -> DynamicHudElement.EXPERIENCE;
            case "minecraft:vehicle_health" -> DynamicHudElement.VEHICLE_HEALTH;
            case "minecraft:jump_meter" -> DynamicHudElement.JUMP;
            case "epicfight:stamina_bar" -> DynamicHudElement.STAMINA_EPIC_FIGHT;
            case "parcool:hud.stamina", "parcool:hud.stamina.host" -> DynamicHudElement.STAMINA_PARCOOL;
            case "peakstamina:stamina" -> DynamicHudElement.STAMINA_PEAK_STAMINA;
            case "feathers:feathers" -> DynamicHudElement.STAMINA_FEATHERS;
            case "paraglider:stamina_wheel" -> DynamicHudElement.STAMINA_PARAGLIDER;
            case "ares_hud:selected_item_name", "minecraft:hotbar", "minecraft:selected_item_name" -> DynamicHudElement.HOTBAR;
            case "goety:soul_energy_hud" -> DynamicHudElement.GOETY_SOULS;
            default -> null;
        };
        if (nativeSource != null) {
            return List.of(nativeSource);
        }
        // Calls id() for every element, so the match depends on the preset. With an integrated
        // offhand, "ares_hud:hotbar" matches both HOTBAR and OFFHAND, returned in enum order.
        for (DynamicHudElement candidate : DynamicHudElement.values()) {
            if (id(candidate).equals(id)) {
                result.add(candidate);
            }
        }
        // A slot id discards the reverse lookup and uses the element now in that slot. A FOOD slot
        // also brings THIRST while merged thirst renders, and an empty slot gives an empty list.
        if (id.startsWith("ares_hud:slot/")) {
            result.clear();
            for (BarSlot slot : BarSlot.values()) {
                if (slotId(slot).equals(id)) {
                    final DynamicHudElement slotElement = DynamicHudElement.fromBarType(
                            HudConfig.getPreviewBarType(HudConfig.getHotbarType(), slot));
                    if (slotElement != null) {
                        result.add(slotElement);
                    }
                    if (slotElement == DynamicHudElement.FOOD
                            && HudConfig.shouldRenderMergedThirst(HudConfig.getHotbarType())) {
                        result.add(DynamicHudElement.THIRST);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lists the displays the current preset offers, in insertion order. The hotbar, status values
     * and experience ids are always present, along with the air, jump, vehicle and two buff ids.
     */
    public static Set<String> available() {
        final Set<String> ids = new LinkedHashSet<>();
        final HotbarType preset = HudConfig.getHotbarType();
        ids.add("ares_hud:hotbar");
        ids.add("ares_hud:status_values");
        if (AresHudCompatManager.isDuelcraftLoaded) {
            ids.add(FLASK);
        }
        if (HudConfig.shouldRenderSeparateOffhand(preset)) {
            ids.add("ares_hud:offhand");
        }
        ids.add("ares_hud:experience");
        for (BarSlot slot : BarSlot.values()) {
            // A slot is listed only if the preset shows it and its bar maps to an element, so
            // slots holding unmapped bars are skipped.
            if (visibleSlot(preset, slot) && DynamicHudElement.fromBarType(barType(preset, slot)) != null) {
                ids.add(slotId(slot));
            }
        }
        for (DynamicHudElement element : List.of(
                DynamicHudElement.AIR,
                DynamicHudElement.JUMP,
                DynamicHudElement.VEHICLE_HEALTH,
                DynamicHudElement.BENEFICIAL_BUFFS,
                DynamicHudElement.DETRIMENTAL_BUFFS)) {
            ids.add(id(element));
        }
        if (HudConfig.shouldRenderValheimFoodHud(preset)) {
            ids.add(id(DynamicHudElement.VALHEIM_FOOD));
        }
        if (AresHudCompatManager.isToughAsNailsLoaded) {
            ids.add(id(DynamicHudElement.TAN_THIRST));
        }
        if (AresHudCompatManager.hasTemperatureSource()) {
            ids.add(id(DynamicHudElement.TEMPERATURE));
        }
        if (AresHudCompatManager.isLsoLoaded) {
            ids.add(id(DynamicHudElement.WETNESS));
        }
        // External layers appear if they are protected or not excluded by the editor for the
        // current preset.
        for (ExternalHudManager.LayerInfo layer : ExternalHudManager.layers()) {
            if (ExternalHudManager.protectedLayer(layer.id)
                    || !ExternalHudEditor.excluded(layer.id, HudConfig.getHotbarType())) {
                ids.add(layerId(layer.id));
            }
        }
        return ids;
    }

    private static BarType barType(HotbarType preset, BarSlot slot) {
        return HudConfig.getPreviewBarType(preset, slot);
    }

    /**
     * FINALITY_1 shows only left-side slots, FINALITY_2 shows left-side or top-row slots, and
     * every other preset shows all slots. For example, a right-side slot outside the top row is
     * hidden under FINALITY_2.
     */
    private static boolean visibleSlot(HotbarType preset, BarSlot slot) {
        return (preset != HotbarType.FINALITY_1 || slot.leftSide)
                && (preset != HotbarType.FINALITY_2 || slot.leftSide || slot.isTopRow());
    }

    /**
     * Covers every slot id and the air, jump, vehicle and Valheim food ids; CENTER itself is not a
     * part. Because && binds tighter than ||, the finality check applies only to the experience
     * id.
     */
    public static boolean centerPart(String id) {
        if (id.startsWith("ares_hud:slot/")) {
            return true;
        }
        return id.equals("ares_hud:air") || id.equals("ares_hud:jump")
                || id.equals("ares_hud:vehicle_health") || id.equals("ares_hud:valheim_food")
                || HudConfig.getHotbarType().isFinality() && id.equals("ares_hud:experience");
    }

    /**
     * While the center HUD is merged, a part reads the center's settings narrowed by forSources.
     * Here "all" holds the center's source names and "own" holds the part's. Under legacy defaults
     * the center stores EXPERIENCE as DISABLED, because sourceDefaults rewrites FOLLOW_CENTER_HUD
     * for CENTER. This block swaps it back to FOLLOW_CENTER_HUD for the part.
     */
    public static HudDisplaySettings runtimeSettings(String id) {
        if (!HudConfig.isCenterHudSeparate(HudConfig.getHotbarType()) && centerPart(id)) {
            final Set<String> all = new LinkedHashSet<>();
            final Set<String> own = new LinkedHashSet<>();
            sources(CENTER).forEach(source -> all.add(source.name()));
            sources(id).forEach(source -> own.add(source.name()));
            final HudDisplaySettings result = settings(CENTER).forSources(all, own);
            if (own.contains(DynamicHudElement.EXPERIENCE.name())
                    && HudPresetManager.usesLegacyDynamicDefaults()
                    && result.conditions.contains(new HudDisplaySettings.Rule(
                    DynamicHudElement.EXPERIENCE.name(), HudDisplaySettings.Condition.DISABLED))) {
                result.conditions.remove(new HudDisplaySettings.Rule(
                        DynamicHudElement.EXPERIENCE.name(), HudDisplaySettings.Condition.DISABLED));
                result.conditions.add(new HudDisplaySettings.Rule(
                        DynamicHudElement.EXPERIENCE.name(), HudDisplaySettings.Condition.FOLLOW_CENTER_HUD));
            }
            return result;
        }
        // Slot ids are narrowed with forBoundSources to the source names the slot holds right now;
        // other ids use their stored settings as they are.
        final HudDisplaySettings settings = settings(id);
        return id.startsWith("ares_hud:slot/") ? settings.forBoundSources(sourceNames(id)) : settings;
    }

    private static Set<String> sourceNames(String id) {
        final Set<String> result = new LinkedHashSet<>();
        sources(id).forEach(source -> result.add(source.name()));
        return result;
    }

    /**
     * Only these ids have sources that change with slot contents, so only they carry condition
     * bindings that reconcileConditions maintains.
     */
    public static boolean hasSlotConditions(String id) {
        return id.equals(CENTER) || id.startsWith("ares_hud:slot/");
    }

    /**
     * Calling settings(id) runs reconcileConditions as a side effect. The loop walks a copy of the
     * keys, so any change settings makes to the stored map cannot disturb the iteration.
     */
    public static void reconcileLayoutConditions() {
        for (String id : List.copyOf(ExternalHudConfig.displays(HudConfig.getHotbarType()).keySet())) {
            if (hasSlotConditions(id)) {
                settings(id);
            }
        }
    }

    /**
     * Computes default rules for every element, not only the bound ones, keyed by element name in
     * enum order.
     */
    private static Map<String, List<HudDisplaySettings.Rule>> bindingDefaults(String id) {
        final LinkedHashMap<String, List<HudDisplaySettings.Rule>> result = new LinkedHashMap<>();
        for (DynamicHudElement source : DynamicHudElement.values()) {
            result.put(source.name(), sourceDefaults(id, source));
        }
        return result;
    }

    /**
     * Infers which source names the stored conditions were written for, for settings that carry no
     * binding record. For each matching visible slot it starts from the preset's factory bar,
     * replacing a STAMINA bar with the configured stamina source's bar type. It matches every slot
     * for CENTER, or only its own slot for a slot id.
     */
    private static Set<String> legacyBindingSources(
            String id,
            HudDisplaySettings settings,
            Map<String, List<HudDisplaySettings.Rule>> defaults) {
        final Set<String> previous = new LinkedHashSet<>();
        final HotbarType type = HudConfig.getHotbarType();
        final BarType[] factory = LayoutConfigData.defaultBarSlots(type);
        for (BarSlot slot : BarSlot.values()) {
            if (!visibleSlot(type, slot) || (!id.equals(CENTER) && !id.equals(slotId(slot)))) {
                continue;
            }
            BarType bar = factory[slot.ordinal()];
            if (bar == BarType.STAMINA) {
                bar = BarType.fromStaminaSource(HudConfig.getStaminaSource(type));
            }
            final DynamicHudElement source = DynamicHudElement.fromBarType(bar);
            if (source != null) {
                previous.add(source.name());
            }
            // For the center, each slot's own stored settings are examined; for a slot id, the
            // settings passed in are examined.
            final HudDisplaySettings snapshot = id.equals(CENTER)
                    ? ExternalHudConfig.displays(type).get(slotId(slot))
                    : settings;
            if (snapshot != null) {
                final Set<String> candidates = new LinkedHashSet<>();
                snapshot.conditions.stream()
                        .filter(rule -> !rule.source().isEmpty())
                        .forEach(rule -> candidates.add(rule.source()));
                // Candidates are adopted only if the rules name exactly one source, or exactly
                // FOOD and THIRST, and each candidate's rules equal its defaults as a set. For
                // example, {HEALTH CHANGING, HEALTH ACTIVITY} matches the legacy HEALTH defaults
                // and is adopted, while {HEALTH LOW} is not.
                final boolean singleContent = candidates.size() == 1
                        || candidates.equals(Set.of("FOOD", "THIRST"));
                if (singleContent && candidates.stream().allMatch(candidate ->
                        new LinkedHashSet<>(snapshot.conditions.stream()
                                .filter(rule -> rule.source().equals(candidate))
                                .toList())
                                .equals(new LinkedHashSet<>(defaults.getOrDefault(candidate, List.of()))))) {
                    previous.addAll(candidates);
                }
            }
        }
        // The center always covered AIR, JUMP and VEHICLE_HEALTH, plus EXPERIENCE on finality
        // presets. THIRST and VALHEIM_FOOD are added only when some rule names them.
        if (id.equals(CENTER)) {
            previous.addAll(List.of("AIR", "JUMP", "VEHICLE_HEALTH"));
            if (type.isFinality()) {
                previous.add("EXPERIENCE");
            }
            for (String auxiliary : List.of("THIRST", "VALHEIM_FOOD")) {
                if (settings.conditions.stream().anyMatch(rule -> rule.source().equals(auxiliary))) {
                    previous.add(auxiliary);
                }
            }
        }
        // A current source counts as bound when no rule names any source, or when some rule names
        // this one.
        final Set<String> current = sourceNames(id);
        final boolean noSourceRules = settings.conditions.stream().noneMatch(
                rule -> !rule.source().isEmpty());
        for (String source : current) {
            if (noSourceRules || settings.conditions.stream().anyMatch(rule -> rule.source().equals(source))) {
                previous.add(source);
            }
        }
        // Finally drops names that are neither current nor named by any rule, so the result stays
        // within current sources and rule sources.
        previous.removeIf(name -> !current.contains(name)
                && settings.conditions.stream().noneMatch(rule -> rule.source().equals(name)));
        return previous;
    }

    /**
     * Returns early for ids without slot conditions and when the recorded binding already equals
     * the current sources. Otherwise it creates bindings from the inferred legacy set if none
     * exist, rebinds to the current sources, and invalidates the controller's cached state for the
     * id.
     */
    private static void reconcileConditions(String id, HudDisplaySettings settings) {
        if (!hasSlotConditions(id)) {
            return;
        }
        final Set<String> current = sourceNames(id);
        if (settings.conditionBindings != null && settings.conditionBindings.sources.equals(current)) {
            return;
        }
        final Map<String, List<HudDisplaySettings.Rule>> defaults = bindingDefaults(id);
        if (settings.conditionBindings == null) {
            settings.initializeConditionBindings(legacyBindingSources(id, settings, defaults), defaults);
            // After initialization, local sources are removed when they are no longer current and
            // are marked customized.
            settings.conditionBindings.localSources.removeIf(source ->
                    !current.contains(source) && settings.conditionBindings.customizedSources.contains(source));
        }
        settings.rebindConditions(current, defaults);
        HudDisplayController.invalidate(id);
    }

    /**
     * Replaces CENTER with every candidate that is a center part. For example, links {CENTER,
     * "minecraft:hotbar"} with candidates {"ares_hud:air", "ares_hud:hotbar"} gives
     * {"minecraft:hotbar", "ares_hud:air"}. Without CENTER it returns an unchanged copy.
     */
    public static Set<String> expandLinks(Collection<String> links, Collection<String> candidates) {
        final Set<String> result = new LinkedHashSet<>(links);
        if (result.remove(CENTER)) {
            for (String candidate : candidates) {
                if (centerPart(candidate)) {
                    result.add(candidate);
                }
            }
        }
        return result;
    }

    /**
     * Replaces the stored entry with fresh defaults but carries over the current mode, so a reset
     * does not change visibility.
     */
    public static void resetDynamicSettings(String id) {
        final HudDisplaySettings previous = settings(id);
        final HudDisplaySettings defaults = defaults(id);
        defaults.mode = previous.mode;
        ExternalHudConfig.displays(HudConfig.getHotbarType()).put(id, defaults);
        HudDisplayController.invalidate(id);
    }

    /**
     * Get-or-create: the supplier runs only for a missing entry. It clears the links that
     * defaults() set, so the initializeAutomaticLinks call below starts a new entry from null.
     */
    public static HudDisplaySettings settings(String id) {
        final HudDisplaySettings settings = ExternalHudConfig.display(
                HudConfig.getHotbarType(),
                id,
                () -> {
                    final HudDisplaySettings initial = defaults(id);
                    initial.automaticLinks = null;
                    return initial;
                });
        // Every read passes through reconcileConditions, so stored conditions are rebound before
        // any caller sees them.
        reconcileConditions(id, settings);
        settings.separateAutomaticLinks = true;
        settings.initializeAutomaticLinks(usesDefaultDynamicHud(id)
                ? HudPresetManager.legacyDisplayScope()
                : DynamicHudGrouping.INDIVIDUAL);
        // For these ids the mode is tied to the native enable flag. A disabled display is forced
        // to HIDE, and an enabled one that was HIDE becomes SHOW, while DYNAMIC is left as is.
        // Slot ids and other ares ids keep their stored mode.
        final boolean legacyVisibility = List.of(
                "ares_hud:hotbar", "ares_hud:offhand", CENTER, "ares_hud:experience",
                "ares_hud:status_values", FLASK).contains(id)
                || BuffHudLayer.isLayer(id) || SelectedItemNameHud.isLayer(id)
                || !id.startsWith("ares_hud:");
        if (legacyVisibility) {
            if (!nativeEnabled(id)) {
                settings.mode = HudDisplaySettings.Mode.HIDE;
            } else if (settings.mode == HudDisplaySettings.Mode.HIDE) {
                settings.mode = HudDisplaySettings.Mode.SHOW;
            }
        }
        return settings;
    }

    /**
     * Elements with a numeric value; only these are offered the CHANGING, INCREASING, DECREASING,
     * NOT_FULL and LOW rules in supportedRules.
     */
    public static boolean hasValues(DynamicHudElement element) {
        return switch (element) {
            case HEALTH, FOOD, ARMOR, THIRST, TAN_THIRST,
                    MANA, STAMINA_EPIC_FIGHT,
                    STAMINA_PARCOOL, STAMINA_PEAK_STAMINA, STAMINA_FEATHERS,
                    STAMINA_PARAGLIDER, GOETY_SOULS, SYMBIOTE_STAMINA,
                    SYMBIOTE_HUNGER, AIR, EXPERIENCE, STATUS_VALUES,
                    VEHICLE_HEALTH -> true;
            default -> false;
        };
    }

    /**
     * Ids that do not parse and ares ids count as movable; other layers must be protected or
     * transformable. defaults() uses this to replace moving animations with FADE.
     */
    public static boolean supportsMovement(String id) {
        final ResourceLocation layer = ResourceLocation.tryParse(id);
        return layer == null || id.startsWith("ares_hud:")
                || ExternalHudManager.protectedLayer(layer)
                || ExternalHudManager.canTransform(layer);
    }

    /**
     * Starts from every element and removes those whose compat source is absent; TIME is always
     * removed. MANA also needs spell-bar override enabled and a mana source configured for the
     * preset.
     */
    public static Set<DynamicHudElement> availableConditionSources() {
        final Set<DynamicHudElement> elements = EnumSet.allOf(DynamicHudElement.class);
        elements.removeIf(element -> switch (element) {
            case TEMPERATURE -> !AresHudCompatManager.hasTemperatureSource();
            case WETNESS -> !AresHudCompatManager.isLsoLoaded;
            case THIRST -> !AresHudCompatManager.hasThirstSource();
            case TAN_THIRST -> !AresHudCompatManager.isToughAsNailsThirstEnabled();
            case MANA -> !AresHudCompatManager.hasManaSource()
                    || !HudConfig.overrideSpellBarsEnabled
                    || HudConfig.getManaSource(HudConfig.getHotbarType()) == null;
            case STAMINA_EPIC_FIGHT -> !AresHudCompatManager.isEpicFightLoaded;
            case STAMINA_PARCOOL -> !AresHudCompatManager.isParcoolLoaded;
            case STAMINA_PEAK_STAMINA -> !AresHudCompatManager.isPeakStaminaLoaded;
            case STAMINA_FEATHERS -> !AresHudCompatManager.isFeathersLoaded;
            case STAMINA_PARAGLIDER -> !AresHudCompatManager.isParagliderLoaded;
            case GOETY_SOULS -> !AresHudCompatManager.isGoetyLoaded;
            case SYMBIOTE_STAMINA, SYMBIOTE_HUNGER -> !AresHudCompatManager.isSymbioteLoaded;
            case VALHEIM_FOOD -> !AresHudCompatManager.isSolValheimReforgedLoaded;
            case TIME -> true;
            default -> false;
        });
        return elements;
    }

    /**
     * Puts this id's own available sources first in source order, then the rest of the available
     * set in enum order. For example, sources [FOOD, THIRST] with THIRST unavailable start the
     * list with FOOD.
     */
    public static List<DynamicHudElement> conditionSources(String id) {
        final Set<DynamicHudElement> available = availableConditionSources();
        final Set<DynamicHudElement> elements = new LinkedHashSet<>(sources(id));
        elements.retainAll(available);
        elements.addAll(available);
        return List.copyOf(elements);
    }

    /**
     * Builds the rule list the editor offers: a source-less COMBAT rule first, then per-source
     * value conditions, FOLLOW_CENTER_HUD and ACTIVITY.
     */
    public static List<HudDisplaySettings.Rule> supportedRules(String id) {
        final List<HudDisplaySettings.Rule> rules = new ArrayList<>();
        rules.add(new HudDisplaySettings.Rule("", HudDisplaySettings.Condition.COMBAT));
        for (DynamicHudElement element : conditionSources(id)) {
            // STATUS_VALUES rules are offered only on displays that STATUS_VALUES feeds.
            if (element == DynamicHudElement.STATUS_VALUES && !sources(id).contains(element)) {
                continue;
            }
            if (hasValues(element)) {
                for (HudDisplaySettings.Condition condition : List.of(
                        HudDisplaySettings.Condition.CHANGING,
                        HudDisplaySettings.Condition.INCREASING,
                        HudDisplaySettings.Condition.DECREASING,
                        HudDisplaySettings.Condition.NOT_FULL,
                        HudDisplaySettings.Condition.LOW)) {
                    // Experience gets only CHANGING, INCREASING and DECREASING.
                    if (element == DynamicHudElement.EXPERIENCE
                            && (condition == HudDisplaySettings.Condition.NOT_FULL
                            || condition == HudDisplaySettings.Condition.LOW)) {
                        continue;
                    }
                    rules.add(new HudDisplaySettings.Rule(element.name(), condition));
                }
            }
            // FOLLOW_CENTER_HUD is offered for experience on displays it feeds, except the center
            // itself.
            if (element == DynamicHudElement.EXPERIENCE
                    && !id.equals(CENTER) && sources(id).contains(element)) {
                rules.add(new HudDisplaySettings.Rule(
                        element.name(), HudDisplaySettings.Condition.FOLLOW_CENTER_HUD));
            }
            if (supportsActivity(element)) {
                rules.add(new HudDisplaySettings.Rule(element.name(), HudDisplaySettings.Condition.ACTIVITY));
            }
        }
        return rules;
    }

    public static boolean supportsActivity(DynamicHudElement element) {
        return switch (element) {
            case VALHEIM_FOOD -> true;
            case HOTBAR, OFFHAND -> true;
            case BENEFICIAL_BUFFS, DETRIMENTAL_BUFFS -> true;
            case TEMPERATURE, WETNESS, HEALTH, FOOD, THIRST,
                    TAN_THIRST, GOETY_SOULS,
                    VEHICLE_HEALTH, JUMP -> true;
            default -> false;
        };
    }

    /**
     * Legacy defaults use FADE, 120 hold ticks, 10 animation ticks, a distance of 40 and
     * auto-hide; otherwise these come from HudConfig. The mode steps run in order, so the final
     * nativeEnabled check overrides the flask rule and all earlier choices.
     */
    public static HudDisplaySettings defaults(String id) {
        final HudDisplaySettings settings = new HudDisplaySettings();
        final boolean legacy = HudPresetManager.usesLegacyDynamicDefaults();
        settings.animation = legacy ? DynamicHudAnimation.FADE : HudConfig.getDynamicHudAnimation();
        if (!supportsMovement(id) && settings.animation.moves()) {
            settings.animation = DynamicHudAnimation.FADE;
        }
        settings.holdTicks = legacy ? 120 : HudConfig.getDynamicHudRevealTicks();
        settings.animationTicks = legacy ? 10 : HudConfig.getDynamicHudAnimationTicks();
        settings.distance = legacy ? 40 : HudConfig.getDynamicHudMoveDistance();
        settings.autoHide = legacy || HudConfig.isDynamicHudAutoHide();
        final List<DynamicHudElement> elements = sources(id);
        // DYNAMIC needs at least one source, legacy defaults and usesDefaultDynamicHud; every
        // other case starts as SHOW.
        settings.mode = !elements.isEmpty() && HudPresetManager.usesLegacyDynamicDefaults()
                ? HudDisplaySettings.Mode.DYNAMIC : HudDisplaySettings.Mode.SHOW;
        if (!usesDefaultDynamicHud(id)) {
            settings.mode = HudDisplaySettings.Mode.SHOW;
        }
        if (id.equals(FLASK)) {
            settings.mode = legacy && HudConfig.getHotbarType() == HotbarType.FINALITY_2
                    ? HudDisplaySettings.Mode.DYNAMIC : HudDisplaySettings.Mode.SHOW;
        }
        if (id.equals(FLASK)) {
            settings.followCenterHud = legacy && HudConfig.getHotbarType() == HotbarType.FINALITY_2;
        }
        settings.conditions.addAll(defaultRules(id));
        // Center and slot ids get bindings for their current sources and the defaults of all
        // elements, which reconcileConditions compares against on later reads.
        if (hasSlotConditions(id)) {
            settings.initializeConditionBindings(sourceNames(id), bindingDefaults(id));
        }
        if (!nativeEnabled(id)) {
            settings.mode = HudDisplaySettings.Mode.HIDE;
        }
        settings.separateAutomaticLinks = true;
        settings.initializeAutomaticLinks(usesDefaultDynamicHud(id)
                ? DynamicHudGrouping.SAME_ROW
                : DynamicHudGrouping.INDIVIDUAL);
        return settings;
    }

    /**
     * True for ares ids other than the hotbar, offhand, food bag cooldown and selected item name
     * layers, and for the two legendarysurvivaloverhaul ids.
     */
    public static boolean usesDefaultDynamicHud(String id) {
        return !id.equals("ares_hud:hotbar")
                && !id.equals("ares_hud:offhand")
                && !FoodBagCooldownHud.isLayer(id)
                && !SelectedItemNameHud.isLayer(id)
                && (id.startsWith("ares_hud:")
                || id.equals("legendarysurvivaloverhaul:temperature")
                || id.equals("legendarysurvivaloverhaul:wetness"));
    }

    /**
     * Starts with the source-less COMBAT rule and appends each source's defaults. Under legacy
     * defaults, the temperature and wetness layers also get an EXPERIENCE FOLLOW_CENTER_HUD rule.
     */
    public static List<HudDisplaySettings.Rule> defaultRules(String id) {
        final List<HudDisplaySettings.Rule> rules = new ArrayList<>();
        rules.add(new HudDisplaySettings.Rule("", HudDisplaySettings.Condition.COMBAT));
        for (DynamicHudElement element : sources(id)) {
            rules.addAll(sourceDefaults(id, element));
        }
        if (HudPresetManager.usesLegacyDynamicDefaults()
                && (id.equals("legendarysurvivaloverhaul:temperature")
                || id.equals("legendarysurvivaloverhaul:wetness"))) {
            rules.add(new HudDisplaySettings.Rule(
                    "EXPERIENCE", HudDisplaySettings.Condition.FOLLOW_CENTER_HUD));
        }
        return rules;
    }

    /**
     * Converts the policy to a Condition by enum name, so each DynamicHudPolicy used here needs a
     * Condition of the same name or valueOf throws. For example, legacy EXPERIENCE on CENTER gives
     * only [EXPERIENCE DISABLED], since experience has no ACTIVITY support.
     */
    private static List<HudDisplaySettings.Rule> sourceDefaults(String id, DynamicHudElement element) {
        final List<HudDisplaySettings.Rule> rules = new ArrayList<>();
        HudDisplaySettings.Condition policy = HudDisplaySettings.Condition.valueOf(
                defaultPolicy(element).name());
        if (policy == HudDisplaySettings.Condition.FOLLOW_CENTER_HUD
                && id.equals(CENTER)) {
            policy = HudDisplaySettings.Condition.DISABLED;
        }
        rules.add(new HudDisplaySettings.Rule(element.name(), policy));
        if (supportsActivity(element)) {
            rules.add(new HudDisplaySettings.Rule(
                    element.name(), HudDisplaySettings.Condition.ACTIVITY));
        }
        return rules;
    }

    /**
     * Returns nothing for unlinkable ids or empty groupings. It reads groupings through
     * runtimeSettings, so merged center parts use the center's. Each other candidate that is
     * linkable and natively enabled is a target under ALL, under GROUPED when any source pair
     * shares group(), or under SAME_ROW for slots with the same prefix.
     */
    public static Set<String> automaticTargets(String id, Collection<String> candidates) {
        final Set<String> targets = new LinkedHashSet<>();
        if (!canAutomaticallyLink(id)) {
            return targets;
        }
        final Set<DynamicHudGrouping> groupings = runtimeSettings(id).automaticLinks;
        if (groupings.isEmpty()) {
            return targets;
        }
        for (String other : candidates) {
            if (id.equals(other) || !canAutomaticallyLink(other) || !nativeEnabled(other)) {
                continue;
            }
            final boolean sameCategory = sources(id).stream().anyMatch(source ->
                    sources(other).stream().anyMatch(target -> source.group() == target.group()));
            if (groupings.contains(DynamicHudGrouping.ALL)
                    || groupings.contains(DynamicHudGrouping.GROUPED) && sameCategory
                    || groupings.contains(DynamicHudGrouping.SAME_ROW) && sameRow(id, other)) {
                targets.add(other);
            }
        }
        return targets;
    }

    /**
     * Compares the text after the first colon. An id with no colon has indexOf -1, so the whole id
     * is compared; "minecraft:vignette" gives "vignette" and is refused.
     */
    public static boolean canAutomaticallyLink(String id) {
        final String path = id.substring(id.indexOf(':') + 1);
        return !Set.of(
                "camera_overlays", "screen_effects", "vignette", "sleep_overlay",
                "temperature_overlay", "scry_camera", "portal", "pumpkin",
                "helmet", "frostbite")
                .contains(path);
    }

    /**
     * Cuts both slot ids at their last underscore; for example, "ares_hud:slot/a_1" and
     * "ares_hud:slot/a_2" both become "ares_hud:slot/a" and count as one row.
     */
    private static boolean sameRow(String first, String second) {
        if (first.startsWith("ares_hud:slot/") && second.startsWith("ares_hud:slot/")) {
            return first.substring(0, first.lastIndexOf('_'))
                    .equals(second.substring(0, second.lastIndexOf('_')));
        }
        return false;
    }

    /**
     * Legacy defaults use a fixed table; otherwise each element reads its HudConfig policy.
     * SYMBIOTE_STAMINA and SYMBIOTE_HUNGER fall to DISABLED under legacy but follow the stamina
     * and food policies otherwise.
     */
    private static DynamicHudPolicy defaultPolicy(DynamicHudElement element) {
        return HudPresetManager.usesLegacyDynamicDefaults()
                ? switch (element) {
            case HEALTH, FOOD, ARMOR, THIRST, TAN_THIRST,
                    MANA, STAMINA_EPIC_FIGHT,
                    STAMINA_PARCOOL, STAMINA_PEAK_STAMINA, STAMINA_FEATHERS,
                    STAMINA_PARAGLIDER, GOETY_SOULS,
                    AIR, STATUS_VALUES -> DynamicHudPolicy.CHANGING;
            case EXPERIENCE -> DynamicHudPolicy.FOLLOW_CENTER_HUD;
            case VEHICLE_HEALTH -> DynamicHudPolicy.NOT_FULL;
            case HOTBAR, OFFHAND -> DynamicHudPolicy.ALWAYS;
            default -> DynamicHudPolicy.DISABLED;
        }
                : switch (element) {
        case HEALTH -> HudConfig.getDynamicHealthPolicy();
        case FOOD, SYMBIOTE_HUNGER -> HudConfig.getDynamicFoodPolicy();
        case ARMOR -> HudConfig.getDynamicArmorPolicy();
        case THIRST, TAN_THIRST -> HudConfig.getDynamicThirstPolicy();
        case MANA -> HudConfig.getDynamicManaPolicy();
        case STAMINA_EPIC_FIGHT, STAMINA_PARCOOL,
                STAMINA_PEAK_STAMINA, STAMINA_FEATHERS, STAMINA_PARAGLIDER,
                SYMBIOTE_STAMINA -> HudConfig.getDynamicStaminaPolicy();
        case GOETY_SOULS -> DynamicHudPolicy.CHANGING;
        case AIR -> HudConfig.getDynamicAirPolicy();
        case EXPERIENCE -> HudConfig.getDynamicExperiencePolicy();
        case STATUS_VALUES -> HudConfig.getDynamicStatusValuesPolicy();
        case HOTBAR, OFFHAND -> HudConfig.getDynamicHotbarPolicy();
        default -> DynamicHudPolicy.DISABLED;
    };
    }

    /**
     * The checks run in order. Food bag layers also need supported(), buff and selected item
     * layers read their hidden flag, and center parts need the center HUD enabled. Experience as a
     * part also needs the XP bar. Remaining ares ids are enabled, and other layers are enabled
     * unless hidden.
     */
    public static boolean nativeEnabled(String id) {
        final HotbarType preset = HudConfig.getHotbarType();
        if (FoodBagCooldownHud.isLayer(id)) {
            return FoodBagCooldownHud.supported() && !ExternalHudConfig.get(preset, id).hidden;
        }
        if (BuffHudLayer.isLayer(id) || SelectedItemNameHud.isLayer(id)) {
            return !ExternalHudConfig.get(preset, id).hidden;
        }
        if (centerPart(id)) {
            return HudConfig.isCenterHudEnabled(preset)
                    && (!id.equals("ares_hud:experience") || HudConfig.isXpBarEnabled(preset));
        }
        return switch (id) {
            case "ares_hud:hotbar" -> HudConfig.isHotbarEnabled(preset);
            case "ares_hud:offhand" -> HudConfig.isOffhandEnabled(preset);
            case FLASK -> HudConfig.isFlaskEnabled(preset);
            case CENTER -> HudConfig.isCenterHudEnabled(preset);
            case "ares_hud:experience" -> HudConfig.isXpBarEnabled(preset);
            case "ares_hud:status_values" -> HudConfig.isStatusValueBarEnabled(preset);
            default -> id.startsWith("ares_hud:") || !ExternalHudConfig.get(preset, id).hidden;
        };
    }

    /**
     * Writes the enable flag that nativeEnabled reads, so the next settings() call does not force
     * the mode back; DYNAMIC counts as enabled.
     */
    public static void setMode(String id, HudDisplaySettings.Mode mode) {
        final HudDisplaySettings settings = settings(id);
        final HotbarType preset = HudConfig.getHotbarType();
        final boolean enabled = mode != HudDisplaySettings.Mode.HIDE;
        if (enabled && id.startsWith("ares_hud:slot/")) {
            // Showing a bar also shows its parent center HUD.
            HudConfig.setCenterHudEnabled(preset, true);
        }
        switch (id) {
            case "ares_hud:hotbar" -> HudConfig.setHotbarEnabled(preset, enabled);
            case "ares_hud:offhand" -> HudConfig.setOffhandEnabled(preset, enabled);
            case FLASK -> HudConfig.setFlaskEnabled(preset, enabled);
            case CENTER -> HudConfig.setCenterHudEnabled(preset, enabled);
            case "ares_hud:experience" -> HudConfig.setXpBarEnabled(preset, enabled);
            case "ares_hud:status_values" -> HudConfig.setStatusValueBarEnabled(preset, enabled);
            default -> {
                // Only external layers and the three custom layer kinds keep a hidden flag in
                // ExternalHudConfig; other ares ids just store the mode.
                if (!id.startsWith("ares_hud:")
                        || FoodBagCooldownHud.isLayer(id)
                        || BuffHudLayer.isLayer(id)
                        || SelectedItemNameHud.isLayer(id)) {
                    final ExternalHudConfig.Entry entry = ExternalHudConfig.get(preset, id);
                    entry.hidden = !enabled;
                    entry.managed = true;
                }
            }
        }
        settings.mode = mode;
        if ((BuffHudLayer.isLayer(id)
                || id.equals("ares_hud:beneficial_buffs")
                || id.equals("ares_hud:detrimental_buffs"))
                && mode == HudDisplaySettings.Mode.HIDE) {
            // A disabled custom HUD must not hide the only effect display.
            setMode("minecraft:effects", HudDisplaySettings.Mode.SHOW);
            // Besides the recursive SHOW, clears the hidden flag on the editor state for the
            // vanilla effects layer when one exists.
            final ExternalHudEditor.State nativeEffects =
                    ExternalHudEditor.state(ResourceLocation.withDefaultNamespace("effects"));
            if (nativeEffects != null) {
                nativeEffects.entry.hidden = false;
            }
        }
        // Invalidates cached state before saving both configs; the recursive call above saves as
        // well.
        HudDisplayController.invalidate(id);
        HudConfig.save();
        ExternalHudConfig.save();
    }

}
