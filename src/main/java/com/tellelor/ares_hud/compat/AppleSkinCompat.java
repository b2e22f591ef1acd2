/*
 * Cancels AppleSkin's exhaustion, saturation, hunger-restored and health-restored overlays
 * whenever this HUD replaces the matching native bar. It also wraps AppleSkin's food queries, so
 * callers get the modified nutrition and an estimated heal for a stack. The handlers only take
 * effect once the compat manager registers this class on the event bus, which it does only when
 * AppleSkin is loaded.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;

import squeek.appleskin.api.event.HUDOverlayEvent;
import squeek.appleskin.helpers.FoodHelper;

public final class AppleSkinCompat {
    private AppleSkinCompat() {}

    /**
     * Highest priority makes the cancel happen first, so lower-priority listeners that do not opt
     * in to canceled events skip the overlay.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onExhaustionOverlay(HUDOverlayEvent.Exhaustion event) {
        if (shouldHideFoodOverlay()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSaturationOverlay(HUDOverlayEvent.Saturation event) {
        if (shouldHideFoodOverlay()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHungerRestoredOverlay(HUDOverlayEvent.HungerRestored event) {
        if (shouldHideFoodOverlay()) {
            event.setCanceled(true);
        }
    }

    /**
     * Health restore is hidden on the health bar setting alone, unlike the three food overlays,
     * which Spice of Life: Valheim Reforged also hides.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHealthRestoredOverlay(HUDOverlayEvent.HealthRestored event) {
        HotbarType type = HudConfig.getHotbarType();
        if (HudConfig.shouldReplaceNativeBar(type, BarType.HEALTH)) {
            event.setCanceled(true);
        }
    }

    /**
     * True when Spice of Life: Valheim Reforged is loaded, whatever the config says, or when the
     * current hotbar type replaces the native food bar.
     */
    private static boolean shouldHideFoodOverlay() {
        HotbarType type = HudConfig.getHotbarType();
        return AresHudCompatManager.isSolValheimReforgedLoaded
            || HudConfig.shouldReplaceNativeBar(type, BarType.FOOD);
    }

    /**
     * Hunger comes from the modified properties' nutrition; the properties are kept inside
     * FoodValues so getEstimatedHealthRestored can reuse them without a second query.
     */
    public static FoodValues getFoodValues(Player player, ItemStack food) {
        FoodProperties properties = FoodHelper.query(food, player).modifiedFoodProperties;
        return new FoodValues(properties.nutrition(), properties);
    }

    /**
     * The isFood check runs first, so FoodHelper.query is only reached for stacks AppleSkin treats
     * as food.
     */
    public static boolean canConsume(ItemStack food, Player player) {
        if (!FoodHelper.isFood(food, player)) {
            return false;
        }

        return FoodHelper.canConsume(player, FoodHelper.query(food, player).modifiedFoodProperties);
    }

    public static float getEstimatedHealthRestored(Player player, ItemStack food, FoodValues foodValues) {
        return FoodHelper.getEstimatedHealthIncrement(player, foodValues.properties);
    }

    /**
     * The properties field is private, so outside code can read only hunger and must pass the
     * object back to getEstimatedHealthRestored to get a heal estimate.
     */
    public static final class FoodValues {
        public final int hunger;
        private final FoodProperties properties;

        private FoodValues(int hunger, FoodProperties properties) {
            this.hunger = hunger;
            this.properties = properties;
        }
    }
}
