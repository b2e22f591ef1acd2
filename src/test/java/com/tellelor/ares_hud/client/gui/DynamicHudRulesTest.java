/*
 * Tests HudDisplayTimeline and HudDisplaySettings.sanitize() together. Each test builds its own
 * timeline and drives it by hand. tick() takes the settings for each id, the set of ids triggered
 * this tick, and flags for manual show and manual hide, with an optional set of ids that must stay
 * visible. advance() then moves the fades on by the given number of seconds, and visibility()
 * reads the result as a value from 0 to 1. The dynamic() helper builds DYNAMIC settings with the
 * given hold and animation tick counts, leaving the rest at their defaults. The last test checks
 * how sanitize() clamps values, swaps bad ones for defaults, and throws on null parts.
 */
package com.tellelor.ares_hud.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tellelor.ares_hud.client.config.DynamicHudAnimation;
import com.tellelor.ares_hud.client.config.DynamicHudGrouping;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;
import com.tellelor.ares_hud.client.config.HudDisplaySettings.Condition;
import com.tellelor.ares_hud.client.config.HudDisplaySettings.Rule;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The timeline behind the dynamic HUD (hold, reveal, links, manual show/hide, fade) and sanitize(). */
class DynamicHudRulesTest {
    /**
     * Only the mode, hold and animation length are set; links, autoHide and the animation style
     * keep their default values.
     */
    private static HudDisplaySettings dynamic(int hold, int animationTicks) {
        HudDisplaySettings settings = new HudDisplaySettings();
        settings.mode = HudDisplaySettings.Mode.DYNAMIC;
        settings.holdTicks = hold;
        settings.animationTicks = animationTicks;
        return settings;
    }

    @Test
    void holdRevealLinksAndManualControl() {
        // With an animation length of 0, each advance() jumps straight to 0 or 1, so the
        // exact-equality checks below hold.
        HudDisplaySettings a = dynamic(3, 0);
        a.links.add("b");
        // s keeps the default settings and is never triggered; the assertion at the end of this
        // test shows that it stays visible.
        Map<String, HudDisplaySettings> settings = Map.of("a", a, "b", dynamic(3, 0), "s", new HudDisplaySettings());
        HudDisplayTimeline timeline = new HudDisplayTimeline();
        // b is never in any trigger set, so everything asserted about b comes through its link
        // from a.
        timeline.tick(settings, Set.of("a"), false, false);      // a triggers and wakes its link b
        for (int i = 0; i < 3; i++) {
            timeline.tick(settings, Set.of(), false, false);      // the hold counts down: still shown
            timeline.advance(settings, 0.05F);
            assertEquals(1F, timeline.visibility("a"));
            assertEquals(1F, timeline.visibility("b"));
        }
        // This fourth quiet tick runs past the 3-tick hold, so a drops to 0.
        timeline.tick(settings, Set.of(), false, false);          // hold of 3 ticks is over
        timeline.advance(settings, 0.05F);
        assertEquals(0F, timeline.visibility("a"));
        assertEquals(1F, timeline.visibility("s"));               // SHOW parts never hide

        timeline.tick(settings, Set.of(), true, false);           // manual show wakes every dynamic part
        timeline.advance(settings, 0.05F);
        assertEquals(1F, timeline.visibility("b"));
        timeline.tick(settings, Set.of("a"), false, true, Set.of("b"));  // manual hide beats a trigger, forceVisible beats the hide
        timeline.advance(settings, 0.05F);
        // a is hidden even though it was triggered on the same tick, while b is kept at 1 because
        // it is in the forceVisible set.
        assertEquals(0F, timeline.visibility("a"));
        assertEquals(1F, timeline.visibility("b"));
    }

    @Test
    void fadeFollowsAnimationTicksAndLatchedPartsStay() {
        // A hold of 0 means the first quiet tick starts the hide.
        HudDisplaySettings fade = dynamic(0, 10);
        HudDisplaySettings none = dynamic(0, 10);
        none.animation = DynamicHudAnimation.NONE;
        HudDisplaySettings latched = dynamic(0, 10);
        latched.autoHide = false;
        Map<String, HudDisplaySettings> settings = Map.of("fade", fade, "none", none, "latched", latched);
        HudDisplayTimeline timeline = new HudDisplayTimeline();
        // showInitially brings every part to full visibility first, so the fade is measured from
        // 1.
        timeline.showInitially(settings);
        timeline.tick(settings, Set.of(), false, false);
        // 0.25 seconds of a 0.5-second fade leaves 1 - 0.5 = 0.5.
        timeline.advance(settings, 0.25F);                        // 10 ticks = 0.5 s: half way
        assertEquals(0.5F, timeline.visibility("fade"), 1e-4);
        assertEquals(0F, timeline.visibility("none"));            // no animation: at once
        assertEquals(1F, timeline.visibility("latched"));         // autoHide off: shown until hidden by hand
        // A further second is longer than the whole fade, so fade reaches 0.
        timeline.advance(settings, 1F);
        assertEquals(0F, timeline.visibility("fade"));
        // The value taken is the highest across the ids given: fade is 0 and latched is 1, so the
        // result is 1.
        assertEquals(1F, timeline.maximumVisibility(settings, Set.of("fade", "latched")));
    }

    @Test
    void sanitizeClampsReplacesAndRejects() {
        // Every field below starts out of range, not a number, or in conflict with another field.
        HudDisplaySettings settings = new HudDisplaySettings();
        settings.holdTicks = 99_999;
        settings.animationTicks = -5;
        settings.distance = 10_000;
        settings.threshold = Double.NaN;
        settings.lowThresholds.put("HEALTH", 4.0D);
        settings.changeThresholds.put("FOOD/CHANGING", Double.POSITIVE_INFINITY);
        settings.changeThresholds.put("EXPERIENCE/CHANGING", 5_000D);
        settings.conditions.addAll(List.of(new Rule("ARMOR", Condition.ACTIVITY), new Rule("HEALTH", Condition.ACTIVITY)));
        settings.automaticLinks = new LinkedHashSet<>(List.of(DynamicHudGrouping.SAME_ROW, DynamicHudGrouping.ALL));
        settings.sanitize();
        // The expected results are holdTicks 99999 → 12000, animationTicks -5 → 0, distance 10000
        // → 4096, and a NaN threshold → the default.
        assertEquals(12_000, settings.holdTicks);
        assertEquals(0, settings.animationTicks);
        assertEquals(4_096, settings.distance);
        assertEquals(HudDisplaySettings.DEFAULT_LOW_THRESHOLD, settings.threshold);
        // A low threshold of 4.0 is clamped to 1.0.
        assertEquals(1.0D, settings.lowThresholds.get("HEALTH"));
        assertEquals(0.0D, settings.changeThresholds.get("FOOD/CHANGING"));     // bad value: back to the default
        // 5000 is within range, so it is kept as it is.
        assertEquals(5_000D, settings.changeThresholds.get("EXPERIENCE/CHANGING"));
        // Of the two ACTIVITY rules, only the HEALTH rule is kept.
        assertEquals(List.of(new Rule("HEALTH", Condition.ACTIVITY)), settings.conditions);
        // When ALL is present alongside SAME_ROW, only ALL is kept.
        assertEquals(Set.of(DynamicHudGrouping.ALL), settings.automaticLinks);

        HudDisplaySettings broken = new HudDisplaySettings();
        broken.mode = null;
        // A null mode makes sanitize() throw rather than replacing it with a default.
        assertThrows(IllegalArgumentException.class, broken::sanitize);
        HudDisplaySettings badRule = new HudDisplaySettings();
        badRule.conditions.add(new Rule(null, Condition.LOW));
        // A rule with a null bar name is refused in the same way.
        assertThrows(IllegalArgumentException.class, badRule::sanitize);
    }
}
