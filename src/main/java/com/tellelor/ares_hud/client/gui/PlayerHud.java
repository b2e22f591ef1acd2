/*
 * Draws a replacement player HUD each frame, given a PlayerPatch and partial ticks by its caller.
 * render first calls HudState.update, which eases a set of 0..1 fractions (AnimFloat) toward
 * values read from the player and the compat classes, and records flash, selection and slot-switch
 * state. The HotbarRenderer, StatusRenderer and MiscRenderer classes then only read that static
 * state while drawing, so update must run before them in the same frame. Each drawing method
 * pushes the pose stack, translates and scales by a HudConfig.HudProperties, draws in unscaled
 * texture pixels and pops again. RenderUtils supplies the shared bar filler with end caps and the
 * centered icon-and-text layout.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.compat.AppleSkinCompat;
import com.tellelor.ares_hud.compat.CompatManager;
import com.tellelor.ares_hud.compat.CotSCompat;
import com.tellelor.ares_hud.compat.DuelcraftCompat;
import com.tellelor.ares_hud.compat.IronsSpellbooksCompat;
import com.tellelor.ares_hud.compat.LsoCompat;
import com.tellelor.ares_hud.compat.ManaUnificationCompat;
import com.tellelor.ares_hud.mixin.GuiMixin;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.ForgeMod;

import squeek.appleskin.api.food.FoodValues;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PlayerHud {

    /**
     * Fetched once when the class loads and shared by every nested renderer, including the font
     * reads and the GuiMixin cast of its f_91065_.
     */
    private static final Minecraft minecraft = Minecraft.m_91087_();

    /**
     * Lets callers see whether HudState.update has already snapped the animated values to the
     * player through initOnce.
     */
    public static boolean isAnimatedValuesInitialized() { return HudState.initialized; }
    /**
     * After this, the next render call runs initOnce again, so every bar jumps to the current
     * player values instead of easing up from zero.
     */
    public static void resetAnimationState() { HudState.reset(); }

    /**
     * Returns without drawing while f_91074_ is null or its m_5833_() is true, and draws only when
     * f_91075_ is a Player. The cast of f_91065_ to ForgeGui provides shouldDrawSurvivalElements,
     * which gates the center bars, the status strip, the XP orb and the flask; the hotbar, offhand
     * and item name are drawn either way. Blending is switched on before the first element and off
     * after the last.
     */
    public static void render(GuiGraphics guiGraphics, PlayerPatch<?> playerPatch, float partialTicks) {
        if (minecraft.f_91074_ == null) return;

        if (minecraft.f_91074_.m_5833_()) return;

        if (minecraft.f_91075_ instanceof Player) {
            ForgeGui forgeGui = (ForgeGui) minecraft.f_91065_;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            LocalPlayer localPlayer = minecraft.f_91074_;
            HudConfig.HotbarType currentHotbarType = HudConfig.getHotbarType();

            // Must come before any drawing below, since each renderer reads the HudState values
            // this call produces for the current frame.
            HudState.update(localPlayer, playerPatch, partialTicks);

            int screenWidth = guiGraphics.m_280182_();
            int screenHeight = guiGraphics.m_280206_();

            if (HudConfig.isHotbarEnabled(currentHotbarType)) {
                HotbarRenderer.renderHotbar(guiGraphics, screenWidth, screenHeight, localPlayer, currentHotbarType);
            }
            // The DEFAULT layout already draws the off-hand item as slot 9 inside renderHotbar, so
            // the separate off-hand frame is only drawn for the other layouts.
            if (HudConfig.isOffhandEnabled(currentHotbarType) && currentHotbarType != HudConfig.HotbarType.DEFAULT) {
                HotbarRenderer.renderOffhand(guiGraphics, screenWidth, screenHeight, localPlayer);
            }
            if (HudConfig.isCenterHudEnabled(currentHotbarType) && forgeGui.shouldDrawSurvivalElements()) {
                StatusRenderer.renderCenterHud(guiGraphics, screenWidth, screenHeight, localPlayer, playerPatch, partialTicks, currentHotbarType);
            }

            if (HudConfig.isStatusValueBarEnabled(currentHotbarType) && forgeGui.shouldDrawSurvivalElements()) {
                MiscRenderer.renderStatusValueBar(guiGraphics, screenWidth, screenHeight, localPlayer, playerPatch);
            }

            if (HudConfig.isXpBarEnabled(currentHotbarType)) {
                HudConfig.HudProperties xpBarProps = HudConfig.getXpBarProperties(screenWidth, screenHeight);

                float xpX = xpBarProps.x;
                float xpY = xpBarProps.y;
                float xpScale = xpBarProps.scale;

                // Snap the XP orb onto the gap between the two bar columns when it is placed close to it
                if (HudConfig.isCenterHudEnabled(currentHotbarType)) {
                    // The right column position is computed the same way as in renderCenterHud, so
                    // the snap target matches where the bars are actually drawn.
                    HudConfig.HudProperties centerProps = HudConfig.getCenterHudProperties(screenWidth, screenHeight, currentHotbarType);
                    int barWidthUnscaled = 100;
                    int rawRightBarX = HudConfig.getTotalCenterHudWidthUnscaled(currentHotbarType) - barWidthUnscaled;
                    // Rounding rawRightBarX times the scale to a whole pixel and dividing back
                    // keeps the right column on a pixel boundary; for example rawRightBarX 111 at
                    // scale 1.3 gives 144.3, rounded to 144, divided back to 110.77, stored as
                    // 110.
                    int rightBarX = (int) (Math.round(rawRightBarX * centerProps.scale) / centerProps.scale);

                    // rightBarX plus the 100 px bar is the unscaled width of both columns, so half
                    // of it scaled is the middle of the group; with rightBarX 110 and scale 1.5
                    // the gap center is centerProps.x + 157.5.
                    float exactGapCenterAbsX = centerProps.x + ((rightBarX + barWidthUnscaled) * centerProps.scale) / 2.0f;
                    float xpScaledWidth = 24.0f * xpScale;
                    float currentXpCenterX = xpX + xpScaledWidth / 2.0f;

                    // Only an orb whose center lies within 15 screen pixels of that middle is
                    // moved, so an orb placed elsewhere keeps its configured x; the y and scale
                    // are never changed here.
                    if (Math.abs(currentXpCenterX - exactGapCenterAbsX) < 15.0f) {
                        xpX = exactGapCenterAbsX - xpScaledWidth / 2.0f;
                    }
                }

                if (forgeGui.shouldDrawSurvivalElements()) {
                    MiscRenderer.renderExperience(guiGraphics, xpX, xpY, localPlayer, xpScale);
                }
                // The item name is tied to the XP orb's y and scale, so it is shown only while the
                // XP bar is enabled, but unlike the orb it ignores shouldDrawSurvivalElements.
                MiscRenderer.renderSelectedItemNameCustom(guiGraphics, (int) xpY, localPlayer, xpScale);
            }

            if (CompatManager.isDuelcraftLoaded && HudConfig.isFlaskEnabled(currentHotbarType) && forgeGui.shouldDrawSurvivalElements()) {
                HudConfig.HudProperties flaskProps = HudConfig.getFlaskProperties(screenWidth, screenHeight);
                DuelcraftCompat.renderFlask(guiGraphics, flaskProps.x, flaskProps.y, flaskProps.scale, localPlayer);
            }

            RenderSystem.disableBlend();
        }
    }

    /**
     * Animated fraction that follows a target by exponential easing over wall-clock milliseconds,
     * kept inside 0..1 after every easing step.
     */
    public static class AnimFloat {
        private float value;
        /**
         * Millisecond timestamp of the last update or set; the gap since it is the time step for
         * the next update.
         */
        private long lastUpdateTime;

        public AnimFloat(float initial) {
            this.value = initial;
            this.lastUpdateTime = System.currentTimeMillis();
        }

        /**
         * The step is capped at 0.1 s, so after a pause the value moves no more than 100 ms of
         * easing would, and a second call in the same millisecond does nothing. Rising uses rate 3
         * + 5 × diff; falling uses 12 + 25 × |diff| scaled by 0.75, so losses move faster than
         * gains. Example at a 16 ms step: from 0.2 to 1.0 the rate is 7, the factor 1 − e^−0.112 ≈
         * 0.106 and the value becomes about 0.285; from 1.0 to 0.5 the rate is 18.375, the factor
         * ≈ 0.255 and the value becomes about 0.873.
         */
        public void update(float target, float partialTicks) {
            long currentTime = System.currentTimeMillis();
            float dt = (currentTime - lastUpdateTime) / 1000f;
            lastUpdateTime = currentTime;

            if (dt > 0.1f) dt = 0.1f;
            if (dt <= 0.0f) return;

            float diff = target - value;
            // Within 0.001 of the target the value snaps exactly, so the easing ends instead of
            // creeping toward the target forever.
            if (Math.abs(diff) < 0.001f) {
                value = target;
                return;
            }

            float rate;
            if (target > value) {
                rate = 3.0f + (diff * 5.0f);
            } else {
                float absDiff = Math.abs(diff);
                rate = 12.0f + (absDiff * 25.0f);
            }

            float directionMultiplier = (target > value) ? 1.0f : 0.75f;
            rate *= Math.max(0.1f, directionMultiplier);

            float lerpFactor = 1 - (float) Math.exp(-rate * dt);
            value += diff * lerpFactor;
            // Targets above 1, such as absorption greater than stableMaxHealth, are held at a full
            // bar by this clamp.
            value = Math.max(0, Math.min(1, value));
        }

        public float get() { return value; }
        /**
         * Jumps without easing and restarts the time base, so the following update measures its
         * step from this moment.
         */
        public void set(float val) {
            this.value = val;
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Static state shared by update and every renderer; the AnimFloat fields hold fractions of a
     * full bar between 0 and 1.
     */
    public static class HudState {
        public static final AnimFloat health = new AnimFloat(0);
        public static final AnimFloat stamina = new AnimFloat(0);
        public static final AnimFloat food = new AnimFloat(0);
        public static final AnimFloat armor = new AnimFloat(0);
        public static final AnimFloat air = new AnimFloat(0);
        public static final AnimFloat absorption = new AnimFloat(0);
        public static final AnimFloat vehicleHealth = new AnimFloat(0);
        public static final AnimFloat jumpPower = new AnimFloat(0);
        public static final AnimFloat exhaustion = new AnimFloat(0);
        public static final AnimFloat saturation = new AnimFloat(0);
        public static final AnimFloat shield = new AnimFloat(0);

        /**
         * Both come from LsoCompat.getHealthData on each update; stableMaxHealth is kept at least
         * 1 there so the health fractions never divide by zero, and reset puts it back to 20.
         */
        public static float healthPenalty = 0f;
        public static float stableMaxHealth = 20f;

        public static final AnimFloat thirst = new AnimFloat(0);
        public static final AnimFloat thirstSaturation = new AnimFloat(0);
        public static final AnimFloat thirstExhaustion = new AnimFloat(0);
        public static boolean hasThirstEffect = false;
        public static boolean hasHeatThirstEffect = false;
        public static boolean isLsoFlashing = false;
        /**
         * Preview fractions of 20 for the held drink, valid while isLsoFlashing is true; without a
         * drink they copy the current thirst values.
         */
        public static float potentialThirst = 0f;
        public static float potentialThirstSaturation = 0f;
        public static boolean potentialThirstEffect = false;

        public static boolean initialized = false;

        /**
         * Preview fractions for the held food: potentialHealth is over stableMaxHealth and
         * potentialFood over 20; isAppleSkinFlashing says whether they are valid this frame.
         */
        public static float potentialHealth = 0f;
        public static float potentialFood = 0f;
        public static boolean isAppleSkinFlashing = false;

        public static final AnimFloat mana = new AnimFloat(0);
        public static boolean isShowingMana = false;
        public static boolean isCasting = false;
        /**
         * Text shown for the mana bar as "mana/max", kept from the last source that reported a
         * value.
         */
        public static String manaText = "0/0";
        public static boolean isShowingBloodlust = false;

        /**
         * Millisecond time of the last drop in health or absorption, or 0 when no flash is
         * running; renderPlayerStatusBars clears it once 350 ms have passed.
         */
        public static long healthDamageFlashTime = 0L;
        /**
         * -1 means no sample has been taken yet, so the first update after reset cannot count as
         * damage.
         */
        public static float lastTickPlayerHealth = -1.0F;
        public static float lastTickAbsorptionAmount = -1.0F;

        /**
         * (-1, -1) is the value before any position is set. While selectionPlaced is false, the
         * next updateSelectionBox jumps straight to its target.
         */
        public static float selectionX = -1;
        public static float selectionY = -1;
        private static boolean selectionPlaced = false;
        /**
         * Time base for selection-box easing, updated on every updateSelectionBox call including
         * the first placement.
         */
        private static long lastSelectionTime = System.currentTimeMillis();

        /**
         * -1 until the first checkSelectionChange call; lastSelectionChangeTime stays 0 until a
         * real change, which makes the hotbar pop's elapsed time huge and so keeps it off.
         */
        public static int lastSelectedSlot = -1;
        public static long lastSelectionChangeTime = 0;

        /**
         * What the right-hand food slot and armor slot showed on the previous update; a change
         * between updates triggers the value hand-over at the end of update.
         */
        public enum SlotState { FOOD, ARMOR, MANA, AIR }
        public static SlotState lastFoodSlotState = SlotState.FOOD;
        public static SlotState lastArmorSlotState = SlotState.ARMOR;

        /**
         * The first call after a reset only records the slot, so showing the HUD does not pop the
         * held item; a later different slot stamps the time that drives the 400 ms pop in
         * renderHotbar.
         */
        public static void checkSelectionChange(int currentSlot) {
            if (lastSelectedSlot == -1) {
                lastSelectedSlot = currentSlot;
            } else if (currentSlot != lastSelectedSlot) {
                lastSelectedSlot = currentSlot;
                lastSelectionChangeTime = System.currentTimeMillis();
            }
        }

        /**
         * Follows the target with a fixed rate of 25 per second, with the step capped at 0.1 s. At
         * a 16 ms step the factor is 1 − e^−0.4 ≈ 0.33, so the box covers about a third of the
         * remaining distance each frame and reaches the slot within a few frames.
         */
        public static void updateSelectionBox(float targetX, float targetY) {
            long currentTime = System.currentTimeMillis();
            float dt = (currentTime - lastSelectionTime) / 1000f;
            lastSelectionTime = currentTime;
            if (dt > 0.1f) dt = 0.1f;

            if (!selectionPlaced) {
                selectionX = targetX;
                selectionY = targetY;
                selectionPlaced = true;
                return;
            }

            float speed = 25.0f;
            float lerpFactor = 1 - (float) Math.exp(-speed * dt);

            selectionX += (targetX - selectionX) * lerpFactor;
            selectionY += (targetY - selectionY) * lerpFactor;
        }

        /**
         * On the first call initOnce snaps each fraction it covers to the player's current state,
         * so bars do not sweep up from zero when the HUD first appears. Food and armor are divided
         * by 20 and exhaustion by 4, giving fractions of a full bar.
         */
        public static void update(LocalPlayer player, PlayerPatch<?> patch, float partialTicks) {
            if (!initialized) initOnce(player, patch);

            LsoCompat.LsoHealthData lsoData = LsoCompat.getHealthData(player);
            healthPenalty = lsoData.penalty();
            stableMaxHealth = Math.max(1.0f, lsoData.stableMax());

            // Shield, health and absorption all use the same stableMaxHealth, so the overlay bars
            // drawn on top of health share one scale.
            shield.update(lsoData.shield() / stableMaxHealth, partialTicks);
            health.update(player.m_21223_() / stableMaxHealth, partialTicks);
            absorption.update(player.m_6103_() / stableMaxHealth, partialTicks);

            food.update(player.m_36324_().m_38702_() / 20f, partialTicks);
            armor.update(player.m_21230_() / 20f, partialTicks);
            // Without a PlayerPatch the stamina bar eases to 0.
            stamina.update(patch != null ? patch.getStamina() / patch.getMaxStamina() : 0f, partialTicks);

            LsoCompat.LsoThirstData lsoThirst = LsoCompat.getThirstData(player);
            thirst.update(lsoThirst.hydration() / 20f, partialTicks);
            thirstSaturation.update(lsoThirst.saturation() / 20f, partialTicks);
            thirstExhaustion.update(lsoThirst.exhaustion() / 4f, partialTicks);
            hasThirstEffect = lsoThirst.hasThirst();
            hasHeatThirstEffect = lsoThirst.hasHeatThirst();

            // The main hand is checked for a drink first and the off hand only when the main hand
            // gives no preview.
            if (CompatManager.isLsoLoaded) {
                ItemStack heldItem = player.m_21205_();
                LsoCompat.LsoDrinkPreview preview = LsoCompat.getDrinkPreview(heldItem);

                if (preview == null) {
                    heldItem = player.m_21206_();
                    preview = LsoCompat.getDrinkPreview(heldItem);
                }

                if (preview != null) {
                    isLsoFlashing = true;
                    // Each preview is current plus drink, capped at 20 and divided by 20; for
                    // example hydration 14 plus a drink giving 10 is capped to 20, a full bar.
                    potentialThirst = Math.min(20f, lsoThirst.hydration() + preview.hydration()) / 20f;
                    potentialThirstSaturation = Math.min(20f, lsoThirst.saturation() + preview.saturation()) / 20f;
                    potentialThirstEffect = preview.hasThirst();
                } else {
                    isLsoFlashing = false;
                    // Without a drink the preview copies the animated values, so a preview bar
                    // drawn later would lie exactly under the current bar.
                    potentialThirst = thirst.get();
                    potentialThirstSaturation = thirstSaturation.get();
                    potentialThirstEffect = false;
                }
            }

            // Air is shown full unless the eyes are in water or m_20146_ is below m_6062_; for
            // example 150 of 300 gives 0.5.
            float targetAir = 1f;
            if (player.isEyeInFluidType(ForgeMod.WATER_TYPE.get()) || player.m_20146_() < player.m_6062_())
                targetAir = (float) player.m_20146_() / player.m_6062_();
            air.update(targetAir, partialTicks);

            // When the vehicle is not a LivingEntity this fraction is left at its last value.
            if (player.m_20202_() instanceof LivingEntity livingVehicle)
                vehicleHealth.update(livingVehicle.m_21223_() / livingVehicle.m_21233_(), partialTicks);
            // jumpPower takes m_108634_ directly, without division.
            jumpPower.update(player.m_108634_(), partialTicks);

            float currentRawHealth = player.m_21223_();
            float currentAbsorption = player.m_6103_();

            // A drop in either m_21223_ or m_6103_ since the previous update starts the flash, for
            // example a fall from 20 to 17; rises never do, and the -1 sentinels skip the very
            // first comparison.
            if ((lastTickPlayerHealth != -1.0F && currentRawHealth < lastTickPlayerHealth) ||
                    (lastTickAbsorptionAmount != -1.0F && currentAbsorption < lastTickAbsorptionAmount)) {
                healthDamageFlashTime = System.currentTimeMillis();
            }

            // Stored after the comparison so the next update compares with this frame.
            lastTickPlayerHealth = currentRawHealth;
            lastTickAbsorptionAmount = currentAbsorption;

            if (CompatManager.isAppleSkinLoaded) {
                FoodData foodData = player.m_36324_();
                exhaustion.update(foodData.m_150380_() / 4f, partialTicks);
                saturation.update(foodData.m_38722_() / 20f, partialTicks);

                ItemStack heldItem = player.m_21205_();
                // Falls back to the off hand only when the main-hand item cannot be consumed; the
                // check below is repeated because the off-hand item may not qualify either.
                if (!AppleSkinCompat.canConsume(heldItem, player)) heldItem = player.m_21206_();

                if (!heldItem.m_41619_() && AppleSkinCompat.canConsume(heldItem, player)) {
                    FoodValues foodValues = AppleSkinCompat.getFoodValues(player, heldItem);
                    float healthRestored = AppleSkinCompat.getEstimatedHealthRestored(player, heldItem, foodValues);

                    // The preview is capped at the usable maximum, not the full one: with
                    // stableMaxHealth 20, penalty 4, m_21223_ 14 and 6 restored, the projection 20
                    // is cut to 16 and stored as 0.8.
                    float effectiveMaxHealth = stableMaxHealth - healthPenalty;
                    float projectedHealth = player.m_21223_() + healthRestored;
                    potentialHealth = Math.min(projectedHealth, effectiveMaxHealth) / stableMaxHealth;

                    potentialFood = Math.min(foodData.m_38702_() + foodValues.hunger, 20f) / 20f;
                    isAppleSkinFlashing = true;
                } else {
                    isAppleSkinFlashing = false;
                    // Without food in hand the previews copy the animated values.
                    potentialHealth = health.get();
                    potentialFood = food.get();
                }
            }

            boolean playerCasting = false;
            if (CompatManager.isIronsSpellBooksLoaded) playerCasting = IronsSpellbooksCompat.isCasting();

            // forceShowMana shows the bar whenever a source has mana, even when the player is not
            // casting and the source does not ask for it.
            boolean forceShowMana = CompatManager.isTcrCoreOrDuelCraftLoaded || HudConfig.replaceFoodWithMana;
            boolean handledMana = false;
            // Cleared before the source chain so only the blood branch can turn it back on this
            // frame.
            isShowingBloodlust = false;

            // The mana sources are tried in a fixed order and the first that sets handledMana
            // wins: config switch off, then the blood bar, then ManaUnification, then
            // IronsSpellbooks, and finally the hidden default.
            if (!HudConfig.overrideSpellBarsEnabled) {
                isShowingMana = false;
                isCasting = false;
                mana.update(0, partialTicks);
                handledMana = true;
            }

            if (!handledMana && CompatManager.isCotSLoaded && CotSCompat.shouldShowLPBar(player)) {
                isShowingBloodlust = true;
                isShowingMana = true;
                isCasting = playerCasting;

                CompatManager.ISSManaDataResult blData = CotSCompat.getBloodlustData();
                // A reported maximum of 0 gives an empty bar rather than a division by zero.
                float blPercentage = blData.maxMana() > 0 ? (float) blData.mana() / blData.maxMana() : 0;
                mana.update(blPercentage, partialTicks);
                manaText = String.format("%d/%d", blData.mana(), blData.maxMana());
                handledMana = true;
            }

            // handledMana is set before the data is checked, so while ManaUnification is loaded
            // the IronsSpellbooks branch is never consulted, even when this source reports no
            // maximum.
            if (!handledMana && CompatManager.isManaUnificationLoaded) {
                handledMana = true;
                CompatManager.ManaUnificationManaDataResult muData = ManaUnificationCompat.getManaData(player);

                if (muData.maxMana() > 0) {
                    boolean muWantsToShow = ManaUnificationCompat.shouldShowManaBar(player);

                    if (forceShowMana || playerCasting || muWantsToShow) {
                        isShowingMana = true;
                        isCasting = playerCasting;
                    } else {
                        isShowingMana = false;
                        isCasting = false;
                    }

                    mana.update(muData.manaPercentage(), partialTicks);
                    manaText = String.format("%d/%d", muData.mana(), muData.maxMana());
                } else {
                    isShowingMana = false;
                    isCasting = false;
                    mana.update(0, partialTicks);
                }
            }

            // This branch only claims handling when it shows the bar; otherwise the default block
            // below hides the bar and eases mana to 0.
            if (!handledMana && CompatManager.isIronsSpellBooksLoaded) {
                if (forceShowMana || playerCasting || IronsSpellbooksCompat.shouldShowManaBar(player)) {
                    isShowingMana = true;
                    isCasting = playerCasting;
                    CompatManager.ISSManaDataResult issManaDataResult = IronsSpellbooksCompat.getManaData(player);
                    float manaPercentage = issManaDataResult.maxMana() > 0 ? (float) issManaDataResult.mana() / issManaDataResult.maxMana() : 0;
                    mana.update(manaPercentage, partialTicks);
                    manaText = String.format("%d/%d", issManaDataResult.mana(), issManaDataResult.maxMana());
                    handledMana = true;
                }
            }

            if (!handledMana) {
                isShowingMana = false;
                isCasting = false;
                mana.update(0, partialTicks);
            }

            // Same condition as shouldReplaceFoodWithMana in renderPlayerStatusBars and
            // isFoodReplaced in renderStatusValueBar; they must agree or the value hand-over would
            // not match what is drawn.
            boolean replaceFood = forceShowMana && HudConfig.overrideSpellBarsEnabled;
            // Same test as the air bar's inWaterOrChoking in the renderers.
            boolean inWater = player.isEyeInFluidType(ForgeMod.WATER_TYPE.get()) || player.m_20146_() < player.m_6062_();

            // Carry the animated value over when a bar slot switches what it displays
            SlotState currentFoodSlot = (replaceFood && isShowingMana) ? SlotState.MANA : SlotState.FOOD;
            if (currentFoodSlot != lastFoodSlotState) {
                // For example, food at 0.9 and mana at 0.3: on the switch mana is set to 0.9 and
                // then eases down to 0.3, so the slot animates instead of jumping.
                if (currentFoodSlot == SlotState.MANA) mana.set(food.get());
                else if (currentFoodSlot == SlotState.FOOD) food.set(mana.get());
                lastFoodSlotState = currentFoodSlot;
            }

            // Mana takes the armor slot only when it is not already in the food slot, then air
            // wins over armor; renderPlayerStatusBars picks the armor slot content in the same
            // order.
            SlotState currentArmorSlot;
            if (!replaceFood && isShowingMana)      currentArmorSlot = SlotState.MANA;
            else if (inWater)                       currentArmorSlot = SlotState.AIR;
            else                                    currentArmorSlot = SlotState.ARMOR;

            if (currentArmorSlot != lastArmorSlotState) {
                // Reads the animated value of whatever the slot showed last, so the new content
                // starts from the same fill level.
                float previousValue = 0f;
                if (lastArmorSlotState == SlotState.ARMOR) previousValue = armor.get();
                else if (lastArmorSlotState == SlotState.MANA) previousValue = mana.get();
                else if (lastArmorSlotState == SlotState.AIR)  previousValue = air.get();

                if (currentArmorSlot == SlotState.ARMOR)    armor.set(previousValue);
                else if (currentArmorSlot == SlotState.MANA) mana.set(previousValue);
                else if (currentArmorSlot == SlotState.AIR) air.set(previousValue);
                lastArmorSlotState = currentArmorSlot;
            }
        }

        /**
         * Snaps values with set instead of easing, sets the damage baselines to the current
         * values, and clears the selection and slot-switch state so nothing animates or flashes on
         * the first frame. exhaustion, saturation and mana are not set here and ease from their
         * previous values.
         */
        private static void initOnce(LocalPlayer player, PlayerPatch<?> patch) {
            LsoCompat.LsoHealthData lsoData = LsoCompat.getHealthData(player);
            healthPenalty = lsoData.penalty();
            stableMaxHealth = Math.max(1.0f, lsoData.stableMax());

            shield.set(lsoData.shield() / stableMaxHealth);
            health.set(player.m_21223_() / stableMaxHealth);

            absorption.set(player.m_6103_() / stableMaxHealth);
            stamina.set(patch != null ? patch.getStamina() / patch.getMaxStamina() : 0f);

            food.set(player.m_36324_().m_38702_() / 20f);
            armor.set(player.m_21230_() / 20f);
            air.set((float) player.m_20146_() / player.m_6062_());

            LsoCompat.LsoThirstData lsoThirst = LsoCompat.getThirstData(player);
            thirst.set(lsoThirst.hydration() / 20f);
            thirstSaturation.set(lsoThirst.saturation() / 20f);
            thirstExhaustion.set(lsoThirst.exhaustion() / 4f);
            hasThirstEffect = lsoThirst.hasThirst();
            hasHeatThirstEffect = lsoThirst.hasHeatThirst();

            vehicleHealth.set(0f);
            jumpPower.set(0f);

            lastTickPlayerHealth = player.m_21223_();
            lastTickAbsorptionAmount = player.m_6103_();
            selectionX = -1; selectionY = -1; selectionPlaced = false;
            lastSelectedSlot = -1; lastSelectionChangeTime = 0;
            lastFoodSlotState = SlotState.FOOD; lastArmorSlotState = SlotState.ARMOR;

            // Set last, so update calls this only once until reset clears it again.
            initialized = true;
        }

        /**
         * Returns values to their defaults and clears initialized, so the next update calls
         * initOnce.
         */
        public static void reset() {
            initialized = false;
            health.set(0); stamina.set(0); food.set(0); armor.set(0); air.set(0); absorption.set(0);
            vehicleHealth.set(0); jumpPower.set(0); exhaustion.set(0); saturation.set(0);
            shield.set(0); healthPenalty = 0f; stableMaxHealth = 20f;
            thirst.set(0); thirstSaturation.set(0); thirstExhaustion.set(0);
            hasThirstEffect = false;
            hasHeatThirstEffect = false;
            lastTickPlayerHealth = -1.0F; lastTickAbsorptionAmount = -1.0F; healthDamageFlashTime = 0L;
            isAppleSkinFlashing = false;
            selectionX = -1; selectionY = -1; selectionPlaced = false;
            lastSelectedSlot = -1; lastSelectionChangeTime = 0;
            isShowingBloodlust = false;
            lastFoodSlotState = SlotState.FOOD; lastArmorSlotState = SlotState.ARMOR;
        }

        /**
         * Returns 1 unless a food or drink preview is active; then it returns 0.7 + 0.3 × sin over
         * a 2000 ms cycle, ranging from 0.4 to 1.0. For example 500 ms into the cycle gives 1.0
         * and 1500 ms gives 0.4. Both previews use this one clock, so they pulse together.
         */
        public static float getBreathingAlpha() {
            boolean isFoodFlashing = CompatManager.isAppleSkinLoaded && isAppleSkinFlashing;
            boolean isWaterFlashing = CompatManager.isLsoLoaded && isLsoFlashing;

            if (!isFoodFlashing && !isWaterFlashing) {
                return 1.0f;
            }

            float timeCycle = (System.currentTimeMillis() % 2000) / 2000f;
            return 0.7f + 0.3f * (float) Math.sin(timeCycle * Math.PI * 2);
        }
    }

    /**
     * Draws the hotbar frame, its items and the moving selection box, plus the separate off-hand
     * frame.
     */
    public static class HotbarRenderer {

        /**
         * Everything is drawn in the hotbar texture's unscaled pixels under a pose translated to
         * hotbarProps and scaled, popped at the end. The selected index from f_35977_ goes to
         * checkSelectionChange before items are drawn, so the pop timer is current for this frame.
         */
        public static void renderHotbar(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer, HudConfig.HotbarType currentHotbarType) {
            HudConfig.HudProperties hotbarProps = HudConfig.getHotbarProperties(screenWidth, screenHeight);

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(hotbarProps.x, hotbarProps.y, 0);
            guiGraphics.m_280168_().m_85841_(hotbarProps.scale, hotbarProps.scale, 1.0f);

            guiGraphics.m_280163_(currentHotbarType.getTexture(), 0, 0, 0, 0, currentHotbarType.getUnscaledWidth(), currentHotbarType.getUnscaledHeight(), currentHotbarType.getUnscaledWidth(), currentHotbarType.getUnscaledHeight());

            int gridWidth = currentHotbarType.getGridWidth();
            int slotVisualSize = 20;

            int selectedMainHandIndex = localPlayer.m_150109_().f_35977_;
            HudState.checkSelectionChange(selectedMainHandIndex);

            HudConfig.ItemOffsetConfig mainHandOffsets = HudConfig.getHotbarMainHandItemOffsets(currentHotbarType);
            HudConfig.ItemOffsetConfig offHandOffsets = HudConfig.getHotbarOffHandItemOffsets(currentHotbarType);

            // Per-layout pixel nudge for both items and the selection box; layouts not listed keep
            // 0, 0.
            int baseOffsetX = 0, baseOffsetY = 0;
            if (currentHotbarType == HudConfig.HotbarType.HOTBAR_3X3) { baseOffsetX = -1; baseOffsetY = -1; }
            else if (currentHotbarType == HudConfig.HotbarType.DEFAULT) { baseOffsetX = 1; baseOffsetY = 1; }
            else if (currentHotbarType == HudConfig.HotbarType.HOTBAR_1X9 || currentHotbarType == HudConfig.HotbarType.HOTBAR_1X9_VERTICAL) { baseOffsetX = 1; baseOffsetY = 0; }

            // Slots run row by row; for a grid width of 3, index 4 is column 1, row 1.
            for (int i = 0; i < gridWidth * currentHotbarType.getGridHeight(); i++) {
                int slotCol = i % gridWidth;
                int slotRow = i / gridWidth;
                int itemRenderX = 0; int itemRenderY = 0;
                ItemStack itemStack = ItemStack.f_41583_;

                if (currentHotbarType == HudConfig.HotbarType.DEFAULT) {
                    // Slots are 20 px apart with a 2 px inset; in DEFAULT, slot 0 lands at 3, 3
                    // before the configured offsets.
                    itemRenderX = slotCol * slotVisualSize + 2 + baseOffsetX;
                    itemRenderY = slotRow * slotVisualSize + 2 + baseOffsetY;
                    // Index 9 is only reached when the layout's grid has ten or more cells; it
                    // then holds the off-hand item.
                    if (i == 9) {
                        itemStack = localPlayer.m_21206_();
                        itemRenderX += offHandOffsets.x;
                        itemRenderY += offHandOffsets.y;
                    } else {
                        // The bounds check leaves the slot empty when the inventory list is
                        // shorter than the index.
                        if (i < localPlayer.m_150109_().f_35974_.size()) itemStack = localPlayer.m_150109_().f_35974_.get(i);
                        if (i == selectedMainHandIndex) { itemRenderX += mainHandOffsets.xSelected; itemRenderY += mainHandOffsets.ySelected; }
                        else { itemRenderX += mainHandOffsets.x; itemRenderY += mainHandOffsets.y; }
                    }
                } else if (i < localPlayer.m_150109_().f_35974_.size() && i < 9) {
                    // Non-DEFAULT layouts draw at most the first nine items and stop at the first
                    // index that fails the test above. HOTBAR_3X3 adds one pixel per column and
                    // row for its dividers; for example column 2 there gives 2 × 20 + 2 + 2 − 1 =
                    // 43.
                    itemRenderX = slotCol * slotVisualSize + (currentHotbarType == HudConfig.HotbarType.HOTBAR_3X3 ? slotCol + 2 : 2) + baseOffsetX;
                    itemRenderY = slotRow * slotVisualSize + (currentHotbarType == HudConfig.HotbarType.HOTBAR_3X3 ? slotRow + 2 : 2) + baseOffsetY;
                    itemStack = localPlayer.m_150109_().f_35974_.get(i);
                    if (i == selectedMainHandIndex) { itemRenderX += mainHandOffsets.xSelected; itemRenderY += mainHandOffsets.ySelected; }
                    else { itemRenderX += mainHandOffsets.x; itemRenderY += mainHandOffsets.y; }
                } else {
                    // Leaving the loop here also skips every later index, so no slot past the last
                    // drawn one is visited.
                    break;
                }

                if (!itemStack.m_41619_()) {
                    float currentItemScale = 0.8f;
                    // Briefly pop the newly selected item
                    if (i == selectedMainHandIndex) {
                        // Elapsed time since the last slot change; when no change has happened it
                        // is measured from 0 and always exceeds 400.
                        long elapsed = System.currentTimeMillis() - HudState.lastSelectionChangeTime;
                        long popDuration = 400;

                        if (elapsed < popDuration) {
                            float progress = (float) elapsed / popDuration;
                            // A half sine over 400 ms: scale 0.8 at the start and end, peaking at
                            // 0.8 × 1.4 = 1.12 at 200 ms.
                            float popCurve = (float) Math.sin(progress * Math.PI);
                            float popMultiplier = 1.0f + (0.4f * popCurve);
                            currentItemScale *= popMultiplier;
                        }
                    }
                    RenderUtils.renderItemWithScale(guiGraphics, itemStack, itemRenderX, itemRenderY, currentItemScale);
                }
            }

            // The box target uses the same grid arithmetic as the items but without the 2 px
            // inset; for index 5 in HOTBAR_3X3 that is column 2, row 1, giving 2 × 20 + 2 − 1 = 41
            // and 20 + 1 − 1 = 20.
            int selectedCol = selectedMainHandIndex % gridWidth;
            int selectedRow = selectedMainHandIndex / gridWidth;
            int selectionTextureSize = 24;
            int targetSelectionX = 0, targetSelectionY = 0;

            if (currentHotbarType == HudConfig.HotbarType.HOTBAR_3X3) {
                targetSelectionX = selectedCol * slotVisualSize + selectedCol + baseOffsetX;
                targetSelectionY = selectedRow * slotVisualSize + selectedRow + baseOffsetY;
            } else {
                targetSelectionX = selectedCol * slotVisualSize + baseOffsetX;
                targetSelectionY = selectedRow * slotVisualSize + baseOffsetY;
            }

            HudState.updateSelectionBox(targetSelectionX, targetSelectionY);

            // The 24 px box texture is centered on the 20 px slot by shifting 2 px up and left,
            // and the eased float position is rounded to whole pixels.
            int offsetForCentering = (selectionTextureSize - slotVisualSize) / 2;
            guiGraphics.m_280163_(HudTextures.HOTBAR_SELECTION, Math.round(HudState.selectionX) - offsetForCentering, Math.round(HudState.selectionY) - offsetForCentering, 0, 0, selectionTextureSize, selectionTextureSize, selectionTextureSize, selectionTextureSize);

            // Matches the push at the start of the method.
            guiGraphics.m_280168_().m_85849_();
        }

        /**
         * Draws a 22 px frame with the off-hand item at 5, 5 plus the configured offsets, at item
         * scale 0.8, under its own pushed and popped pose.
         */
        public static void renderOffhand(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer) {
            HudConfig.HudProperties offhandProps = HudConfig.getOffhandProperties(screenWidth, screenHeight);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(offhandProps.x, offhandProps.y, 0);
            guiGraphics.m_280168_().m_85841_(offhandProps.scale, offhandProps.scale, 1.0f);

            guiGraphics.m_280163_(HudTextures.OFFHAND_SLOT, 0, 0, 0, 0, 22, 22, 22, 22);
            ItemStack offhandStack = localPlayer.m_21206_();

            if (!offhandStack.m_41619_()) {
                int itemRenderX = 5; int itemRenderY = 5;
                HudConfig.ItemOffsetConfig separateOffhandOffsets = HudConfig.getSeparateOffHandItemOffsets();
                RenderUtils.renderItemWithScale(guiGraphics, offhandStack, itemRenderX + separateOffhandOffsets.x, itemRenderY + separateOffhandOffsets.y, 0.8f);
            }
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Draws the two-column bar group, the vehicle row and the effect icons above them.
     */
    public static class StatusRenderer {

        /**
         * The group is drawn in unscaled pixels: the left column at x 0 holds health over stamina,
         * the right column at rightBarX holds food over armor, and the second row sits one bar
         * height plus the configured spacing below the first.
         */
        public static void renderCenterHud(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer, PlayerPatch<?> playerPatch, float partialTicks, HudConfig.HotbarType currentHotbarType) {
            HudConfig.HudProperties centerHudProps = HudConfig.getCenterHudProperties(screenWidth, screenHeight, currentHotbarType);

            int groupTopLeftX = centerHudProps.x;
            int groupTopLeftY = centerHudProps.y;
            float currentScale = centerHudProps.scale;

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(groupTopLeftX, groupTopLeftY, 0);
            guiGraphics.m_280168_().m_85841_(currentScale, currentScale, 1.0f);

            int barWidthUnscaled = 100;
            int barHeightUnscaled = 12;

            int barVerticalSpacingUnscaled = HudConfig.getStatusBarVerticalSpacingUnscaled(currentHotbarType);

            int leftBarX = 0;
            int rawRightBarX = HudConfig.getTotalCenterHudWidthUnscaled(currentHotbarType) - barWidthUnscaled;
            // Same pixel-boundary rounding as the XP snap in render: rightBarX × scale is rounded
            // and divided back, then truncated.
            int rightBarX = (int) (Math.round(rawRightBarX * currentScale) / currentScale);

            int playerHealthY = 0;
            int playerFoodY = 0;
            int playerStaminaY = playerHealthY + barHeightUnscaled + barVerticalSpacingUnscaled;
            int playerArmorY = playerFoodY + barHeightUnscaled + barVerticalSpacingUnscaled;

            int topOfAllBarsY = 0;
            boolean hasTopRow = HudConfig.isHealthBarEnabled(currentHotbarType) || HudConfig.isFoodBarEnabled(currentHotbarType);
            boolean hasBottomRow = HudConfig.isStaminaBarEnabled(currentHotbarType) || HudConfig.isArmorBarEnabled(currentHotbarType);

            // With the top row turned off, the vehicle row and effect icons sit above the second
            // row instead of above an empty space.
            if (!hasTopRow && hasBottomRow) topOfAllBarsY = playerStaminaY;

            renderPlayerStatusBars(guiGraphics, leftBarX, rightBarX, playerHealthY, playerFoodY, playerStaminaY, playerArmorY, barWidthUnscaled, barHeightUnscaled, localPlayer, playerPatch, currentHotbarType);

            if (localPlayer.m_20202_() != null) {
                // Both vehicle bars share one row, one bar height plus spacing above the current
                // top, and the top moves up so the effect icons clear them.
                int vehicleBarY = topOfAllBarsY - (barHeightUnscaled + barVerticalSpacingUnscaled);
                renderVehicleAndJumpBars(guiGraphics, leftBarX, rightBarX, vehicleBarY, vehicleBarY, barWidthUnscaled, barHeightUnscaled, localPlayer);
                topOfAllBarsY = vehicleBarY;
            }

            MiscRenderer.renderBuffs(guiGraphics, leftBarX, rightBarX, topOfAllBarsY, barWidthUnscaled, HudConfig.getTotalCenterHudWidthUnscaled(currentHotbarType), localPlayer, currentHotbarType);

            guiGraphics.m_280168_().m_85849_();
        }

        /**
         * Left-column bars fill left to right with caps of 9 and 18 px; right-column bars fill
         * right to left with caps 18 and 9, so each side grows from its outer edge.
         */
        private static void renderPlayerStatusBars(GuiGraphics guiGraphics, int leftBarX, int rightBarX, int healthY, int foodY, int staminaY, int armorY, int barWidthUnscaled, int barHeightUnscaled, LocalPlayer localPlayer, PlayerPatch<?> playerPatch, HudConfig.HotbarType currentHotbarType) {

            if (HudConfig.isHealthBarEnabled(currentHotbarType)) {
                float baseHealthR = 1.0f;
                float baseHealthG = 1.0f;
                float baseHealthB = 1.0f;

                // A grey tint for MobEffects.f_19615_ takes priority over the green tint for
                // f_19614_.
                if (localPlayer.m_21023_(MobEffects.f_19615_)) {
                    baseHealthR = 0.4f; baseHealthG = 0.4f; baseHealthB = 0.4f;
                } else if (localPlayer.m_21023_(MobEffects.f_19614_)) {
                    baseHealthR = 0.6f; baseHealthG = 1.0f; baseHealthB = 0.6f;
                }

                float healthFlashBrightness = 1.0f;
                // The brightness multiplier starts at 1.9 and falls linearly to 1.0 over 350 ms;
                // for example 175 ms after the hit it is 1.45. Once the window has passed the time
                // is cleared so this block is skipped.
                if (HudState.healthDamageFlashTime > 0) {
                    long timeSinceFlash = System.currentTimeMillis() - HudState.healthDamageFlashTime;

                    if (timeSinceFlash < 350L) {
                        float flashProgress = 1.0f - (timeSinceFlash / 350f);
                        healthFlashBrightness = 1.0f + (0.9f * flashProgress);
                    } else {
                        HudState.healthDamageFlashTime = 0L;
                    }
                }

                float finR = baseHealthR * healthFlashBrightness;
                float finG = baseHealthG * healthFlashBrightness;
                float finB = baseHealthB * healthFlashBrightness;

                float breathingAlpha = HudState.getBreathingAlpha();
                RenderSystem.enableBlend();

                // The background is drawn dark and half transparent over the full width first,
                // including the part lost to healthPenalty.
                RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, 0.5f);
                guiGraphics.m_280163_(HudTextures.HEALTH_BG, leftBarX, healthY, 0, 0, barWidthUnscaled, barHeightUnscaled, barWidthUnscaled, barHeightUnscaled);
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

                // The usable part of the bar is (stableMaxHealth − healthPenalty) /
                // stableMaxHealth, kept within 0..1; for example 20 and 5 give 0.75.
                float usableMaxPercentage = Math.max(0.0f, Math.min(1.0f, (HudState.stableMaxHealth - HudState.healthPenalty) / HudState.stableMaxHealth));

                // HEALTH_BG is drawn again in full color over only the usable part, so the penalty
                // part stays dark.
                RenderUtils.renderBar(guiGraphics, null, HudTextures.HEALTH_BG, leftBarX, healthY, barWidthUnscaled, barHeightUnscaled, usableMaxPercentage, 9, 18, false, 1f, 1f, 1f, 1f);

                if (CompatManager.isAppleSkinLoaded && HudState.isAppleSkinFlashing) {
                    // Drawn before current health so only the part the food would add stays
                    // visible, pulsing with the breathing alpha.
                    RenderUtils.renderBar(guiGraphics, null, HudTextures.HEALTH_FG, leftBarX, healthY, barWidthUnscaled, barHeightUnscaled, HudState.potentialHealth, 9, 18, false, finR, finG, finB, breathingAlpha);
                }

                RenderUtils.renderBar(guiGraphics, null, HudTextures.HEALTH_FG, leftBarX, healthY, barWidthUnscaled, barHeightUnscaled, HudState.health.get(), 9, 18, false, finR, finG, finB, 1f);

                // Shield and absorption are drawn on top of health from the left edge, flashing
                // with it but without the effect tint.
                if (HudState.shield.get() > 0) {
                    RenderUtils.renderBar(guiGraphics, null, HudTextures.EXTRA_HEALTH_FG, leftBarX, healthY, barWidthUnscaled, barHeightUnscaled, HudState.shield.get(), 9, 18, false, 1f * healthFlashBrightness, 1f * healthFlashBrightness, 1f * healthFlashBrightness, 1f);
                }
                if (HudState.absorption.get() > 0) {
                    RenderUtils.renderBar(guiGraphics, null, HudTextures.EXTRA_HEALTH_FG, leftBarX, healthY, barWidthUnscaled, barHeightUnscaled, HudState.absorption.get(), 9, 18, false, 1f * healthFlashBrightness, 1f * healthFlashBrightness, 1f * healthFlashBrightness, 1f);
                }

                if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
                    LsoCompat.LsoHealthData lsoData = LsoCompat.getHealthData(localPlayer);
                    // The number adds m_21223_, m_6103_ and the shield, shows it against the
                    // usable maximum, and is bold gold while m_6103_ is above 0.
                    float currentShowHp = localPlayer.m_21223_() + localPlayer.m_6103_() + lsoData.shield();
                    float effectiveMax = HudState.stableMaxHealth - HudState.healthPenalty;

                    String hpText;

                    if (localPlayer.m_6103_() > 0) {
                        hpText = ChatFormatting.GOLD.toString() + ChatFormatting.BOLD.toString() +
                                String.format("%.0f", currentShowHp) +
                                ChatFormatting.RESET.toString() +
                                ChatFormatting.WHITE.toString() +
                                "/" + String.format("%.0f", effectiveMax);
                    } else {
                        hpText = String.format("%.0f/%.0f", currentShowHp, effectiveMax);
                    }

                    // The text is centered in the usable width, not the full bar, and that width
                    // is at least 1.
                    int usableBarWidth = (int) (barWidthUnscaled * usableMaxPercentage);
                    usableBarWidth = Math.max(usableBarWidth, 1);

                    RenderUtils.renderCenteredIconAndText(guiGraphics, HudTextures.HEALTH_ICON, hpText, leftBarX, healthY, usableBarWidth, barHeightUnscaled);
                }
            }

            if (HudConfig.isStaminaBarEnabled(currentHotbarType)) {
                RenderUtils.renderBar(guiGraphics, HudTextures.STAMINA_BG, HudTextures.STAMINA_FG, leftBarX, staminaY, barWidthUnscaled, barHeightUnscaled, HudState.stamina.get(), 9, 18, false, 1f, 1f, 1f, 1f);
                if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
                    // Without a PlayerPatch the text reads N/A.
                    String stText = playerPatch != null ? String.format("%.0f/%.0f", playerPatch.getStamina(), playerPatch.getMaxStamina()) : "N/A";
                    RenderUtils.renderCenteredIconAndText(guiGraphics, HudTextures.STAMINA_ICON, stText, leftBarX, staminaY, barWidthUnscaled, barHeightUnscaled);
                }
            }

            // Mana can only replace food while spell bars are overridden in config.
            boolean shouldReplaceFoodWithMana = (CompatManager.isTcrCoreOrDuelCraftLoaded || HudConfig.replaceFoodWithMana) && HudConfig.overrideSpellBarsEnabled;

            if (HudConfig.isFoodBarEnabled(currentHotbarType)) {
                if (shouldReplaceFoodWithMana && HudState.isShowingMana) {
                    // The blood textures replace the mana ones whenever update picked the blood
                    // source.
                    ResourceLocation bgTex = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_BAR_BG : HudTextures.MANA_BAR_BG_TCR;
                    ResourceLocation fgTex = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_BAR_FG : HudTextures.MANA_BAR_FG_TCR;
                    ResourceLocation iconTex = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_ICON : HudTextures.MANA_ICON;

                    guiGraphics.m_280163_(bgTex, rightBarX, foodY, 0, 0, barWidthUnscaled, barHeightUnscaled, barWidthUnscaled, barHeightUnscaled);

                    if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
                        RenderUtils.renderCenteredIconAndText(guiGraphics, iconTex, HudState.manaText, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled);
                    }

                    RenderUtils.renderBar(guiGraphics, null, fgTex, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.mana.get(), 18, 9, true, 1f, 1f, 1f, 1f);

                } else {
                    float breathingAlpha = HudState.getBreathingAlpha();
                    guiGraphics.m_280163_(HudTextures.FOOD_BG, rightBarX, foodY, 0, 0, barWidthUnscaled, barHeightUnscaled, barWidthUnscaled, barHeightUnscaled);

                    if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {

                        // The food number comes from the player directly, while the thirst number
                        // is derived from the animated fraction: 0.675 × 20 = 13.5, rounded to 14,
                        // so it counts along while the bar eases.
                        List<RenderUtils.IconText> foodElements = new ArrayList<>();
                        String fdText = String.valueOf(localPlayer.m_36324_().m_38702_());
                        foodElements.add(new RenderUtils.IconText(HudTextures.FOOD_ICON, 16, 16, fdText));

                        if (CompatManager.isLsoLoaded) {
                            String thText = String.valueOf(Math.round(HudState.thirst.get() * 20f));
                            foodElements.add(new RenderUtils.IconText(HudTextures.THIRST_ICON, 7, 9, thText));
                        }

                        RenderUtils.renderCenteredIconAndText(guiGraphics, foodElements, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled);
                    }

                    // Layer order on the food slot: pulsing preview, current food, exhaustion and
                    // saturation overlays, then the thirst layers on top.
                    if (CompatManager.isAppleSkinLoaded && HudState.isAppleSkinFlashing) {
                        RenderUtils.renderBar(guiGraphics, null, HudTextures.FOOD_FG, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.potentialFood, 18, 9, true, 1f, 1f, 1f, breathingAlpha);
                    }

                    RenderUtils.renderBar(guiGraphics, null, HudTextures.FOOD_FG, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.food.get(), 18, 9, true, 1f, 1f, 1f, 1f);

                    if (CompatManager.isAppleSkinLoaded) {
                        if (HudState.exhaustion.get() > 0) RenderUtils.renderBar(guiGraphics, null, HudTextures.EXHAUSTION_FG, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.exhaustion.get(), 18, 9, true, 1f, 1f, 1f, 1f);
                        if (HudState.saturation.get() > 0) RenderUtils.renderBar(guiGraphics, null, HudTextures.SATURATION_FG, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.saturation.get(), 18, 9, true, 1f, 1f, 1f, 1f);
                    }

                    if (CompatManager.isLsoLoaded) {
                        // Texture priority is heat thirst, then thirst, then normal.
                        ResourceLocation thirstFg = HudTextures.THIRST_NORMAL_FG;
                        if (HudState.hasHeatThirstEffect) thirstFg = HudTextures.THIRST_HEAT_FG;
                        else if (HudState.hasThirstEffect) thirstFg = HudTextures.THIRST_FG;

                        if (HudState.isLsoFlashing) {
                            ResourceLocation previewFg = HudTextures.THIRST_NORMAL_FG;
                            if (HudState.hasHeatThirstEffect) previewFg = HudTextures.THIRST_HEAT_FG;
                            else if (HudState.hasThirstEffect || HudState.potentialThirstEffect) previewFg = HudTextures.THIRST_FG;

                            RenderUtils.renderBar(guiGraphics, null, previewFg, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.potentialThirst, 18, 9, true, 1f, 1f, 1f, breathingAlpha);
                        }

                        RenderUtils.renderBar(guiGraphics, null, thirstFg, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.thirst.get(), 18, 9, true, 1f, 1f, 1f, 1f);

                        if (HudState.thirstExhaustion.get() > 0)
                            RenderUtils.renderBar(guiGraphics, null, HudTextures.THIRST_EXHAUSTION_FG, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.thirstExhaustion.get(), 18, 9, true, 1f, 1f, 1f, 1f);

                        // The saturation preview is only drawn when it would extend past the
                        // current saturation.
                        if (HudState.isLsoFlashing && HudState.potentialThirstSaturation > HudState.thirstSaturation.get())
                            RenderUtils.renderBar(guiGraphics, null, HudTextures.THIRST_SATURATION_FG, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.potentialThirstSaturation, 18, 9, true, 1f, 1f, 1f, breathingAlpha);

                        if (HudState.thirstSaturation.get() > 0)
                            RenderUtils.renderBar(guiGraphics, null, HudTextures.THIRST_SATURATION_FG, rightBarX, foodY, barWidthUnscaled, barHeightUnscaled, HudState.thirstSaturation.get(), 18, 9, true, 1f, 1f, 1f, 1f);
                    }
                }
            }

            if (HudConfig.isArmorBarEnabled(currentHotbarType)) {
                // Same priority as the armor slot choice in HudState.update, so the handed-over
                // value matches what is drawn: mana not in the food slot, then air, then armor.
                boolean inWaterOrChoking = localPlayer.isEyeInFluidType(ForgeMod.WATER_TYPE.get()) || localPlayer.m_20146_() < localPlayer.m_6062_();

                float finalArmorPercentage;
                ResourceLocation finalArmorFg;
                ResourceLocation finalArmorBg;

                if (!shouldReplaceFoodWithMana && HudState.isShowingMana) {
                    finalArmorPercentage = HudState.mana.get();
                    finalArmorFg = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_BAR_FG : HudTextures.MANA_BAR_FG;
                    finalArmorBg = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_BAR_BG : HudTextures.MANA_BAR_BG;
                } else if (inWaterOrChoking) {
                    finalArmorPercentage = HudState.air.get();
                    finalArmorFg = HudTextures.AIR_BAR_FG;
                    finalArmorBg = HudTextures.AIR_BAR_BG;
                } else {
                    finalArmorPercentage = HudState.armor.get();
                    finalArmorFg = HudTextures.ARMOR_FG;
                    finalArmorBg = HudTextures.ARMOR_BG;
                }

                if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
                    ResourceLocation iconToUse;
                    String textToUse;

                    if (!shouldReplaceFoodWithMana && HudState.isShowingMana) {
                        iconToUse = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_ICON : HudTextures.MANA_ICON;
                        textToUse = HudState.manaText;
                    } else if (inWaterOrChoking) {
                        iconToUse = HudTextures.AIR_ICON;
                        // The air text truncates the percentage, so 0.537 reads 53%.
                        textToUse = (int) (HudState.air.get() * 100f) + "%";
                    } else {
                        iconToUse = HudTextures.ARMOR_ICON;
                        textToUse = String.valueOf(localPlayer.m_21230_());
                    }

                    RenderUtils.renderCenteredIconAndText(guiGraphics, iconToUse, textToUse, rightBarX, armorY, barWidthUnscaled, barHeightUnscaled);
                }

                RenderUtils.renderBar(guiGraphics, finalArmorBg, finalArmorFg, rightBarX, armorY, barWidthUnscaled, barHeightUnscaled, finalArmorPercentage, 18, 9, true, 1f, 1f, 1f, 1f);
            }
        }

        /**
         * The vehicle bar needs a LivingEntity vehicle; the jump bar on the right is drawn only
         * while jumpPower is above 0.
         */
        private static void renderVehicleAndJumpBars(GuiGraphics guiGraphics, int leftBarX, int rightBarX, int vehicleHealthY, int jumpBarY, int barWidthUnscaled, int barHeightUnscaled, LocalPlayer localPlayer) {
            if (localPlayer.m_20202_() instanceof LivingEntity) {
                RenderUtils.renderBar(guiGraphics, HudTextures.VEHICLE_HEALTH_BG, HudTextures.VEHICLE_HEALTH_FG, leftBarX, vehicleHealthY, barWidthUnscaled, barHeightUnscaled, HudState.vehicleHealth.get(), 9, 18, false, 1f, 1f, 1f, 1f);
            }
            if (HudState.jumpPower.get() > 0) {
                RenderUtils.renderBar(guiGraphics, HudTextures.JUMP_BAR_BG, HudTextures.JUMP_BAR_FG, rightBarX, jumpBarY, barWidthUnscaled, barHeightUnscaled, HudState.jumpPower.get(), 18, 9, true, 1f, 1f, 1f, 1f);
            }
        }
    }

    public static class MiscRenderer {

        /**
         * Drawn in a 24 px square: the base, the fill texture darkened to 0.2 as the empty track,
         * then the bright fill rising from the bottom. For example f_36080_ of 0.5 gives a 12 px
         * fill starting at v 12. The level number is centered at z 200 and 0.85 scale, and only
         * while the status strip is off.
         */
        public static void renderExperience(GuiGraphics guiGraphics, float xpX, float xpY, LocalPlayer localPlayer, float scale) {
            int size = 24;
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(xpX, xpY, 0);
            guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

            guiGraphics.m_280163_(HudTextures.XP_BASE, 0, 0, 0, 0, size, size, size, size);

            RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, 1.0f);
            guiGraphics.m_280163_(HudTextures.XP_FILL, 0, 0, 0, 0, size, size, size, size);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

            float progress = localPlayer.f_36080_;
            if (progress > 0) {
                int fillHeight = (int) (progress * size);
                guiGraphics.m_280163_(HudTextures.XP_FILL, 0, size - fillHeight, 0, size - fillHeight, size, fillHeight, size, size);
            }

            if (!HudConfig.isStatusValueBarEnabled()) {
                String levelText = String.valueOf(localPlayer.f_36078_);
                float textScale = 0.85f;
                float textWidth = minecraft.f_91062_.m_92895_(levelText);
                float textHeight = 9.0f;

                guiGraphics.m_280168_().m_85836_();
                // The origin moves to the square's center, so offsetting the text by half its
                // width and height centers it.
                guiGraphics.m_280168_().m_252880_(size / 2.0f, size / 2.0f, 200.0f);
                guiGraphics.m_280168_().m_85841_(textScale, textScale, 1.0f);

                guiGraphics.drawString(minecraft.f_91062_, levelText, -textWidth / 2.0f, -textHeight / 2.0f + 0.5f, 0xFFFFFF, true);
                guiGraphics.m_280168_().m_85849_();
            }
            guiGraphics.m_280168_().m_85849_();
        }

        /**
         * Effects go above baseUpperY in rows per side. With both health and food enabled, effects
         * whose m_19486_() is true or whose category is NEUTRAL go left and the rest go right;
         * with only one enabled all go to that side, and with neither nothing is drawn.
         */
        public static void renderBuffs(GuiGraphics guiGraphics, int leftBarX, int rightBarX, int baseUpperY, int barWidthUnscaled, int totalCenterHudWidthUnscaled, LocalPlayer localPlayer, HudConfig.HotbarType currentHotbarType) {
            boolean isHealthEnabled = HudConfig.isHealthBarEnabled(currentHotbarType);
            boolean isFoodEnabled = HudConfig.isFoodBarEnabled(currentHotbarType);
            if (!isHealthEnabled && !isFoodEnabled) return;

            int buffRenderSize = HudConfig.BUFF_SLOT_RENDER_SIZE;
            int horizontalGap = HudConfig.BUFF_ICON_HORIZONTAL_GAP;
            int verticalRowGap = HudConfig.BUFF_ROW_VERTICAL_GAP;

            int currentBuffDrawY = baseUpperY - HudConfig.BUFF_BAR_VERTICAL_OFFSET_UNSCALED - buffRenderSize;

            List<MobEffectInstance> beneficialAndNeutral = new ArrayList<>();
            List<MobEffectInstance> detrimental = new ArrayList<>();

            for (MobEffectInstance effect : localPlayer.m_21220_()) {
                // Effects whose m_19572_() is false are not shown.
                if (!effect.m_19572_()) continue;
                if (effect.m_19544_().m_19486_() || effect.m_19544_().m_19483_().equals(MobEffectCategory.NEUTRAL)) {
                    beneficialAndNeutral.add(effect);
                } else {
                    detrimental.add(effect);
                }
            }

            List<MobEffectInstance> leftSideBuffs = new ArrayList<>();
            List<MobEffectInstance> rightSideBuffs = new ArrayList<>();

            if (isHealthEnabled && isFoodEnabled) {
                leftSideBuffs.addAll(beneficialAndNeutral);
                rightSideBuffs.addAll(detrimental);
            } else if (isHealthEnabled && !isFoodEnabled) {
                leftSideBuffs.addAll(beneficialAndNeutral);
                leftSideBuffs.addAll(detrimental);
            } else if (!isHealthEnabled && isFoodEnabled) {
                rightSideBuffs.addAll(beneficialAndNeutral);
                rightSideBuffs.addAll(detrimental);
            }

            MobEffectTextureManager mobEffectTexMgr = minecraft.m_91306_();
            // Per-side row capacity, at least 1: with a total width of 210, a gap of 2 and a size
            // of 16, (105 − 2) / 18 gives 5 icons per row.
            int maxBuffsPerSideRow = Math.max(1, ((totalCenterHudWidthUnscaled / 2) - horizontalGap) / (buffRenderSize + horizontalGap));

            for (int i = 0; i < leftSideBuffs.size(); i++) {
                MobEffectInstance effect = leftSideBuffs.get(i);
                boolean isPositiveOrNeutral = effect.m_19544_().m_19486_() || effect.m_19544_().m_19483_().equals(MobEffectCategory.NEUTRAL);
                ResourceLocation frameTexture = isPositiveOrNeutral ? HudTextures.BUFF_FRAME_POSITIVE : HudTextures.BUFF_FRAME_NEGATIVE;
                int row = i / maxBuffsPerSideRow;
                int col = i % maxBuffsPerSideRow;
                int x = leftBarX + col * (buffRenderSize + horizontalGap);
                // Additional rows stack upward, above the first.
                int y = currentBuffDrawY - row * (buffRenderSize + verticalRowGap);
                renderSingleBuff(guiGraphics, mobEffectTexMgr, effect, x, y, frameTexture);
            }

            // Right side fills from the right edge towards the center
            for (int i = 0; i < rightSideBuffs.size(); i++) {
                MobEffectInstance effect = rightSideBuffs.get(i);
                boolean isPositiveOrNeutral = effect.m_19544_().m_19486_() || effect.m_19544_().m_19483_().equals(MobEffectCategory.NEUTRAL);
                ResourceLocation frameTexture = isPositiveOrNeutral ? HudTextures.BUFF_FRAME_POSITIVE : HudTextures.BUFF_FRAME_NEGATIVE;
                int row = i / maxBuffsPerSideRow;
                int col = i % maxBuffsPerSideRow;
                // With rightBarX 110, barWidthUnscaled 100, size 16 and gap 2, column 0 starts at
                // 194 and column 1 at 176.
                int x = rightBarX + barWidthUnscaled - (col + 1) * buffRenderSize - col * horizontalGap;
                int y = currentBuffDrawY - row * (buffRenderSize + verticalRowGap);
                renderSingleBuff(guiGraphics, mobEffectTexMgr, effect, x, y, frameTexture);
            }
        }

        /**
         * Effects without an atlas sprite are skipped. The 24 px frame and the 12 px sprite
         * centered 6 px in are scaled by BUFF_FRAME_SCALE_FACTOR under a pushed pose.
         */
        private static void renderSingleBuff(GuiGraphics guiGraphics, MobEffectTextureManager mgr, MobEffectInstance effect, int x, int y, ResourceLocation frameTexture) {
            TextureAtlasSprite sprite = mgr.m_118732_(effect.m_19544_());
            if (sprite == null) return;

            // Blink effects that are about to expire
            float alpha = 1.0f;
            // While m_19557_ is between 1 and 99, alpha follows cos of f_19797_ × π / 10, swinging
            // between 0.5 and 1.0 with a 20-tick period.
            if (effect.m_19557_() < 100 && effect.m_19557_() > 0) {
                if (minecraft.f_91074_ != null) {
                    alpha = (float) (Math.cos(minecraft.f_91074_.f_19797_ * Math.PI / 10) * 0.25f + 0.75f);
                }
            }

            int frameSize = 24;

            int iconSize = 12;
            int iconOffset = (frameSize - iconSize) / 2;

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 0);
            guiGraphics.m_280168_().m_85841_(HudConfig.BUFF_FRAME_SCALE_FACTOR, HudConfig.BUFF_FRAME_SCALE_FACTOR, 1.0f);
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            guiGraphics.m_280163_(frameTexture, 0, 0, 0, 0, frameSize, frameSize, frameSize, frameSize);
            guiGraphics.m_280159_(iconOffset, iconOffset, 0, iconSize, iconSize, sprite);

            // Resetting the color keeps the fade from carrying into later draws.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            guiGraphics.m_280168_().m_85849_();
        }

        /**
         * Draws a 168 × 10 strip of icon-and-number entries, one for each enabled stat, and
         * spreads them evenly. The order is health, stamina, level, mana, food with thirst, then
         * armor or air, with text at 0.5 scale.
         */
        public static void renderStatusValueBar(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer, PlayerPatch<?> playerPatch) {
            HudConfig.HudProperties svBarProps = HudConfig.getStatusValueBarProperties(screenWidth, screenHeight);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(svBarProps.x, svBarProps.y, 0);
            guiGraphics.m_280168_().m_85841_(svBarProps.scale, svBarProps.scale, 1.0f);

            int barWidth = 168;
            int barHeight = 10;

            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            guiGraphics.m_280163_(HudTextures.STATUS_VALUE_BAR, 0, 0, 0, 0, barWidth, barHeight, barWidth, barHeight);

            Font font = Minecraft.m_91087_().f_91062_;
            float textScale = 0.5f;
            // Text is vertically centered in a 6 px band starting 2.5 px down: 2.5 + (6 − 4.5) / 2
            // = 3.25.
            float textYOffset = 2.5f + (6.0f - 9.0f * textScale) / 2.0f;
            float iconYOffset = 2.0f;

            List<RenderUtils.IconText> elements = new ArrayList<>();

            // The layout type is read from config here rather than passed in by render.
            HudConfig.HotbarType currentType = HudConfig.getHotbarType();
            // Needed for the shield part of the health number.
            LsoCompat.LsoHealthData lsoData = LsoCompat.getHealthData(localPlayer);

            if (HudConfig.isHealthBarEnabled(currentType)) {
                float effectiveMax = HudState.stableMaxHealth - HudState.healthPenalty;
                float currentShowHp = localPlayer.m_21223_() + localPlayer.m_6103_() + lsoData.shield();

                String hpText;
                if (localPlayer.m_6103_() > 0) {
                    hpText = ChatFormatting.GOLD.toString() + ChatFormatting.BOLD.toString() +
                            String.format("%.0f", currentShowHp) +
                            ChatFormatting.RESET.toString() +
                            ChatFormatting.WHITE.toString() +
                            "/" + String.format("%.0f", effectiveMax);
                } else {
                    hpText = String.format("%.0f/%.0f", currentShowHp, effectiveMax);
                }
                elements.add(new RenderUtils.IconText(HudTextures.HEALTH_ICON, 16, 16, hpText));
            }
            if (HudConfig.isStaminaBarEnabled(currentType)) {
                String stText = playerPatch != null ? String.format("%.0f/%.0f", playerPatch.getStamina(), playerPatch.getMaxStamina()) : "N/A";
                elements.add(new RenderUtils.IconText(HudTextures.STAMINA_ICON, 16, 16, stText));
            }
            if (HudConfig.isXpBarEnabled(currentType)) {
                elements.add(new RenderUtils.IconText(HudTextures.EXP_ICON, 16, 16, String.valueOf(localPlayer.f_36078_)));
            }

            boolean isFoodReplaced = (CompatManager.isTcrCoreOrDuelCraftLoaded || HudConfig.replaceFoodWithMana) && HudConfig.overrideSpellBarsEnabled;

            // With mana replacing food, the mana entry appears only while the food bar is enabled;
            // otherwise it appears whenever update shows mana.
            if (isFoodReplaced) {
                if (HudConfig.isFoodBarEnabled(currentType)) {
                    if (HudState.isShowingMana) {
                        ResourceLocation iconTex = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_ICON : HudTextures.MANA_ICON;
                        elements.add(new RenderUtils.IconText(iconTex, 16, 16, HudState.manaText));
                    }
                }
            } else if (HudState.isShowingMana) {
                ResourceLocation iconTex = HudState.isShowingBloodlust ? HudTextures.BLOODLUST_ICON : HudTextures.MANA_ICON;
                elements.add(new RenderUtils.IconText(iconTex, 16, 16, HudState.manaText));
            }

            if (!isFoodReplaced && HudConfig.isFoodBarEnabled(currentType)) {
                elements.add(new RenderUtils.IconText(HudTextures.FOOD_ICON, 16, 16, String.valueOf(localPlayer.m_36324_().m_38702_())));

                if (CompatManager.isLsoLoaded) {
                    String thText = String.valueOf(Math.round(HudState.thirst.get() * 20f));
                    elements.add(new RenderUtils.IconText(HudTextures.THIRST_ICON, 7, 9, thText));
                }
            }

            if (HudConfig.isArmorBarEnabled(currentType)) {
                boolean inWaterOrChoking = localPlayer.isEyeInFluidType(ForgeMod.WATER_TYPE.get()) || localPlayer.m_20146_() < localPlayer.m_6062_();
                if (inWaterOrChoking) {
                    elements.add(new RenderUtils.IconText(HudTextures.AIR_ICON, 16, 16, (int)(HudState.air.get() * 100f) + "%"));
                } else {
                    elements.add(new RenderUtils.IconText(HudTextures.ARMOR_ICON, 16, 16, String.valueOf(localPlayer.m_21230_())));
                }
            }

            int slotCount = elements.size();
            // The pose must be popped before the early return to keep the stack balanced.
            if (slotCount == 0) {
                guiGraphics.m_280168_().m_85849_();
                return;
            }

            float iconVisualHeight = 6.0f;
            float totalAllContentsWidth = 0;

            float[] contentWidths = new float[slotCount];
            float[] iconVisualWidths = new float[slotCount];

            for (int i = 0; i < slotCount; i++) {
                RenderUtils.IconText el = elements.get(i);
                boolean hasIcon = (el.icon != null);
                float iconVisW = 0;

                if (hasIcon) {
                    // Icons are scaled to 6 px tall keeping their aspect: 16 × 16 becomes 6 wide,
                    // 7 × 9 becomes about 4.67 wide.
                    float scale = iconVisualHeight / el.texHeight;
                    iconVisW = el.texWidth * scale;
                }

                iconVisualWidths[i] = iconVisW;

                float textWidth = font.m_92895_(el.text) * textScale;
                float gap = hasIcon ? 2.0f : 0.0f;

                float w = iconVisW + gap + textWidth;
                contentWidths[i] = w;

                totalAllContentsWidth += w;
            }

            // Spread the entries evenly across the bar
            float paddingX = 2.0f;
            float usableWidth = barWidth - (paddingX * 2.0f);
            float remainingSpace = usableWidth - totalAllContentsWidth;
            // The leftover space is split into slotCount + 1 equal gaps, one at each end; for two
            // entries of 30 and 40 in 164 px each gap is 94 / 3 ≈ 31.3.
            float spacing = remainingSpace / (slotCount + 1);

            float currentX = paddingX + spacing;

            for (int i = 0; i < slotCount; i++) {
                RenderUtils.IconText el = elements.get(i);
                boolean hasIcon = (el.icon != null);
                float textWidth = font.m_92895_(el.text) * textScale;
                float gap = hasIcon ? 2.0f : 0.0f;

                if (hasIcon) {
                    float scale = iconVisualHeight / el.texHeight;
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                    guiGraphics.m_280168_().m_85836_();
                    guiGraphics.m_280168_().m_252880_(currentX, iconYOffset, 0.0f);
                    guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

                    guiGraphics.m_280163_(el.icon, 0, 0, 0, 0, el.texWidth, el.texHeight, el.texWidth, el.texHeight);

                    guiGraphics.m_280168_().m_85849_();
                }

                float textRenderX = currentX + iconVisualWidths[i] + gap;

                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(textRenderX, textYOffset, 0.0f);
                guiGraphics.m_280168_().m_85841_(textScale, textScale, 1.0f);
                guiGraphics.m_280056_(font, el.text, 0, 0, 0xFFFFFFFF, false);
                guiGraphics.m_280168_().m_85849_();

                // Uses the widths measured in the first pass so positions match the spacing
                // computed from them.
                currentX += contentWidths[i] + spacing;
            }
            guiGraphics.m_280168_().m_85849_();
        }

        /**
         * Draws the selected-item name above the XP orb from the highlight timer and stack read
         * through the GuiMixin accessor. It returns when the timer has run out, the stack is
         * empty, f_92062_ is set or the player's m_5833_() is true.
         */
        public static void renderSelectedItemNameCustom(GuiGraphics guiGraphics, int xpBarScreenY, LocalPlayer localPlayer, float xpBarScale) {
            GuiMixin guiAccessor = (GuiMixin) minecraft.f_91065_;
            if (guiAccessor.getToolHighlightTimer() <= 0 || guiAccessor.getLastToolHighlight().m_41619_() || minecraft.f_91066_.f_92062_) return;
            if (localPlayer.m_5833_()) return;

            ItemStack lastToolHighlight = guiAccessor.getLastToolHighlight();
            // The name gets the style modifier from m_41791_() and italics when m_41788_() is
            // true, then passes through getHighlightTip.
            MutableComponent mutablecomponent = Component.m_237119_().m_7220_(lastToolHighlight.m_41786_()).m_130938_(lastToolHighlight.m_41791_().getStyleModifier());
            if (lastToolHighlight.m_41788_()) mutablecomponent.m_130940_(ChatFormatting.ITALIC);

            Component highlightTip = lastToolHighlight.getHighlightTip(mutablecomponent);
            // An item may supply its own font for this context; the default font is used when it
            // gives null.
            Font font = IClientItemExtensions.of(lastToolHighlight).getFont(lastToolHighlight, IClientItemExtensions.FontContext.SELECTED_ITEM_NAME);
            if (font == null) font = minecraft.f_91062_;

            int textWidth = font.m_92852_(highlightTip);
            HudConfig.ItemOffsetConfig itemNameOffsets = HudConfig.getSelectedItemNameOffsets();

            // Centered on the window's scaled width from m_85445_, not on the XP orb.
            int renderItemNameX = (minecraft.m_91268_().m_85445_() - textWidth) / 2 + itemNameOffsets.x;
            // Places the text 9 px plus 5 scaled px above the orb: for a y of 200 at scale 1.5
            // that is 200 − 7 − 9 = 184.
            int renderItemNameY = xpBarScreenY - (int)(5 * xpBarScale) - 9 + itemNameOffsets.y;

            // Fades over the last ten timer ticks: a timer of 5 gives 128 and 10 or more gives
            // 255.
            int alpha = Math.min(255, (int)(guiAccessor.getToolHighlightTimer() * 256.0f / 10.0f));

            if (alpha > 0) {
                // Background rectangle 2 px around the text, colored from m_92143_(0); the text
                // color is white with the alpha in the top byte.
                guiGraphics.m_280509_(renderItemNameX - 2, renderItemNameY - 2, renderItemNameX + textWidth + 2, renderItemNameY + 9 + 2, minecraft.f_91066_.m_92143_(0));
                guiGraphics.m_280430_(font, highlightTip, renderItemNameX, renderItemNameY, 16777215 + (alpha << 24));
            }
        }
    }

    public static class RenderUtils {

        /**
         * An icon with the size of its texture, so it can be scaled to a fixed height keeping its
         * aspect, plus its text.
         */
        public static class IconText {
            @Nullable
            public final ResourceLocation icon;
            public final int texWidth;
            public final int texHeight;
            public final String text;

            public IconText(@Nullable ResourceLocation icon, int texWidth, int texHeight, String text) {
                this.icon = icon;
                this.texWidth = texWidth;
                this.texHeight = texHeight;
                this.text = text;
            }
        }

        /**
         * Wraps one 16 × 16 icon and its text into the list form.
         */
        public static void renderCenteredIconAndText(GuiGraphics guiGraphics, ResourceLocation icon, String text, int barX, int barY, int barWidth, int barHeight) {
            List<IconText> elements = new ArrayList<>();
            elements.add(new IconText(icon, 16, 16, text));

            renderCenteredIconAndText(guiGraphics, elements, barX, barY, barWidth, barHeight);
        }

        /**
         * Each entry is its icon scaled to 6 px tall, a 2 px gap and text at 0.75 scale; entries
         * are 4 px apart and the whole row is centered in the bar. For one 16 × 16 icon with 20 px
         * of text the entry is 6 + 2 + 15 = 23 wide and starts 38.5 px into a 100 px bar. Unlike
         * the status strip, icons here are drawn without a null check.
         */
        public static void renderCenteredIconAndText(GuiGraphics guiGraphics, List<IconText> elements, int barX, int barY, int barWidth, int barHeight) {
            if (elements.isEmpty()) return;

            Font font = minecraft.f_91062_;
            float textScale = 0.75f;

            float iconVisualHeight = 6.0f;
            float gap = 2.0f;
            float elementGap = 4.0f;

            float totalWidth = 0;
            float[] elementWidths = new float[elements.size()];
            float[] iconVisualWidths = new float[elements.size()];

            for (int i = 0; i < elements.size(); i++) {
                IconText el = elements.get(i);
                float scale = iconVisualHeight / el.texHeight;
                float iconVisW = el.texWidth * scale;
                iconVisualWidths[i] = iconVisW;

                float textW = font.m_92895_(el.text) * textScale;
                elementWidths[i] = iconVisW + gap + textW;

                totalWidth += elementWidths[i];
            }
            totalWidth += elementGap * (elements.size() - 1);

            float startX = barX + (barWidth - totalWidth) / 2.0f;
            // A row wider than the bar starts 2 px in from its left edge rather than spilling to
            // the left.
            startX = Math.max(startX, barX + 2.0f);

            float iconY = barY + (barHeight - iconVisualHeight) / 2.0f;
            // For a 12 px bar, icons sit 3 px down and text 3.125 px down.
            float textY = barY + (barHeight - 9.0f * textScale) / 2.0f + 0.5f;

            float currentX = startX;

            for (int i = 0; i < elements.size(); i++) {
                IconText el = elements.get(i);
                float scale = iconVisualHeight / el.texHeight;

                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(currentX, iconY, 10.0f);
                guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                RenderSystem.enableBlend();
                guiGraphics.m_280163_(el.icon, 0, 0, 0, 0, el.texWidth, el.texHeight, el.texWidth, el.texHeight);
                guiGraphics.m_280168_().m_85849_();

                float textRenderX = currentX + iconVisualWidths[i] + gap;

                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(textRenderX, textY, 10.0f);
                guiGraphics.m_280168_().m_85841_(textScale, textScale, 1.0f);
                guiGraphics.m_280056_(font, el.text, 0, 0, 0xFFFFFFFF, true);
                guiGraphics.m_280168_().m_85849_();

                currentX += elementWidths[i] + elementGap;
            }

            // Leaves blending on with the default function and a white color for whatever is drawn
            // next.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        /**
         * Empty stacks draw nothing.
         */
        public static void renderItemWithScale(GuiGraphics guiGraphics, ItemStack stack, int x, int y, float itemScale) {
            if (stack.m_41619_()) return;
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 0);
            // Keep the scaled item centered within its 16x16 slot
            guiGraphics.m_280168_().m_252880_(8 * (1.0f - itemScale), 8 * (1.0f - itemScale), 0);
            // With the shift above, scale 0.8 moves the item 1.6 px right and down and scale 1.12
            // moves it 0.96 px left and up, so it grows around the slot center.
            guiGraphics.m_280168_().m_85841_(itemScale, itemScale, 1.0f);
            guiGraphics.m_280480_(stack, 0, 0);
            guiGraphics.m_280370_(minecraft.f_91062_, stack, 0, 0);
            guiGraphics.m_280168_().m_85849_();
        }

        /**
         * Fill width is the clamped fraction of the bar width. A fraction above 0 always shows at
         * least 1 px, and a fraction below 1 leaves at least 1 px empty even if float rounding
         * reaches the full width. The background is drawn before the empty check, so an empty bar
         * still shows it.
         */
        public static void renderBar(GuiGraphics guiGraphics, @Nullable ResourceLocation bgTexture, ResourceLocation fgTexture, int x, int y, int barTotalWidth, int height, float percentage, int fgLeftCapWidth, int fgRightCapWidth, boolean fillRightToLeft, float colorR, float colorG, float colorB, float alpha) {
            percentage = Math.max(0.0f, Math.min(1.0f, percentage));
            int currentFillWidth = (int) (barTotalWidth * percentage);
            if (percentage > 0.0f && currentFillWidth == 0) currentFillWidth = 1;
            else if (percentage < 1.0f && currentFillWidth == barTotalWidth) currentFillWidth = Math.max(0, barTotalWidth - 1);

            if (bgTexture != null) {
                // White first, so the background is not tinted by a color left by an earlier draw.
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                guiGraphics.m_280163_(bgTexture, x, y, 0, 0, barTotalWidth, height, barTotalWidth, height);
            }
            if (currentFillWidth <= 0) return;

            // Split the fill into left cap, stretched body and right cap
            int drawLeftCap = 0;
            int drawBody = 0;
            int drawRightCap = 0;

            int totalCapsWidth = fgLeftCapWidth + fgRightCapWidth;

            // Example: a 100 px bar at 0.5 with caps 9 and 18 gives a fill of 50: left cap 9, body
            // 23, right cap 18.
            if (currentFillWidth >= totalCapsWidth) {
                drawLeftCap = fgLeftCapWidth;
                drawRightCap = fgRightCapWidth;
                drawBody = currentFillWidth - totalCapsWidth;
            } else {
                // A fill narrower than both caps is shared between them by their widths; 10 px
                // with caps 9 and 18 gives right cap 6 and left cap 4 when filling left to right,
                // and left cap 3 and right cap 7 when filling right to left.
                if (totalCapsWidth > 0) {
                    if (!fillRightToLeft) {
                        drawRightCap = (currentFillWidth * fgRightCapWidth) / totalCapsWidth;
                        drawLeftCap = currentFillWidth - drawRightCap;
                    } else {
                        drawLeftCap = (currentFillWidth * fgLeftCapWidth) / totalCapsWidth;
                        drawRightCap = currentFillWidth - drawLeftCap;
                    }
                }
            }

            // Right-to-left bars start at the far end minus the fill. The body's texture column
            // keeps the outer cap in place: left to right the body starts right after the left
            // cap, and right to left it ends right before the right cap; for 100 px, a 9 px right
            // cap and a 23 px body that is u 68.
            int currentX = fillRightToLeft ? (x + barTotalWidth - currentFillWidth) : x;
            int bodyU = fillRightToLeft ? (barTotalWidth - fgRightCapWidth - drawBody) : fgLeftCapWidth;

            // Color and alpha are set only when they differ from plain white and opaque, and reset
            // afterward.
            boolean isColored = colorR != 1.0f || colorG != 1.0f || colorB != 1.0f || alpha != 1.0f;
            if (isColored) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShaderColor(colorR, colorG, colorB, alpha);
            }

            if (drawLeftCap > 0) {
                // The left cap always samples from texture column 0.
                guiGraphics.m_280163_(fgTexture, currentX, y, 0, 0, drawLeftCap, height, barTotalWidth, height);
                currentX += drawLeftCap;
            }

            if (drawBody > 0) {
                guiGraphics.m_280163_(fgTexture, currentX, y, bodyU, 0, drawBody, height, barTotalWidth, height);
                currentX += drawBody;
            }

            // The right cap always samples the last drawRightCap columns of the texture.
            if (drawRightCap > 0) guiGraphics.m_280163_(fgTexture, currentX, y, barTotalWidth - drawRightCap, 0, drawRightCap, height, barTotalWidth, height);

            if (isColored) RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
    }
}
