/*
 * Decides, once per tick, which dynamic HUDs should be shown, and reports each HUD's current
 * visibility fraction to the renderer. Per-element signal samples and activity flags arrive
 * through sample and activity. tick then checks every dynamic HUD's rules against those signals,
 * combat state and the previous tick's matches, and hands the triggered HUDs, forced HUDs and
 * linked targets to a shared HudDisplayTimeline. visibility advances that timeline by wall-clock
 * time and reads back a value between 0 and 1. All state is static, so prepare or reset must run
 * when the player or preset changes, before the next tick.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.DynamicHudAnimation;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;
import com.tellelor.ares_hud.client.config.HudPresetManager;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Owns native dynamic-HUD visibility state. */
public final class HudDisplayController {
    /**
     * Fade state for every HUD; tick drives it with triggers and visibility advances it with
     * elapsed time.
     */
    private static final HudDisplayTimeline TIMELINE = new HudDisplayTimeline();
    /**
     * Latest signal for each element, created on first sample or activity call; matches treats an
     * element with no entry as never matching.
     */
    private static final Map<DynamicHudElement, HudDisplaySignal> SIGNALS = new EnumMap<>(DynamicHudElement.class);
    /**
     * Identifies one rule on one HUD, so the same rule object on two HUDs gets separate change
     * trackers and trigger history.
     */
    private record ChangeKey(String hud, HudDisplaySettings.Rule rule) {}
    /**
     * Change trackers for rules with a custom change threshold; after each tick only the keys
     * consulted during that tick are kept.
     */
    private static final Map<ChangeKey, HudChangeThreshold> CHANGE_THRESHOLDS = new HashMap<>();
    private static final Set<ChangeKey> ACTIVE_CHANGE_THRESHOLDS = new HashSet<>();
    /**
     * Settings snapshot from the last tick in registry order; it is empty until the first tick
     * after a reset, which is what triggers the legacy initial show.
     */
    private static Map<String, HudDisplaySettings> current = Map.of();
    /**
     * Rules that matched on the previous tick; a non-change rule counts as a new trigger only on
     * the tick it starts matching.
     */
    private static Set<ChangeKey> previousTriggers = Set.of();
    private static HotbarType preset;
    private static LocalPlayer player;
    /**
     * Shared across all visibility calls, so each call advances the timeline only by the time
     * since the previous call for any HUD.
     */
    private static long animationTime = System.nanoTime();
    /**
     * HUD currently playing the editor preview animation, or null when no preview is running.
     */
    private static String previewId;
    private static long previewStart;
    private HudDisplayController() {}

    /** Records a signal sample for the element. */
    public static void sample(DynamicHudElement element, double[] values, double[] activity, double[] thresholds) {
        // Samples are forwarded to the element's signal and later read by the switch in matches.
        SIGNALS.computeIfAbsent(element, ignored -> new HudDisplaySignal()).sample(values, activity, thresholds);
    }

    /** Marks activity for the element. */
    public static void activity(DynamicHudElement element) {
        SIGNALS.computeIfAbsent(element, ignored -> new HudDisplaySignal()).activity = true;
    }

    /** Whether any dynamic HUD has auto-hide enabled. */
    public static boolean hasAutoHide() {
        // Reads the snapshot from the last tick, so it returns false until tick has run at least
        // once.
        return current.values().stream().anyMatch(config ->
                config.mode == HudDisplaySettings.Mode.DYNAMIC && config.autoHide
        );
    }

    /** Resets state when the player or preset changes. */
    public static void prepare(LocalPlayer currentPlayer, HotbarType currentPreset) {
        // Compares by identity; reset nulls both fields, so they are assigned only after it
        // returns.
        if (player != currentPlayer || preset != currentPreset) {
            reset();
            player = currentPlayer;
            preset = currentPreset;
        }
    }

    /** Resolves signals, explicit conditions, and link propagation before rendering. */
    public static boolean tick(
        LocalPlayer currentPlayer,
        boolean manualShow,
        boolean temporaryHide,
        boolean hideUntilTriggered
    ) {
        // Settings are read fresh from the registry each tick, so config edits take effect on the
        // next tick.
        var settings = new LinkedHashMap<String, HudDisplaySettings>();
        for (var id : HudDisplayRegistry.available()) settings.put(id, HudDisplayRegistry.runtimeSettings(id));
        var triggered = new HashSet<String>();
        var forceVisible = new HashSet<String>();
        var matchedRules = new HashSet<ChangeKey>();
        boolean newTrigger = false;
        // Refilled by matches during this loop and then used to prune CHANGE_THRESHOLDS.
        ACTIVE_CHANGE_THRESHOLDS.clear();
        var sources = new HashSet<String>();
        for (var source : HudDisplayRegistry.availableConditionSources()) sources.add(source.name());
        for (var entry : settings.entrySet()) {
            if (entry.getValue().mode != HudDisplaySettings.Mode.DYNAMIC || !HudDisplayRegistry.nativeEnabled(entry.getKey())) {
                continue;
            }
            for (var rule : entry.getValue().conditions) {
                // A rule naming a source that is not currently available is skipped entirely,
                // including FORCE_ALWAYS rules.
                if (!rule.source().isEmpty() && !sources.contains(rule.source())) continue;
                if (rule.condition() == HudDisplaySettings.Condition.FORCE_ALWAYS) {
                    // Force-visible is recorded before matching, but the rule also matches in
                    // matches, so the HUD counts as triggered as well.
                    forceVisible.add(entry.getKey());
                }
                if (!matches(entry.getKey(), entry.getValue(), rule, currentPlayer)) continue;
                triggered.add(entry.getKey());
                var changeKey = new ChangeKey(entry.getKey(), rule);
                matchedRules.add(changeKey);
                // Change rules fire on every matching tick, while other rules fire only on a
                // rising edge. For example, a LOW rule that matched last tick and still matches
                // does not set newTrigger.
                if (HudDisplaySettings.isChangeRule(rule) || !previousTriggers.contains(changeKey)) {
                    newTrigger = true;
                }
            }
        }
        // On the first tick after a reset, with legacy defaults, every HUD starts visible instead
        // of fading in.
        if (current.isEmpty() && HudPresetManager.usesLegacyDynamicDefaults()) TIMELINE.showInitially(settings);
        current = settings;
        // Drops trackers for rules that were not evaluated this tick, for example because their
        // HUD left DYNAMIC mode, so they start fresh if the rule returns.
        CHANGE_THRESHOLDS.keySet().retainAll(ACTIVE_CHANGE_THRESHOLDS);
        // Example: manualShow false, hideUntilTriggered true and no new trigger gives manualHide
        // true; a new trigger on the same tick gives false.
        boolean manualHide = !manualShow && (temporaryHide || (hideUntilTriggered && !newTrigger));
        var automaticTargets = new HashSet<String>();
        // Triggered HUDs also wake the registry's automatic targets and their configured links,
        // limited to the HUDs present this tick.
        for (var source : triggered) automaticTargets.addAll(HudDisplayRegistry.automaticTargets(source, settings.keySet()));
        for (var source : triggered) automaticTargets.addAll(HudDisplayRegistry.expandLinks(settings.get(source).links, settings.keySet()));
        TIMELINE.tick(settings, triggered, manualShow, manualHide, forceVisible, automaticTargets);
        previousTriggers = matchedRules;
        // Events are cleared only after every rule has read them, so each sampled change is seen
        // by exactly one tick.
        SIGNALS.values().forEach(HudDisplaySignal::clearEvents);
        // True only on a tick where hide-until-triggered was on and a new trigger occurred.
        return hideUntilTriggered && newTrigger;
    }

    private static boolean matches(String id, HudDisplaySettings settings, HudDisplaySettings.Rule rule, LocalPlayer currentPlayer) {
        // COMBAT and the always-true conditions are decided before the source lookup, so their
        // source need not name an element.
        if (rule.condition() == HudDisplaySettings.Condition.COMBAT) return CombatStateTracker.isInCombat(currentPlayer);
        if (rule.condition() == HudDisplaySettings.Condition.ALWAYS
            || rule.condition() == HudDisplaySettings.Condition.FORCE_ALWAYS) return true;
        DynamicHudElement element;
        try {
            // Sources that are not element names, such as external condition sources, never match
            // here.
            element = DynamicHudElement.valueOf(rule.source());
        } catch (IllegalArgumentException exception) {
            return false;
        }
        var signal = SIGNALS.get(element);
        if (signal == null) return false;
        double changeThreshold = settings.changeThreshold(rule);
        // A custom change threshold replaces the signal's own change flags with a stateful tracker
        // for this HUD and rule.
        if (HudDisplaySettings.isChangeRule(rule) && settings.hasCustomChangeThreshold(rule)) {
            var key = new ChangeKey(id, rule);
            ACTIVE_CHANGE_THRESHOLDS.add(key);
            boolean experience = element == DynamicHudElement.EXPERIENCE;
            return CHANGE_THRESHOLDS.computeIfAbsent(key, ignored -> new HudChangeThreshold()).matches(
                signal.values,
                experience ? changeThreshold : changeThreshold / 100D,
                rule.condition()
            );
        }
        return switch (rule.condition()) {
            case CHANGING -> signal.changed;
            case INCREASING -> signal.increased;
            case DECREASING -> signal.decreased;
            // Tolerance of 1E-4: a minimum of 0.9999 counts as full and 0.9998 as not full.
            case NOT_FULL -> signal.minimum < 1D - 1E-4D;
            case LOW -> signal.minimum <= settings.lowThreshold(rule);
            case ACTIVITY -> signal.activity;
            // Any other condition, FOLLOW_CENTER_HUD included, never triggers on its own.
            default -> false;
        };
    }

    public static float visibility(String id) {
        var settings = HudDisplayRegistry.runtimeSettings(id);
        // While the external editor is active, every HUD is fully visible regardless of mode.
        if (ExternalHudEditor.active()) return 1F;
        if (!HudDisplayRegistry.nativeEnabled(id) || settings.mode == HudDisplaySettings.Mode.HIDE) return 0F;
        if (settings.mode == HudDisplaySettings.Mode.SHOW) return 1F;
        long now = System.nanoTime();
        // Elapsed time is capped at 0.1 s, so a long stall does not jump a whole fade in one step.
        float delta = Math.min(0.1F, (now - animationTime) / 1_000_000_000F);
        animationTime = now;
        // The timeline is frozen while the game is paused, but animationTime still moves forward,
        // so unpausing does not replay the paused time.
        if (!Minecraft.getInstance().isPaused()) TIMELINE.advance(current, delta);
        // The center HUD is as visible as its most visible enabled part.
        if (id.equals("ares_hud:center")) {
            var centerParts = new HashSet<String>();
            for (var candidate : current.keySet()) {
                if (HudDisplayRegistry.centerPart(candidate) && HudDisplayRegistry.nativeEnabled(candidate)) {
                    centerParts.add(candidate);
                }
            }
            return TIMELINE.maximumVisibility(current, centerParts);
        }
        // A HUD carrying the experience follow-center rule, and either sourcing experience or
        // being one of the two named external HUDs, shows at least as much as the built-in center
        // group.
        if (!id.equals("ares_hud:center")
            && settings.conditions.contains(new HudDisplaySettings.Rule(
                DynamicHudElement.EXPERIENCE.name(),
                HudDisplaySettings.Condition.FOLLOW_CENTER_HUD
            ))
            && (HudDisplayRegistry.sources(id).contains(DynamicHudElement.EXPERIENCE)
            || id.equals("legendarysurvivaloverhaul:temperature")
            || id.equals("legendarysurvivaloverhaul:wetness"))) {
            var showTogether = new HashSet<String>();
            for (var entry : current.entrySet()) {
                var candidate = entry.getKey();
                // Only other enabled built-in HUDs in the current snapshot can pull this one into
                // view.
                if (candidate.equals(id) || !candidate.startsWith("ares_hud:") || !HudDisplayRegistry.nativeEnabled(candidate)) {
                    continue;
                }
                boolean centerGroup = candidate.equals("ares_hud:center")
                    || HudDisplayRegistry.sources(candidate).stream().anyMatch(
                    source -> source.group() == DynamicHudElement.Group.CENTER
                );
                if (centerGroup) showTogether.add(candidate);
            }
            return Math.max(
                TIMELINE.visibility(id),
                TIMELINE.maximumVisibility(current, showTogether)
            );
        }
        return TIMELINE.visibility(id);
    }

    /**
     * Returns false when no enabled dynamic HUD exists; every visibility call also advances the
     * timeline.
     */
    public static boolean fullyVisible() {
        boolean found = false;
        for (var entry : current.entrySet()) {
            if (entry.getValue().mode != HudDisplaySettings.Mode.DYNAMIC
                || !HudDisplayRegistry.nativeEnabled(entry.getKey())) continue;
            found = true;
            if (visibility(entry.getKey()) < 0.999F) return false;
        }
        return found;
    }

    /** Longest hold time among dynamic HUDs, or 60 ticks when there are none. */
    public static int maximumHoldTicks() {
        // Includes dynamic HUDs even when they are not natively enabled.
        return current.values().stream()
            .filter(config -> config.mode == HudDisplaySettings.Mode.DYNAMIC)
            .mapToInt(config -> config.holdTicks)
            .max()
            .orElse(60);
    }

    /**
     * Starts the editor preview; a later preview call restarts it for the new id.
     */
    public static void preview(String id) {
        previewId = id;
        previewStart = System.nanoTime();
    }

    public static float previewVisibility(String id) {
        if (!id.equals(previewId)) return 1F;
        var settings = HudDisplayRegistry.settings(id);
        double elapsed = (System.nanoTime() - previewStart) / 1_000_000_000D;
        // Example: a 10-tick animation gives 0.5 s per fade. The HUD fades out over 0–0.5 s, stays
        // hidden until 0.85 s, fades in until 1.35 s, then the preview ends. With NONE the
        // duration is 0, so it hides for 0.35 s and the fade branches are skipped, with no
        // division by zero.
        double animation = settings.animation == DynamicHudAnimation.NONE ? 0D : settings.animationTicks / 20D;
        if (elapsed < animation) return (float) (1D - elapsed / animation);
        if (elapsed < animation + 0.35D) return 0F;
        if (elapsed < animation * 2D + 0.35D) return (float) ((elapsed - animation - 0.35D) / animation);
        previewId = null;
        return 1F;
    }

    public static void invalidate(String id) {
        var invalidated = new HashSet<String>();
        invalidated.add(id);
        // Invalidating the center also invalidates every center part in the current snapshot.
        if (id.equals("ares_hud:center")) {
            for (var candidate : current.keySet()) {
                if (HudDisplayRegistry.centerPart(candidate)) invalidated.add(candidate);
            }
        }
        invalidated.forEach(TIMELINE::invalidate);
        CHANGE_THRESHOLDS.keySet().removeIf(key -> invalidated.contains(key.hud()));
        // Removing past matches means any rule on these HUDs that still matches counts as a new
        // trigger on the next tick.
        previousTriggers = previousTriggers.stream()
            .filter(key -> !invalidated.contains(key.hud()))
            .collect(Collectors.toSet());
        previewId = null;
    }

    public static void endPreview() {
        previewId = null;
    }

    /** Clears all tracked state. */
    public static void reset() {
        TIMELINE.clear();
        SIGNALS.clear();
        CHANGE_THRESHOLDS.clear();
        ACTIVE_CHANGE_THRESHOLDS.clear();
        current = Map.of();
        previousTriggers = Set.of();
        // Restarts the clock so the first visibility call after a reset does not count the idle
        // time.
        animationTime = System.nanoTime();
        previewId = null;
        player = null;
        preset = null;
    }
}
