/*
 * Connects the Tough As Nails temperature and thirst systems to the HUD. It checks whether the mod
 * and its features are active, draws the mod's own temperature and thirst overlays, and reads
 * thirst values and drink effects for the HUD's own bars and previews. Temperature is drawn by the
 * mod's renderer inside a transformed pose, so it appears at the configured position and scale.
 * The one piece of shared state, the last player and temperature level seen, lets the animation
 * check report a change only between consecutive calls for the same player.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.gui.DynamicHudElement;
import com.tellelor.ares_hud.client.gui.DynamicHudRenderContext;

import glitchcore.util.GuiUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import toughasnails.api.potion.TANEffects;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;
import toughasnails.api.thirst.IThirst;
import toughasnails.api.thirst.ThirstHelper;
import toughasnails.init.ModConfig;
import toughasnails.init.ModTags;
import toughasnails.temperature.TemperatureOverlayRenderer;
import toughasnails.thirst.ThirstOverlayRenderer;

public final class ToughAsNailsCompat {
    /**
     * Subtracted from the GUI height before that height is passed to the thirst drawer, which
     * moves the native thirst row up by this many scaled pixels.
     */
    private static final int NATIVE_THIRST_BOTTOM_OFFSET = 49;

    /**
     * Set by each isTemperatureAnimationActive call and cleared to null whenever temperature is
     * unavailable, so a stale level is never compared after a gap.
     */
    private static Player lastTemperaturePlayer;
    private static TemperatureLevel lastTemperatureLevel;

    private ToughAsNailsCompat() {}

    // ----- temperature -----

    public static boolean isTemperatureEnabled() {
        return TemperatureHelper.isTemperatureEnabled();
    }

    /**
     * In use only when Tough As Nails is loaded, isLsoLoaded and isHomeostaticLoaded are both
     * false, and the mod's temperature setting is on.
     */
    public static boolean isUsingTemperature() {
        return AresHudCompatManager.isToughAsNailsLoaded
                && !AresHudCompatManager.isLsoLoaded
                && !AresHudCompatManager.isHomeostaticLoaded
                && isTemperatureEnabled();
    }

    public static boolean isTemperatureVisuallyAbnormal(Player player) {
        return player != null
                && isUsingTemperature()
                && TemperatureHelper.getTemperatureForPlayer(player) != TemperatureLevel.NEUTRAL;
    }

    public static boolean isTemperatureAnimationActive(Player player) {
        if (player == null || !isUsingTemperature()) {
            lastTemperaturePlayer = null;
            lastTemperatureLevel = null;
            return false;
        }
        TemperatureLevel current = TemperatureHelper.getTemperatureForPlayer(player);
        // True only when the previous call saw this same player at a different level. For example,
        // NEUTRAL then HOT gives true once, and the next call at HOT gives false; the first call
        // after a player change records the level and returns false.
        boolean changed = lastTemperaturePlayer == player && lastTemperatureLevel != current;
        lastTemperaturePlayer = player;
        lastTemperatureLevel = current;
        return changed;
    }

    public static void renderTemperatureHud(GuiGraphics graphics, float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!isUsingTemperature()
                || minecraft.player == null
                || minecraft.options.hideGui
                || !GuiUtils.shouldDrawSurvivalElements()) {
            return;
        }

        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        // Without a loaded HUD config, the overlay is drawn at the mod's default position with no
        // transform.
        if (!HudConfig.isConfigLoaded()) {
            GuiUtils.setupOverlayRenderState(true, false);
            TemperatureOverlayRenderer.renderTemperature(graphics,
                    partialTick, screenWidth, screenHeight);
            return;
        }

        DynamicHudRenderContext.ExternalRenderState renderState =
                DynamicHudRenderContext.beginExternal(graphics, DynamicHudElement.TEMPERATURE);
        // A null state from beginExternal stops rendering before the pose is pushed, so there is
        // nothing to undo.
        if (renderState == null) {
            return;
        }

        graphics.pose().pushPose();
        try {
            HotbarType type = HudConfig.getHotbarType();
            HudProperties properties = HudConfig.getTemperatureProperties(screenWidth, screenHeight, type);
            // Moves to the configured position plus the anchor offset (with a half-pixel nudge
            // scaled with the element) and scales there. It then shifts back by the renderer's own
            // anchor point: screen centre minus 8 plus the mod's left offset, and screen height
            // minus 52 plus its top offset. At scale 1, the renderer's default spot lands at
            // properties.x + anchorX + 0.5.
            graphics.pose().translate(
                    properties.x + HudConfig.getTemperatureAnchorOffsetX(screenWidth, screenHeight, type)
                            + 0.5F * properties.scale,
                    properties.y + HudConfig.getTemperatureAnchorOffsetY(screenWidth, screenHeight, type),
                    0.0F);
            graphics.pose().scale(properties.scale, properties.scale, 1.0F);
            graphics.pose().translate(
                    -(screenWidth / 2 - 8 + ModConfig.client.temperatureLeftOffset),
                    -(screenHeight - 52 + ModConfig.client.temperatureTopOffset),
                    0.0F);
            GuiUtils.setupOverlayRenderState(true, false);
            TemperatureOverlayRenderer.renderTemperature(graphics,
                    partialTick, screenWidth, screenHeight);
        } finally {
            // Runs even if the renderer throws, keeping the pose stack balanced and the external
            // render state always closed.
            graphics.pose().popPose();
            DynamicHudRenderContext.endExternal(graphics, renderState);
        }
    }

    // ----- thirst -----

    public static boolean isThirstEnabled() {
        return ThirstHelper.isThirstEnabled();
    }

    public static boolean shouldRenderNativeThirstHud() {
        Minecraft minecraft = Minecraft.getInstance();
        // Native thirst is shown only for a live player with the GUI visible, Tough As Nails
        // thirst in use, the overlay not hidden for the current hotbar type, and survival elements
        // drawn.
        if (minecraft.player == null
                || minecraft.options.hideGui
                || !ThirstCompat.isUsingToughAsNails()
                || ThirstCompat.shouldHideNativeOverlay(HudConfig.getHotbarType())
                || !GuiUtils.shouldDrawSurvivalElements()) {
            return false;
        }
        Entity vehicle = minecraft.player.getVehicle();
        // Also suppressed while riding a vehicle whose showVehicleHealth is true.
        return vehicle == null || !vehicle.showVehicleHealth();
    }

    public static void renderNativeThirstHud(GuiGraphics guiGraphics) {
        if (!shouldRenderNativeThirstHud()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        IThirst thirst = ThirstHelper.getThirst(minecraft.player);
        if (thirst == null) {
            return;
        }

        GuiUtils.setupOverlayRenderState(true, false);
        ThirstOverlayRenderer.drawThirst(guiGraphics,
                guiGraphics.guiWidth(),
                guiGraphics.guiHeight() - NATIVE_THIRST_BOTTOM_OFFSET,
                thirst.getThirst(),
                thirst.getHydration());
    }

    public static ThirstCompat.ThirstData getThirstData(Player player) {
        IThirst thirst = ThirstHelper.getThirst(player);
        if (thirst == null) {
            // With no thirst data, reports full thirst (20), zero hydration and exhaustion, and no
            // effects.
            return new ThirstCompat.ThirstData(20.0F, 0.0F, 0.0F, false, false);
        }
        return new ThirstCompat.ThirstData(
                thirst.getThirst(),
                thirst.getHydration(),
                thirst.getExhaustion(),
                player.hasEffect(TANEffects.THIRST),
                false);
    }

    // ----- drink preview -----

    public static ThirstCompat.DrinkPreview getDrinkPreview(ItemStack stack) {
        return getDrinkPreview(null, stack);
    }

    /**
     * Returns null for empty stacks, non-drinks, or drinks that restore no thirst. Hydration is
     * thirst times the tag multiplier times 2; for example, 4 thirst with a 0.3 multiplier gives
     * 2.4.
     */
    public static ThirstCompat.DrinkPreview getDrinkPreview(Player player, ItemStack stack) {
        if (stack.isEmpty() || !stack.is(ModTags.Items.DRINKS)) {
            return null;
        }

        int thirstRestored = ModTags.Items.getThirstRestored(stack);
        if (thirstRestored <= 0) {
            return null;
        }
        float hydrationRestored = thirstRestored * getHydrationMultiplier(stack) * 2.0F;
        boolean canCauseThirst = canCauseThirst(stack);

        // With a player, the preview shows only what would actually change. Thirst is capped at
        // 20, and hydration is capped at the resulting thirst. For example, thirst 10 and
        // hydration 10 with a drink giving 2 and 2.4 yields thirst 12 and hydration min(12.4, 12)
        // = 12, so the preview is +2 and +2.
        if (player != null) {
            IThirst thirst = ThirstHelper.getThirst(player);
            if (thirst == null || !thirst.isThirsty()) {
                // A player who is not thirsty gains nothing, so only the risk marker (0, 0, true)
                // is returned for risky drinks, and null otherwise.
                return canCauseThirst ? new ThirstCompat.DrinkPreview(0, 0.0F, true) : null;
            }

            int currentThirst = thirst.getThirst();
            float currentHydration = thirst.getHydration();
            int resultingThirst = Math.min(20, currentThirst + thirstRestored);
            float resultingHydration = Math.min(currentHydration + hydrationRestored, resultingThirst);
            thirstRestored = resultingThirst - currentThirst;
            hydrationRestored = Math.max(0.0F, resultingHydration - currentHydration);
        }

        return new ThirstCompat.DrinkPreview(thirstRestored, hydrationRestored, canCauseThirst);
    }

    private static float getHydrationMultiplier(ItemStack stack) {
        // Later checks overwrite earlier ones, so a stack in several tags gets the highest
        // multiplier; a stack in no tag gets 0 hydration.
        float multiplier = 0.0F;
        if (stack.is(ModTags.Items.TEN_HYDRATION_DRINKS)) multiplier = 0.1F;
        if (stack.is(ModTags.Items.TWENTY_HYDRATION_DRINKS)) multiplier = 0.2F;
        if (stack.is(ModTags.Items.THIRTY_HYDRATION_DRINKS)) multiplier = 0.3F;
        if (stack.is(ModTags.Items.FOURTY_HYDRATION_DRINKS)) multiplier = 0.4F;
        if (stack.is(ModTags.Items.FIFTY_HYDRATION_DRINKS)) multiplier = 0.5F;
        if (stack.is(ModTags.Items.SIXTY_HYDRATION_DRINKS)) multiplier = 0.6F;
        if (stack.is(ModTags.Items.SEVENTY_HYDRATION_DRINKS)) multiplier = 0.7F;
        if (stack.is(ModTags.Items.EIGHTY_HYDRATION_DRINKS)) multiplier = 0.8F;
        if (stack.is(ModTags.Items.NINETY_HYDRATION_DRINKS)) multiplier = 0.9F;
        if (stack.is(ModTags.Items.ONE_HUNDRED_HYDRATION_DRINKS)) multiplier = 1.0F;
        return multiplier;
    }

    private static boolean canCauseThirst(ItemStack stack) {
        // True for membership in any poison-chance tag, whatever the chance size.
        return stack.is(ModTags.Items.TWENTY_FIVE_POISON_CHANCE_DRINKS)
                || stack.is(ModTags.Items.FIFTY_POISON_CHANCE_DRINKS)
                || stack.is(ModTags.Items.SEVENTY_FIVE_POISON_CHANCE_DRINKS)
                || stack.is(ModTags.Items.ONE_HUNDRED_POISON_CHANCE_DRINKS);
    }
}
