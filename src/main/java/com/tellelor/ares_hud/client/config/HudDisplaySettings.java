/*
 * Holds the mutable visibility settings of one HUD element: the show, hide or dynamic mode,
 * animation timing, low and change thresholds, per-source condition rules and link choices.
 * ConditionBindings keeps condition rules in step with a group's sources. It records which rules
 * came from defaults, so rebinding can add or drop those rules and leave user-edited ones in
 * place. initializeConditionBindings must run before rebindConditions, which otherwise throws. The
 * threshold setters and selectRule pass through customizeSource, which takes an edited source out
 * of that automatic handling. sanitize clamps numbers and rejects malformed or oversized data,
 * while copy and forSources give independent instances for per-group use.
 */
package com.tellelor.ares_hud.client.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.Mth;

public final class HudDisplaySettings {
    /**
     * Global fraction used by lowThreshold for any source without its own entry in lowThresholds.
     */
    public static final double DEFAULT_LOW_THRESHOLD = 1.0D / 3.0D;
    /**
     * Fallback change threshold for sources not named in defaultChangeThreshold.
     */
    public static final double DEFAULT_CHANGE_PERCENT = 0.0001D;

    public Mode mode = Mode.SHOW;
    public DynamicHudAnimation animation = DynamicHudAnimation.BOTH;
    public int holdTicks = 60;
    public int animationTicks = 8;
    public int distance = 32;
    public Direction direction = Direction.DOWN;
    public double threshold = DEFAULT_LOW_THRESHOLD;
    /**
     * Keyed by rule source alone; values are fractions that sanitize clamps to 0..1.
     */
    public Map<String, Double> lowThresholds = new LinkedHashMap<>();
    /**
     * Keyed by "SOURCE/CONDITION", for example "FOOD/CHANGING"; a missing or non-positive value
     * means the default from defaultChangeThreshold applies.
     */
    public Map<String, Double> changeThresholds = new LinkedHashMap<>();
    public boolean autoHide = true;
    public boolean followCenterHud;
    public List<Rule> conditions = new ArrayList<>();
    public Set<String> links = new LinkedHashSet<>();
    public boolean separateAutomaticLinks;
    /**
     * Stays null until initializeAutomaticLinks or toggleAutomaticLink runs; after either call it
     * holds at most one option.
     */
    public Set<DynamicHudGrouping> automaticLinks;
    /**
     * Stays null until initializeConditionBindings runs; forSources falls back to the group's
     * sources while it is null.
     */
    public ConditionBindings conditionBindings;

    /**
     * Tracks the group sources rules are bound to, the sources whose rules forSources filters
     * (localSources), the sources the user edited (customizedSources), and the rules that were
     * added from defaults (generated).
     */
    public static final class ConditionBindings {
        public Set<String> sources = new LinkedHashSet<>();
        public Set<String> localSources = new LinkedHashSet<>();
        public Set<String> customizedSources = new LinkedHashSet<>();
        public List<Rule> generated = new ArrayList<>();

        /**
         * Builds new collections so the copy can change without touching this instance; Rule
         * records are shared as they are.
         */
        ConditionBindings copy() {
            ConditionBindings copy = new ConditionBindings();
            copy.sources.addAll(this.sources);
            copy.localSources.addAll(this.localSources);
            copy.customizedSources.addAll(this.customizedSources);
            copy.generated.addAll(this.generated);
            return copy;
        }
    }

    /**
     * Runs only once, because it returns early when bindings already exist. A default source
     * counts as generated only if it has no threshold overrides and its current rules equal its
     * non-empty default rules as a set. For example, defaults FOOD→[FOOD/LOW] with conditions
     * [FOOD/LOW] marks FOOD/LOW as generated, while adding FOOD/CHANGING would make FOOD
     * customized.
     */
    public void initializeConditionBindings(Set<String> defaultSources, Map<String, List<Rule>> defaultRules) {
        if (this.conditionBindings != null) {
            return;
        }
        this.conditionBindings = new ConditionBindings();
        this.conditionBindings.sources.addAll(defaultSources);
        this.conditionBindings.localSources.addAll(defaultSources);
        for (String source : defaultSources) {
            List<Rule> currentRules = this.conditions.stream().filter(rule -> rule.source().equals(source)).toList();
            List<Rule> legacyRules = defaultRules.getOrDefault(source, List.of());
            boolean customizedThreshold = this.lowThresholds.containsKey(source)
                    || this.changeThresholds.keySet().stream().anyMatch(key -> key.startsWith(source + "/"));
            if (customizedThreshold || legacyRules.isEmpty()
                    || !new LinkedHashSet<>(currentRules).equals(new LinkedHashSet<>(legacyRules))) {
                this.conditionBindings.customizedSources.add(source);
            } else {
                this.conditionBindings.generated.addAll(currentRules);
            }
        }
        // Rules whose non-empty source is outside the defaults were set by hand, so their sources
        // are marked customized.
        for (Rule rule : this.conditions) {
            if (!rule.source().isEmpty() && !defaultSources.contains(rule.source())) {
                this.conditionBindings.customizedSources.add(rule.source());
            }
        }
    }

    /**
     * Syncs conditions to a new set of group sources. Generated rules for sources that left the
     * group are dropped. A newly joined source that is neither bound nor customized gets its
     * default rules appended without duplicates. Because localSources only grows here, forSources
     * keeps filtering rules of sources that have left.
     */
    public void rebindConditions(Set<String> groupSources, Map<String, List<Rule>> defaultRules) {
        if (this.conditionBindings == null) {
            throw new IllegalStateException("Missing condition bindings");
        }
        ConditionBindings bindings = this.conditionBindings;
        if (bindings.sources.equals(groupSources)) {
            return;
        }
        this.conditions.removeIf(rule -> bindings.generated.contains(rule)
                && !groupSources.contains(rule.source()));
        // This also drops generated entries the user has removed from conditions, so they are not
        // counted as generated later.
        bindings.generated.removeIf(rule -> !groupSources.contains(rule.source())
                || !this.conditions.contains(rule));
        for (String source : groupSources) {
            if (bindings.sources.contains(source) || bindings.customizedSources.contains(source)) {
                continue;
            }
            bindings.localSources.add(source);
            for (Rule rule : defaultRules.getOrDefault(source, List.of())) {
                if (!this.conditions.contains(rule)) {
                    this.conditions.add(rule);
                }
                if (!bindings.generated.contains(rule)) {
                    bindings.generated.add(rule);
                }
            }
        }
        // Stores a copy so later changes to the caller's set do not alter the stored bindings.
        bindings.sources = new LinkedHashSet<>(groupSources);
    }

    /**
     * Marks a source customized and stops tracking its generated rules, so rebindConditions will
     * neither remove nor re-add them. A source outside the bound group also leaves localSources,
     * so forSources stops filtering its rules.
     */
    private void customizeSource(String source) {
        if (this.conditionBindings == null || source.isEmpty()) {
            return;
        }
        this.conditionBindings.customizedSources.add(source);
        this.conditionBindings.generated.removeIf(rule -> rule.source().equals(source));
        if (!this.conditionBindings.sources.contains(source)) {
            this.conditionBindings.localSources.remove(source);
        }
    }

    /**
     * On the first call, the legacy single grouping becomes the initial choice unless it is null
     * or INDIVIDUAL.
     */
    public void initializeAutomaticLinks(DynamicHudGrouping legacyGrouping) {
        if (this.automaticLinks == null) {
            this.automaticLinks = new LinkedHashSet<>();
            if (legacyGrouping != null && legacyGrouping != DynamicHudGrouping.INDIVIDUAL) {
                this.automaticLinks.add(legacyGrouping);
            }
        }
        this.normalizeAutomaticLinks();
    }

    /**
     * Acts as a single-choice toggle. Picking the enabled option clears the set, picking another
     * replaces it, and null or INDIVIDUAL just clears it.
     */
    public void toggleAutomaticLink(DynamicHudGrouping option) {
        if (this.automaticLinks == null) {
            this.automaticLinks = new LinkedHashSet<>();
        }
        boolean enabled = this.automaticLinks.contains(option);
        this.automaticLinks.clear();
        if (!enabled && option != null && option != DynamicHudGrouping.INDIVIDUAL) {
            this.automaticLinks.add(option);
        }
    }

    /**
     * Reduces the set to at most one option. For example, {GROUPED, ALL} becomes {ALL} and
     * {GROUPED, X} becomes {GROUPED}.
     */
    private void normalizeAutomaticLinks() {
        if (this.automaticLinks == null) {
            return;
        }
        this.automaticLinks.remove(null);
        this.automaticLinks.remove(DynamicHudGrouping.INDIVIDUAL);
        if (this.automaticLinks.size() <= 1) {
            return;
        }
        boolean global = this.automaticLinks.contains(DynamicHudGrouping.ALL);
        this.automaticLinks.clear();
        this.automaticLinks.add(global ? DynamicHudGrouping.ALL : DynamicHudGrouping.GROUPED);
    }

    public HudDisplaySettings copy() {
        HudDisplaySettings copy = new HudDisplaySettings();
        copy.mode = this.mode;
        copy.animation = this.animation;
        copy.holdTicks = this.holdTicks;
        copy.animationTicks = this.animationTicks;
        copy.distance = this.distance;
        copy.direction = this.direction;
        copy.threshold = this.threshold;
        copy.lowThresholds.putAll(this.lowThresholds);
        copy.changeThresholds.putAll(this.changeThresholds);
        copy.autoHide = this.autoHide;
        copy.followCenterHud = this.followCenterHud;
        copy.conditions.addAll(this.conditions);
        copy.links.addAll(this.links);
        copy.separateAutomaticLinks = this.separateAutomaticLinks;
        copy.automaticLinks = this.automaticLinks == null ? null : new LinkedHashSet<>(this.automaticLinks);
        copy.conditionBindings = this.conditionBindings == null ? null : this.conditionBindings.copy();
        return copy;
    }

    /**
     * Copies the settings and drops rules whose source is local to the group but not allowed.
     * Rules of other sources are kept, and groupSources is used only when bindings are null.
     */
    public HudDisplaySettings forSources(Set<String> groupSources, Set<String> allowedSources) {
        HudDisplaySettings settings = this.copy();
        Set<String> localSources = this.conditionBindings == null ? groupSources : this.conditionBindings.localSources;
        settings.conditions.removeIf(rule -> localSources.contains(rule.source())
                && !allowedSources.contains(rule.source()));
        return settings;
    }

    public HudDisplaySettings forBoundSources(Set<String> sources) {
        return this.forSources(sources, sources);
    }

    public enum Mode { SHOW, HIDE, DYNAMIC }
    public enum Direction { UP, DOWN, LEFT, RIGHT }
    public enum Condition {
        CHANGING, INCREASING, DECREASING, NOT_FULL, LOW, ACTIVITY, COMBAT, ALWAYS, FORCE_ALWAYS, DISABLED,
        FOLLOW_CENTER_HUD
    }

    public record Rule(String source, Condition condition) {
    }

    public static boolean isChangeRule(Rule rule) {
        return rule.condition() == Condition.CHANGING || rule.condition() == Condition.INCREASING
                || rule.condition() == Condition.DECREASING;
    }

    /**
     * A configured value wins only when it is positive. For example, with no "FOOD/CHANGING" entry
     * the result is 5.0.
     */
    public double changeThreshold(Rule rule) {
        double configured = this.changeThresholds.getOrDefault(rule.source() + "/" + rule.condition().name(), 0.0D);
        return configured > 0.0D ? configured : defaultChangeThreshold(rule);
    }

    public boolean hasCustomChangeThreshold(Rule rule) {
        return this.changeThresholds.getOrDefault(rule.source() + "/" + rule.condition().name(), 0.0D) > 0.0D;
    }

    public static double defaultChangeThreshold(Rule rule) {
        return switch (rule.source()) {
            case "FOOD", "THIRST", "TAN_THIRST" -> 5.0D;
            case "EXPERIENCE" -> 1.0D;
            default -> DEFAULT_CHANGE_PERCENT;
        };
    }

    /**
     * A value of zero or less removes the key, so changeThreshold returns to the default.
     */
    public void setChangeThreshold(Rule rule, double value) {
        this.customizeSource(rule.source());
        String key = rule.source() + "/" + rule.condition().name();
        if (value <= 0.0D) {
            this.changeThresholds.remove(key);
        } else {
            this.changeThresholds.put(key, value);
        }
    }

    public double lowThreshold(Rule rule) {
        return this.lowThresholds.getOrDefault(rule.source(), this.threshold);
    }

    public void setLowThreshold(Rule rule, double value) {
        this.customizeSource(rule.source());
        this.lowThresholds.put(rule.source(), value);
    }

    /**
     * Toggles a rule. If it is already present it is removed; otherwise it replaces the source's
     * other rules. ACTIVITY and COMBAT are exempt both ways, so [HEALTH/LOW, HEALTH/COMBAT] plus
     * HEALTH/CHANGING gives [HEALTH/COMBAT, HEALTH/CHANGING].
     */
    public void selectRule(Rule rule) {
        this.customizeSource(rule.source());
        if (this.conditions.remove(rule)) {
            return;
        }
        if (rule.condition() != Condition.ACTIVITY && rule.condition() != Condition.COMBAT) {
            this.conditions.removeIf(candidate -> candidate.source().equals(rule.source())
                    && candidate.condition() != Condition.ACTIVITY
                    && candidate.condition() != Condition.COMBAT);
        }
        this.conditions.add(rule);
    }

    /**
     * Normalizes, clamps and checks deserialized data, throwing IllegalArgumentException on null
     * required fields, oversized collections or over-long keys.
     */
    public void sanitize() {
        this.normalizeAutomaticLinks();
        if (this.mode == null || this.animation == null || this.direction == null || this.conditions == null
                || this.links == null) {
            throw new IllegalArgumentException("Invalid HUD display settings");
        }
        this.holdTicks = Mth.clamp(this.holdTicks, 0, 12_000);
        this.animationTicks = Mth.clamp(this.animationTicks, 0, 200);
        this.distance = Mth.clamp(this.distance, 0, 4_096);
        // Runs before the low-threshold map because non-finite per-source values fall back to this
        // already-clamped value.
        this.threshold = Double.isFinite(this.threshold)
                ? Mth.clamp(this.threshold, 0.0D, 1.0D)
                : DEFAULT_LOW_THRESHOLD;
        if (this.lowThresholds == null) {
            this.lowThresholds = new LinkedHashMap<>();
        }
        if (this.lowThresholds.size() > 256) {
            throw new IllegalArgumentException("Too many low thresholds");
        }
        this.lowThresholds.replaceAll((source, value) -> {
            if (source == null || source.length() > 256) {
                throw new IllegalArgumentException("Invalid low threshold source");
            }
            if (value == null || !Double.isFinite(value)) {
                return this.threshold;
            }
            return Mth.clamp(value, 0.0D, 1.0D);
        });
        if (this.changeThresholds == null) {
            this.changeThresholds = new LinkedHashMap<>();
        }
        if (this.changeThresholds.size() > 4_096) {
            throw new IllegalArgumentException("Too many change thresholds");
        }
        this.changeThresholds.replaceAll((key, value) -> {
            if (key == null || key.length() > 256) {
                throw new IllegalArgumentException("Invalid change threshold key");
            }
            // Experience thresholds allow larger magnitudes than the percentage-style sources,
            // which are capped at 100.
            double maximum = key.startsWith("EXPERIENCE/") ? 1_000_000.0D : 100.0D;
            if (value == null || !Double.isFinite(value)) {
                // Zero means no custom value, so changeThreshold uses the default.
                return 0.0D;
            }
            return Mth.clamp(value, 0.0D, maximum);
        });
        if (this.conditions.size() > 256 || this.links.size() > 4_096) {
            throw new IllegalArgumentException("Too many HUD rules");
        }
        if (this.conditionBindings != null) {
            for (Set<String> sources : List.of(this.conditionBindings.sources, this.conditionBindings.localSources,
                    this.conditionBindings.customizedSources)) {
                if (sources.size() > 256 || sources.stream().anyMatch(source -> source == null || source.length() > 256)) {
                    throw new IllegalArgumentException("Invalid condition bindings");
                }
            }
            if (this.conditionBindings.generated == null || this.conditionBindings.generated.size() > 256
                    || this.conditionBindings.generated.stream().anyMatch(rule -> rule == null
                    || rule.source() == null || rule.condition() == null)) {
                throw new IllegalArgumentException("Invalid generated conditions");
            }
        }
        // This null check must precede the removeIf below, which reads each rule's condition and
        // source.
        for (Rule rule : this.conditions) {
            if (rule == null || rule.source() == null || rule.condition() == null) {
                throw new IllegalArgumentException("Invalid HUD rule");
            }
        }
        // ACTIVITY rules are dropped for the sources listed here.
        this.conditions.removeIf(rule -> rule.condition() == Condition.ACTIVITY && switch (rule.source()) {
            case "ARMOR", "MANA", "STAMINA_EPIC_FIGHT", "STAMINA_PARCOOL", "STAMINA_PEAK_STAMINA",
                    "STAMINA_FEATHERS", "STAMINA_PARAGLIDER", "AIR", "EXPERIENCE",
                    "STATUS_VALUES", "TIME" -> true;
            default -> false;
        });
        if (this.links.stream().anyMatch(link -> link == null || link.length() > 256)) {
            throw new IllegalArgumentException("Invalid HUD link");
        }
    }
}
