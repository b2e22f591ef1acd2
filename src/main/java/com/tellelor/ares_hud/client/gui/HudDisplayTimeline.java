/*
 * Drives per-HUD fade state from resolved targets: tick decides each configured HUD's target once
 * per game tick, and advance then moves visibility toward it each frame. State objects live in one
 * map keyed by HUD id, created on demand in tick or showInitially and dropped by invalidate or
 * clear. Reads of visibility give 0 for unknown ids, and maximumVisibility combines several HUDs
 * into one value.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.DynamicHudAnimation;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Timing state of the dynamic HUDs: remaining hold time, latching, target and
 * visibility progress. Trigger propagation stays in
 * {@link HudDisplayController}; the timeline receives already-resolved targets.
 */
public final class HudDisplayTimeline {
    private final Map<String, State> states = new HashMap<>();

    /**
     * Only dynamic HUDs are started here: fully visible at once, with a full hold and a latch when
     * auto-hide is off.
     */
    public void showInitially(Map<String, HudDisplaySettings> settings) {
        for (var entry : settings.entrySet()) {
            HudDisplaySettings config = entry.getValue();
            if (config.mode != HudDisplaySettings.Mode.DYNAMIC) continue;
            State state = states.computeIfAbsent(entry.getKey(), ignored -> new State());
            state.visibility = 1.0f;
            state.target = true;
            state.remaining = config.holdTicks;
            state.latched = !config.autoHide;
        }
    }

    public void tick(Map<String, HudDisplaySettings> settings, Set<String> triggered, boolean manualShow, boolean manualHide) {
        tick(settings, triggered, manualShow, manualHide, Set.of());
    }

    public void tick(Map<String, HudDisplaySettings> settings, Set<String> triggered, boolean manualShow, boolean manualHide, Set<String> forceVisible) {
        tick(settings, triggered, manualShow, manualHide, forceVisible, Set.of());
    }

    /**
     * Within one call, manual show renews the hold, manual hide then beats it, and forceVisible
     * beats the hide but sets only the target, leaving the hold and latch cleared.
     */
    public void tick(
            Map<String, HudDisplaySettings> settings,
            Set<String> triggered,
            boolean manualShow,
            boolean manualHide,
            Set<String> forceVisible,
            Set<String> automaticTargets
    ) {
        // A triggered dynamic HUD wakes itself and its configured links.
        Set<String> awakened = new HashSet<>(automaticTargets);
        // Links of a non-dynamic or unknown source are not woken, while automaticTargets are woken
        // even if untriggered.
        for (String source : triggered) {
            HudDisplaySettings config = settings.get(source);
            if (config == null || config.mode != HudDisplaySettings.Mode.DYNAMIC) continue;
            awakened.add(source);
            awakened.addAll(config.links);
        }
        for (var entry : settings.entrySet()) {
            HudDisplaySettings config = entry.getValue();
            State state = states.computeIfAbsent(entry.getKey(), ignored -> new State());
            // Fixed-mode HUDs snap their visibility straight to the target with no animation.
            if (config.mode != HudDisplaySettings.Mode.DYNAMIC) {
                state.target = config.mode == HudDisplaySettings.Mode.SHOW;
                state.remaining = 0;
                state.latched = false;
                state.visibility = state.target ? 1.0f : 0.0f;
                continue;
            }
            if (awakened.contains(entry.getKey()) || manualShow) {
                state.remaining = config.holdTicks;
                state.latched = !config.autoHide;
                state.target = true;
            } else {
                // The target is read before the decrement, so with holdTicks 3 the HUD stays
                // targeted on the waking tick and three more, with remaining 3, 2, 1, then drops
                // on the fifth tick.
                state.target = state.latched || state.remaining > 0;
                if (state.remaining > 0) state.remaining--;
            }
            if (manualHide) {
                state.target = false;
                state.remaining = 0;
                state.latched = false;
            }
            if (forceVisible.contains(entry.getKey())) state.target = true;
        }
    }

    public void advance(Map<String, HudDisplaySettings> settings, float seconds) {
        // Iterates stored states, so ids that have a state but no current settings are skipped and
        // keep their visibility.
        for (var entry : states.entrySet()) {
            HudDisplaySettings config = settings.get(entry.getKey());
            if (config == null) continue;
            State state = entry.getValue();
            // Seconds times 20 gives elapsed ticks: with animationTicks 10 and a 0.05 s frame,
            // step is 0.1, so a full fade takes ten ticks; zero length or no animation makes it
            // jump.
            float step = config.animationTicks == 0 || config.animation == DynamicHudAnimation.NONE
                    ? 1.0f : seconds * 20.0f / config.animationTicks;
            state.visibility = state.target
                    ? Math.min(1.0f, state.visibility + step)
                    : Math.max(0.0f, state.visibility - step);
        }
    }

    public float visibility(String id) {
        State state = states.get(id);
        return state == null ? 0.0f : state.visibility;
    }

    /**
     * Shown HUDs count as 1 regardless of state, hidden or unknown ones are ignored, and an empty
     * set yields 0.
     */
    public float maximumVisibility(Map<String, HudDisplaySettings> settings, Set<String> ids) {
        float result = 0.0f;
        for (String id : ids) {
            HudDisplaySettings config = settings.get(id);
            if (config == null || config.mode == HudDisplaySettings.Mode.HIDE) continue;
            result = Math.max(result, config.mode == HudDisplaySettings.Mode.SHOW ? 1.0f : visibility(id));
        }
        return result;
    }

    public void invalidate(String id) { states.remove(id); }

    public void clear() { states.clear(); }

    /**
     * Per-HUD timing: remaining hold ticks, a latch that keeps the target on when auto-hide is
     * off, the wanted target, and visibility in 0 to 1.
     */
    private static final class State {
        private int remaining;
        private boolean latched;
        private boolean target;
        private float visibility;
    }
}
