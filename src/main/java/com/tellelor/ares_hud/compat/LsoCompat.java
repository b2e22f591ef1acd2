/*
 * Connects the HUD to Legendary Survival Overhaul (LSO). It hides LSO's own health, cold-hunger
 * and thirst layers when the HUD replaces them, and reads LSO player attachments into small
 * records. Each reader except getDrinkPreview returns neutral defaults when LSO is not loaded.
 * Each reader that uses an attachment also returns defaults when that attachment is null. The
 * render handler reads the current hotbar type and the config on every layer event, so config
 * changes take effect on the next frame.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

import sfiomn.legendarysurvivaloverhaul.api.data.json.JsonThirstConsumable;
import sfiomn.legendarysurvivaloverhaul.api.data.manager.ThirstDataManager;
import sfiomn.legendarysurvivaloverhaul.api.health.HealthUtil;
import sfiomn.legendarysurvivaloverhaul.api.temperature.TemperatureEnum;
import sfiomn.legendarysurvivaloverhaul.common.attachments.health.HealthAttachment;
import sfiomn.legendarysurvivaloverhaul.common.attachments.temperature.TemperatureAttachment;
import sfiomn.legendarysurvivaloverhaul.common.attachments.thirst.ThirstAttachment;
import sfiomn.legendarysurvivaloverhaul.common.attachments.wetness.WetnessAttachment;
import sfiomn.legendarysurvivaloverhaul.common.items.drink.CanteenItem;
import sfiomn.legendarysurvivaloverhaul.registry.MobEffectRegistry;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

/**
 * Extracts values from LSO attachments through its utility API.
 */
public final class LsoCompat {
    private LsoCompat() {}

    /**
     * Runs before each GUI layer draws. Layers outside LSO's namespace return at once; the
     * remaining checks match exact layer paths.
     */
    @SubscribeEvent
    public static void onRenderGuiLayerPre(RenderGuiLayerEvent.Pre event) {
        HotbarType hotbarType = HudConfig.getHotbarType();
        ResourceLocation layerId = event.getName();
        if (!layerId.getNamespace().equals("legendarysurvivaloverhaul")) return;

        // Each check is separate, so a layer is canceled when its bar is replaced, whatever the
        // other bars are set to.
        if (HudConfig.shouldReplaceNativeBar(hotbarType, BarType.HEALTH)
            && layerId.getPath().equals("health_overhaul")) {
            event.setCanceled(true);
        }
        if (HudConfig.shouldReplaceNativeBar(hotbarType, BarType.FOOD)
            && layerId.getPath().equals("cold_hunger")) {
            event.setCanceled(true);
        }
        // Thirst has its own rule in ThirstCompat rather than a BarType check, because that rule
        // can depend on which thirst source is active.
        if (ThirstCompat.shouldHideNativeOverlay(hotbarType)
            && layerId.getPath().equals("thirst")) {
            event.setCanceled(true);
        }
    }

    /**
     * penalty is the health taken by broken hearts; stableMax is the maximum health with that
     * penalty added back; shield is LSO's extra shield health.
     */
    public record LsoHealthData(float penalty, float stableMax, float shield) {}
    public record LsoThirstData(float hydration, float saturation, float exhaustion,
                                boolean hasThirst, boolean hasHeatThirst) {}
    public record LsoWetnessData(int wetness) {}
    public record LsoDrinkPreview(int hydration, float saturation, boolean hasThirst) {}

    /**
     * Without LSO there is no penalty or shield, and stableMax is just the vanilla maximum health.
     */
    public static LsoHealthData getHealthData(Player player) {
        if (!AresHudCompatManager.isLsoLoaded) {
            return new LsoHealthData(0f, player.getMaxHealth(), 0f);
        }
        int brokenHearts = HealthUtil.getEffectiveBrokenHearts(player);
        // Each broken heart counts as 2 health points. For example, 3 broken hearts with a current
        // maximum of 14 give a penalty of 6 and a stableMax of 20.
        float penalty = brokenHearts * 2f;
        float stableMax = player.getMaxHealth() + penalty;
        HealthAttachment attachment = AttachmentUtil.getHealthAttachment(player);
        // A missing health attachment gives 0 shield but keeps the penalty values.
        float shield = attachment == null ? 0f : attachment.getShieldHealth();
        return new LsoHealthData(penalty, stableMax, shield);
    }

    public static LsoWetnessData getWetnessData(Player player) {
        if (!AresHudCompatManager.isLsoLoaded) return new LsoWetnessData(0);
        WetnessAttachment attachment = AttachmentUtil.getWetnessAttachment(player);
        return new LsoWetnessData(attachment == null ? 0 : attachment.getWetness());
    }

    /**
     * Any temperature state other than NORMAL counts as abnormal; a missing attachment counts as
     * normal.
     */
    public static boolean isTemperatureVisuallyAbnormal(Player player) {
        if (!AresHudCompatManager.isLsoLoaded) return false;
        TemperatureAttachment attachment = AttachmentUtil.getTempAttachment(player);
        return attachment != null
            && attachment.getTemperatureEnum() != TemperatureEnum.NORMAL;
    }

    /**
     * Both temperature levels are cut to whole numbers before comparing. For example, a target of
     * 12.7 and a current level of 12.2 both become 12, so no animation is shown.
     */
    public static boolean isTemperatureAnimationActive(Player player) {
        if (!AresHudCompatManager.isLsoLoaded) return false;
        TemperatureAttachment attachment = AttachmentUtil.getTempAttachment(player);
        return attachment != null
            && (int) attachment.getTargetTemperatureLevel()
                != (int) attachment.getTemperatureLevel();
    }

    /**
     * Hydration defaults to 20, meaning full, with no effects, when LSO is absent or the player
     * has no thirst attachment.
     */
    public static LsoThirstData getThirstData(Player player) {
        if (!AresHudCompatManager.isLsoLoaded) {
            return new LsoThirstData(20f, 0f, 0f, false, false);
        }
        ThirstAttachment attachment = AttachmentUtil.getThirstAttachment(player);
        if (attachment == null) {
            return new LsoThirstData(20f, 0f, 0f, false, false);
        }
        return new LsoThirstData(
            attachment.getHydrationLevel(),
            attachment.getSaturationLevel(),
            attachment.getThirstExhaustion(),
            player.hasEffect(MobEffectRegistry.THIRST),
            player.hasEffect(MobEffectRegistry.HEAT_THIRST)
        );
    }

    /**
     * Returns null for an empty stack, for an item LSO has no thirst entry for, or for a canteen
     * that cannot be drunk from right now.
     */
    public static LsoDrinkPreview getDrinkPreview(ItemStack stack) {
        if (stack.isEmpty()) return null;
        JsonThirstConsumable consumable = ThirstDataManager.getConsumable(stack);
        if (consumable == null) return null;
        if (stack.getItem() instanceof CanteenItem && !CanteenItem.canDrink(stack)) return null;
        // A drink is marked as causing thirst if any of its effect names contains "thirst".
        // Effects with a null name are skipped.
        boolean hasThirst = consumable.effects.stream()
            .anyMatch(effect -> effect.name != null && effect.name.contains("thirst"));
        return new LsoDrinkPreview(consumable.hydration, consumable.saturation, hasThirst);
    }
}
