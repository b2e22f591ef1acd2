/*
 * Decides whether status effect icons are drawn by vanilla or by this HUD's buff layers, and
 * supplies the ids of those layers. Vanilla effects of a group are filtered out when the HUD
 * replaces the health or food bar and that group is not hidden. Layer keys and visibility lookups
 * depend on whether the center HUD is separate. While the external editor is active, a fixed
 * sample effect list replaces the player's effects.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class BuffHudLayer {
    public static final String BENEFICIAL_KEY = "ares_hud:beneficial_effects";
    public static final String DETRIMENTAL_KEY = "ares_hud:detrimental_effects";

    public static final ResourceLocation BENEFICIAL_ID = ResourceLocation.parse(BENEFICIAL_KEY);
    public static final ResourceLocation DETRIMENTAL_ID = ResourceLocation.parse(DETRIMENTAL_KEY);
    /**
     * This sample list is built lazily on the first editor render and then reused.
     */
    private static List<MobEffectInstance> previewEffects;

    private BuffHudLayer() {
    }

    public static boolean isLayer(ResourceLocation id) {
        return id.equals(BENEFICIAL_ID) || id.equals(DETRIMENTAL_ID);
    }

    public static boolean isLayer(String id) {
        return BENEFICIAL_KEY.equals(id) || DETRIMENTAL_KEY.equals(id);
    }

    /**
     * Separate mode uses the _buffs keys and unified mode uses the _effects keys; for example,
     * separate plus beneficial gives "ares_hud:beneficial_buffs".
     */
    public static String key(HotbarType type, boolean beneficial) {
        if (HudConfig.isCenterHudSeparate(type)) {
            return beneficial
                    ? "ares_hud:beneficial_buffs"
                    : "ares_hud:detrimental_buffs";
        }
        return beneficial ? BENEFICIAL_KEY : DETRIMENTAL_KEY;
    }

    /**
     * In separate mode, a missing display entry counts as not hidden; only an explicit HIDE mode
     * hides the group.
     */
    public static boolean hidden(HotbarType type, boolean beneficial) {
        String id = key(type, beneficial);
        if (!HudConfig.isCenterHudSeparate(type)) {
            // In unified mode each buff group's visibility is its own layer setting.
            return ExternalHudConfig.get(type, id).hidden;
        }
        HudDisplaySettings settings = ExternalHudConfig.displays(type).get(id);
        return settings != null && settings.mode == HudDisplaySettings.Mode.HIDE;
    }

    /**
     * Example: if the health bar is replaced and the beneficial group is not hidden, this returns
     * true, so vanilla stops drawing beneficial effects.
     */
    public static boolean replacesVanilla(HotbarType type, boolean beneficial) {
        return (HudConfig.shouldReplaceNativeBar(type, BarType.HEALTH)
                || HudConfig.shouldReplaceNativeBar(type, BarType.FOOD))
                && !hidden(type, beneficial);
    }

    public static boolean isBeneficial(MobEffectCategory category) {
        // Everything that is not harmful, including neutral effects, counts as beneficial.
        return category != MobEffectCategory.HARMFUL;
    }

    /**
     * Returns the player's live collection unchanged when the config is not loaded, the player is
     * a spectator, or neither group is replaced. Otherwise it returns an unmodifiable filtered
     * list.
     */
    public static Collection<MobEffectInstance> vanillaEffects(LocalPlayer player) {
        Collection<MobEffectInstance> effects = player.getActiveEffects();
        if (!HudConfig.isConfigLoaded() || player.isSpectator()) {
            return effects;
        }
        HotbarType type = HudConfig.getHotbarType();
        boolean replaceBeneficial = replacesVanilla(type, true);
        boolean replaceDetrimental = replacesVanilla(type, false);
        if (!replaceBeneficial && !replaceDetrimental) {
            return effects;
        }
        // Each effect is kept only if its own group is not replaced, so one group can stay with
        // vanilla while the other moves to the HUD.
        return effects.stream().filter(effect -> {
            boolean beneficial = isBeneficial(effect.getEffect().value().getCategory());
            return beneficial ? !replaceBeneficial : !replaceDetrimental;
        }).toList();
    }

    /**
     * Selects the built-in layer id by group and defers the actual drawing to ExternalHudManager.
     */
    public static void render(GuiGraphics graphics, boolean beneficial, Runnable content) {
        ExternalHudManager.renderBuiltIn(beneficial ? BENEFICIAL_ID : DETRIMENTAL_ID, graphics, content);
    }

    /**
     * Outside the editor, the real effects pass through unchanged. In the editor, three beneficial
     * and three harmful samples of 1200 ticks each are returned so both groups have content.
     */
    public static Collection<MobEffectInstance> effectsForRender(Collection<MobEffectInstance> actualEffects) {
        if (!ExternalHudEditor.active()) return actualEffects;
        if (previewEffects == null) {
            previewEffects = List.of(
                    new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1200),
                    new MobEffectInstance(MobEffects.DIG_SPEED, 1200),
                    new MobEffectInstance(MobEffects.REGENERATION, 1200),
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 1200),
                    new MobEffectInstance(MobEffects.WEAKNESS, 1200),
                    new MobEffectInstance(MobEffects.POISON, 1200));
        }
        return previewEffects;
    }
}
