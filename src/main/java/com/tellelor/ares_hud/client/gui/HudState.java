/*
 * Static, per-frame HUD state that turns player readings and compat-mod data into smoothed 0..1
 * fractions, flags and timestamps for the renderers to read. Each frame, update first calls
 * initOnce once so values start at their real levels instead of sliding in from zero. It then
 * reads LSO health and thirst data a single time and runs the helpers in a fixed order.
 * updateBaseStats sets stableMaxHealth and healthPenalty before updateAppleSkin divides by them,
 * and updateMana sets isShowingMana before updateSlotState reads it. reset clears the state so
 * that the next update initializes again.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.ManaSource;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.compat.AppleSkinCompat;
import com.tellelor.ares_hud.compat.AresCompat;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.ArsNSpellsCompat;
import com.tellelor.ares_hud.compat.ArsNouveauCompat;
import com.tellelor.ares_hud.compat.CotSCompat;
import com.tellelor.ares_hud.compat.GoetyCompat;
import com.tellelor.ares_hud.compat.IronsSpellbooksCompat;
import com.tellelor.ares_hud.compat.LsoCompat;
import com.tellelor.ares_hud.compat.ManaUnificationCompat;
import com.tellelor.ares_hud.compat.SanctifiedLegacyCompat;
import com.tellelor.ares_hud.compat.StaminaCompat;
import com.tellelor.ares_hud.compat.ThirstCompat;
import com.tellelor.ares_hud.compat.VampirismCompat;

import java.util.EnumMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

/**
 * HUD State - Animation state manager
 *
 * Manages all animated values using exponential smoothing.
 * Pure state logic with no rendering code.
 */
public class HudState {

    /**
     * Cached client instance, used to play the UI sound when ascension reaches full.
     */
    private static final Minecraft minecraft = Minecraft.getInstance();

    // Health and defense (displayed as % of stable_max_health)
    public static final AnimFloat health = new AnimFloat(0);
    /**
     * Per-source stamina bars are private and reached only through getStamina, which maps each
     * StaminaSource to one of these.
     */
    private static final AnimFloat epicFightStamina = new AnimFloat(0);
    private static final AnimFloat parcoolStamina = new AnimFloat(0);
    private static final AnimFloat peakStamina = new AnimFloat(0);
    private static final AnimFloat feathersStamina = new AnimFloat(0);
    private static final AnimFloat paragliderStamina = new AnimFloat(0);
    /**
     * Last Goety reading, kept so the next frame can tell whether arca and maximum changed before
     * choosing to animate or snap goetySoulRatio.
     */
    public static GoetyCompat.SoulData goetySouls = GoetyCompat.EMPTY;
    public static final AnimFloat goetySoulRatio = new AnimFloat(0);
    public static final AnimFloat food = new AnimFloat(0);
    /**
     * Written by getEffectiveFoodPercentage on every base-stat pass; when true, the food bar holds
     * the blood fraction instead of hunger.
     */
    public static boolean isShowingVampirismBlood = false;
    public static int vampirismBloodLevel = 0;
    public static int vampirismBloodMaxLevel = 0;
    public static int previousVampirismBloodLevel = 0;
    public static final AnimFloat armor = new AnimFloat(0);
    public static final AnimFloat air = new AnimFloat(0);
    public static final AnimFloat absorption = new AnimFloat(0);
    public static final AnimFloat vehicleHealth = new AnimFloat(0);
    public static final AnimFloat jumpPower = new AnimFloat(0);
    /**
     * Exhaustion is kept as a fraction of 4 and saturation as a fraction of 20; both change only
     * while AppleSkin is loaded.
     */
    public static final AnimFloat exhaustion = new AnimFloat(0);
    public static final AnimFloat saturation = new AnimFloat(0);
    public static final AnimFloat shield = new AnimFloat(0);

    // Max-health penalty and stable max health (from LSO health data)
    public static float healthPenalty = 0.0f;
    /**
     * Divisor for health, absorption and shield; set from LSO data with a floor of 1, and back to
     * 20 on reset.
     */
    public static float stableMaxHealth = 20.0f;

    // LS Thirst compatibility
    public static final AnimFloat thirst = new AnimFloat(0);
    /**
     * Thirst saturation is a fraction of 20 and thirst exhaustion a fraction of 4, matching the
     * hydration scale of 20.
     */
    public static final AnimFloat thirstSaturation = new AnimFloat(0);
    public static final AnimFloat thirstExhaustion = new AnimFloat(0);
    public static boolean hasThirstEffect = false;
    public static boolean hasHeatThirstEffect = false;
    public static boolean isLsoFlashing = false;
    /**
     * Projected hydration and saturation fractions while a drink is held; with no drink they
     * mirror the current animated thirst values.
     */
    public static float potentialThirst = 0f;
    public static float potentialThirstSaturation = 0f;
    public static boolean potentialThirstEffect = false;
    /**
     * False until initOnce has run; reset clears it so the next update snaps every value again.
     */
    public static boolean initialized = false;

    // AppleSkin potential restoration
    public static float potentialHealth = 0f;
    /**
     * Projected food fraction from the held item, capped at a full bar of 20.
     */
    public static float potentialFood = 0f;
    public static boolean isAppleSkinFlashing = false;

    // Mana (Ars Nouveau / Ars 'n Spells)
    public static final AnimFloat mana = new AnimFloat(0);
    /**
     * One animated value, visibility flag and text per mana source, all prefilled by the static
     * block below, so lookups by any enum constant find an entry.
     */
    private static final EnumMap<ManaSource, AnimFloat> manaBySource = new EnumMap<>(ManaSource.class);
    private static final EnumMap<ManaSource, Boolean> showingManaBySource = new EnumMap<>(ManaSource.class);
    private static final EnumMap<ManaSource, String> manaTextBySource = new EnumMap<>(ManaSource.class);
    /**
     * Combined flag for the generic mana bar: true if the selected source or any per-source bar is
     * showing.
     */
    public static boolean isShowingMana = false;
    public static boolean isCasting = false;
    public static String manaText = "0/0";

    static {
        // Fills every source before the first update, so getManaValueForBar and the text lookups
        // never see an empty map.
        for (ManaSource source : ManaSource.values()) {
            manaBySource.put(source, new AnimFloat(0));
            showingManaBySource.put(source, false);
            manaTextBySource.put(source, "0/0");
        }
    }

    // Blood skill
    public static boolean isShowingBloodlust = false;

    // Health damage flash animation
    public static long healthDamageFlashTime = 0;
    /**
     * -1 means no earlier reading yet, so the first frame cannot register a drop.
     */
    public static float lastTickPlayerHealth = -1f;
    public static float lastTickAbsorptionAmount = -1f;



    // Level Up Animation
    public static final AnimFloat animExperience = new AnimFloat(0);
    /**
     * -1 means no level recorded yet, so the first reading is stored without flashing.
     */
    public static int lastExperienceLevel = -1;
    public static long levelUpFlashTime = 0;
    public static boolean isAscensionFull = false;
    public static long ascensionFullStartTime = 0;

    // Ares Ascension
    public static final AnimFloat ascension = new AnimFloat(0) {
        // Uses its own wall-clock timing through the inherited lastUpdateTime and value, ignoring
        // partialTicks, and its rate depends on how far the target is.
        @Override
        public void update(float target, float partialTicks) {
            long currentTime = System.currentTimeMillis();
            // Seconds since the last call, capped at 0.1 so a stall cannot cause a jump; two calls
            // in the same millisecond give 0 and leave the value as it is.
            float dt = (currentTime - lastUpdateTime) / 1000.0f;
            lastUpdateTime = currentTime;
            if (dt > 0.1f) dt = 0.1f;
            if (dt <= 0) return;

            float diff = target - value;
            // Snaps when within 0.001 so the value settles exactly instead of approaching forever.
            if (Math.abs(diff) < 0.001f) {
                value = target;
                return;
            }

            // Adaptive speed: faster for large changes, smooth for small ones
            float rate = (target > value) ? 2.0f + (diff * 30.0f) : 12.0f + (Math.abs(diff) * 25.0f);
            rate *= Math.max(0.1f, (target > value ? 1.0f : 0.75f));
            // Frame-rate independent easing: with rate 20 and dt 0.016, exp(-0.32) is about 0.726,
            // so the value covers about 27% of the gap this frame.
            float lerpFactor = 1.0f - (float)Math.exp(-rate * dt);
            value += diff * lerpFactor;
            
            // Constraints
            value = Math.max(0.0f, Math.min(1.0f, value));
        }
    };
    /**
     * -1 until the first reading, so updateAscension skips gain checks on that frame.
     */
    public static float lastTickAscension = -1f;
    public static long ascensionFlashTime = 0;

    // Selection Box Animation
    public static float selectionX = -1;
    public static float selectionY = -1;
    private static boolean selectionPlaced = false;
    /**
     * Set at class load; the first updateSelectionBox call snaps, so the large gap here never
     * drives a slide.
     */
    private static long lastSelectionTime = System.currentTimeMillis();
    public static int lastSelectedSlot = -1;
    /**
     * Time of the last real slot change; checkSelectionChange leaves it at 0 for the initial slot.
     */
    public static long lastSelectionChangeTime = 0;

    // Air bar (shows when underwater)
    public static boolean showAirBar = false;

    /**
     * Records when the selected hotbar slot changes.
     */
    public static void checkSelectionChange(int currentSlot) {
        // The first call after a reset only records the slot, so the initial selection does not
        // count as a change.
        if (lastSelectedSlot == -1) {
            lastSelectedSlot = currentSlot;
        } else if (currentSlot != lastSelectedSlot) {
            lastSelectedSlot = currentSlot;
            lastSelectionChangeTime = System.currentTimeMillis();
        }
    }

    /**
     * Eases the highlight toward the target slot with exponential smoothing, with dt capped at 0.1
     * seconds.
     */
    public static void updateSelectionBox(float targetX, float targetY) {
        long currentTime = System.currentTimeMillis();
        float dt = (currentTime - lastSelectionTime) / 1000.0f;
        lastSelectionTime = currentTime;
        if (dt > 0.1f) dt = 0.1f;

        // Until a position is placed, the first call snaps to the target instead of sliding in.
        if (!selectionPlaced) {
            selectionX = targetX;
            selectionY = targetY;
            selectionPlaced = true;
            return;
        }

        float speed = 25.0f; // Tune this for desired "weight"
        // At speed 25 and dt 0.016, 1 - exp(-0.4) is about 0.33, so the box moves a third of the
        // way per frame; at the 0.1 cap the share is about 0.92.
        float lerpFactor = 1.0f - (float)Math.exp(-speed * dt);
        selectionX += (targetX - selectionX) * lerpFactor;
        selectionY += (targetY - selectionY) * lerpFactor;
    }

    /**
     * Update all animation targets from player state.
     */
    public static void update(LocalPlayer player, float partialTicks) {
        // Must come before the helpers so that their first smoothing step starts from real values
        // rather than from zero.
        if (!initialized) initOnce(player);

        // Fetch data once to maintain consistency across the frame
        var lsoData = LsoCompat.getHealthData(player);
        var thirstData = ThirstCompat.getThirstData(player);

        // Update base stats (health, armor, etc.)
        updateBaseStats(player, lsoData, partialTicks);

        // Update advancement (Ares Ascension)
        updateAscension(partialTicks);

        // Update thirst
        updateThirst(player, thirstData, partialTicks);

        // Update air supply
        updateAir(player, partialTicks);

        // Update vehicle & jump state
        updateVehicleAndJump(player, partialTicks);

        // Check for damage flash
        updateDamageFlash(player);

        // Calculate potential restoration from held food (AppleSkin)
        updateAppleSkin(player, partialTicks);

        // The hotbar type is read once here; updateThirst and updateMana each read it again
        // themselves.
        HotbarType currentType = HudConfig.getHotbarType();
        boolean manaHasDedicatedSlot = HudConfig.isBarAssigned(currentType, BarType.MANA);
        boolean forceShowMana = HudConfig.shouldForceShowMana(currentType);

        // Update mana (Ars & Irons)
        updateMana(player, partialTicks, forceShowMana);

        // Slot swapping runs only when mana has no bar of its own. Air may take the armor slot
        // only when the center HUD is neither separate nor has an extra row. Mana may take the
        // armor slot only when the food bar is enabled.
        if (!manaHasDedicatedSlot) {
            // Handle slot decisions (Food vs Mana, Armor vs Air, etc)
            updateSlotState(
                    currentType,
                    !HudConfig.isCenterHudSeparate(currentType) && !HudConfig.hasAdditionalCenterHudRow(currentType),
                    HudConfig.isFoodBarEnabled(currentType)
            );
        }
    }

    /**
     * Health, absorption and shield are divided by the stable maximum: with stableMax 20, health
     * 15 gives 0.75 and absorption 4 gives 0.2.
     */
    private static void updateBaseStats(LocalPlayer player, LsoCompat.LsoHealthData lsoData, float partialTicks) {
        // The floor of 1 keeps a zero or negative LSO maximum from causing division by zero or
        // flipping the sign.
        float stableMax = Math.max(1f, lsoData.stableMax());

        healthPenalty = lsoData.penalty();
        stableMaxHealth = stableMax;

        shield.update(lsoData.shield() / stableMax, partialTicks);
        health.update(player.getHealth() / stableMax, partialTicks);
        absorption.update(player.getAbsorptionAmount() / stableMax, partialTicks);

        food.update(getEffectiveFoodPercentage(player), partialTicks);
        // Armor is measured against 20 points, so 10 armor gives 0.5.
        armor.update(player.getArmorValue() / 20f, partialTicks);

        // Every stamina source is updated each frame, whether or not its bar is drawn.
        for (StaminaSource source : StaminaSource.values()) {
            getStamina(source).update(StaminaCompat.getStaminaData(player, source).percentage(), partialTicks);
        }

        GoetyCompat.SoulData nextGoetySouls = GoetyCompat.read(player);
        // Same arca and maximum: the ratio animates. Otherwise it snaps, so a new arca or maximum
        // shows at once instead of sliding from the old ratio.
        if (nextGoetySouls.arca() == goetySouls.arca() && nextGoetySouls.maximum() == goetySouls.maximum()) {
            goetySoulRatio.update(nextGoetySouls.ratio(), partialTicks);
        } else {
            goetySoulRatio.set(nextGoetySouls.ratio());
        }
        goetySouls = nextGoetySouls;

        animExperience.update(player.experienceProgress, partialTicks);
        // Flashes only when the level goes up; a drop in level just records the new level.
        if (lastExperienceLevel == -1) {
            lastExperienceLevel = player.experienceLevel;
        } else if (player.experienceLevel > lastExperienceLevel) {
            levelUpFlashTime = System.currentTimeMillis();
        }
        lastExperienceLevel = player.experienceLevel;
    }

    private static void updateAscension(float partialTicks) {
        float rawAscension = 0.0f;
        if (AresHudCompatManager.isAresLoaded) {
            rawAscension = AresCompat.getAscensionPercentage();

            // Play sound when reaching 100%
            boolean currentlyFull = rawAscension >= 1.0f;
            if (currentlyFull && !isAscensionFull) {
                isAscensionFull = true;
                ascensionFullStartTime = System.currentTimeMillis();
                minecraft.getSoundManager().play(
                        SimpleSoundInstance.forUI(SoundEvents.RESPAWN_ANCHOR_DEPLETE, 1.0F)
                );
            } else if (!currentlyFull && isAscensionFull) {
                isAscensionFull = false;
            }
        }

        // Works from raw readings, not the smoothed value; when Ares is absent the reading stays 0
        // and no gain occurs.
        float gain = rawAscension - lastTickAscension;
        if (lastTickAscension != -1.0f && gain > 0.001f) {
            long timeSinceLastFlash = System.currentTimeMillis() - ascensionFlashTime;
            // Small gains restart the flash at most once every 250 ms, but a jump above 0.02
            // restarts it at once: gains of 0.01 every 100 ms flash about every third tick, while
            // a gain of 0.05 flashes right away.
            if (timeSinceLastFlash > 250L || gain > 0.02f) {
                ascensionFlashTime = System.currentTimeMillis();
            }
        }
        lastTickAscension = rawAscension;
        ascension.update(rawAscension, partialTicks);
    }

    /**
     * Hydration and saturation are fractions of 20 and exhaustion a fraction of 4, the same scales
     * initOnce uses.
     */
    private static void updateThirst(LocalPlayer player, ThirstCompat.ThirstData thirstData, float partialTicks) {
        thirst.update(thirstData.hydration() / 20f, partialTicks);
        thirstSaturation.update(thirstData.saturation() / 20f, partialTicks);
        thirstExhaustion.update(thirstData.exhaustion() / 4f, partialTicks);
        hasThirstEffect = thirstData.hasThirst();
        hasHeatThirstEffect = thirstData.hasHeatThirst();

        var currentType = HudConfig.getHotbarType();
        // LSO items in hand preview
        if (ThirstCompat.shouldHideNativeOverlay(currentType)) {
            ItemStack heldItem = player.getMainHandItem();
            ThirstCompat.DrinkPreview preview = ThirstCompat.getDrinkPreview(player, heldItem);
            if (preview == null) {
                heldItem = player.getOffhandItem();
                preview = ThirstCompat.getDrinkPreview(player, heldItem);
            }

            if (preview != null) {
                isLsoFlashing = true;
                // Hydration 14 plus a drink worth 8 gives 22, capped at 20, so the preview is 1.0.
                potentialThirst = Math.min(20f, thirstData.hydration() + preview.hydration()) / 20f;
                potentialThirstSaturation = Math.min(20f, thirstData.saturation() + preview.saturation()) / 20f;
                potentialThirstEffect = preview.hasThirst();
            } else {
                isLsoFlashing = false;
                // With no drink, the potentials match the bars on screen, so no extra preview
                // shows.
                potentialThirst = thirst.get();
                potentialThirstSaturation = thirstSaturation.get();
                potentialThirstEffect = false;
            }
        } else {
            // Only the flag is cleared here; the potential values keep whatever they last held.
            isLsoFlashing = false;
        }
    }

    private static void updateAir(LocalPlayer player, float partialTicks) {
        int currentAir = player.getAirSupply();
        int maxAir = player.getMaxAirSupply();
        // The bar shows while the eyes are in water or while air is still refilling; otherwise it
        // eases to full. For example, 150 of 300 air gives 0.5.
        showAirBar = player.isEyeInFluid(FluidTags.WATER) || currentAir < maxAir;
        float targetAir = showAirBar ? (float) currentAir / maxAir : 1f;
        air.update(targetAir, partialTicks);
    }

    private static void updateVehicleAndJump(LocalPlayer player, float partialTicks) {
        // Updated only when riding a living entity; otherwise the last vehicle value stays as it
        // is.
        if (player.getVehicle() instanceof LivingEntity livingVehicle) {
            vehicleHealth.update(livingVehicle.getHealth() / livingVehicle.getMaxHealth(), partialTicks);
        }
        jumpPower.update(player.getJumpRidingScale(), partialTicks);
    }

    /**
     * Compares raw health and absorption with the previous frame, so any drop in either flashes
     * and healing never does; the -1 sentinels skip the first frame.
     */
    private static void updateDamageFlash(LocalPlayer player) {
        float currentRawHealth = player.getHealth();
        float currentAbsorption = player.getAbsorptionAmount();

        if ((lastTickPlayerHealth != -1f && currentRawHealth < lastTickPlayerHealth) ||
                (lastTickAbsorptionAmount != -1f && currentAbsorption < lastTickAbsorptionAmount)) {

            healthDamageFlashTime = System.currentTimeMillis();
        }

        lastTickPlayerHealth = currentRawHealth;
        lastTickAbsorptionAmount = currentAbsorption;
    }

    private static void updateAppleSkin(LocalPlayer player, float partialTicks) {
        // Without AppleSkin, exhaustion, saturation and the food preview fields are not touched at
        // all.
        if (!AresHudCompatManager.isAppleSkinLoaded) return;

        // Update Exhaustion/Saturation Animations always when AppleSkin is present
        FoodData foodData = player.getFoodData();
        exhaustion.update(foodData.getExhaustionLevel() / 4f, partialTicks);
        saturation.update(foodData.getSaturationLevel() / 20f, partialTicks);

        ItemStack heldItem = player.getMainHandItem();
        // Main hand first, offhand only if the main hand is not consumable; the check below then
        // confirms whichever item was chosen.
        if (!AppleSkinCompat.canConsume(heldItem, player)) {
            heldItem = player.getOffhandItem();
        }

        if (!heldItem.isEmpty() && AppleSkinCompat.canConsume(heldItem, player)) {
            AppleSkinCompat.FoodValues foodValues = AppleSkinCompat.getFoodValues(player, heldItem);
            float healthRestored = AppleSkinCompat.getEstimatedHealthRestored(player, heldItem, foodValues);

            // The projection is capped at the penalized maximum but divided by the stable one:
            // stable 20, penalty 4, health 14 and 6 restored gives 20, capped at 16, so 0.8.
            float effectiveMaxHealth = stableMaxHealth - healthPenalty;
            float projectedHealth = player.getHealth() + healthRestored;

            potentialHealth = Math.min(projectedHealth, effectiveMaxHealth) / stableMaxHealth;
            // Food level 16 plus 6 hunger gives 22, capped at 20, so 1.0.
            potentialFood = Math.min(foodData.getFoodLevel() + foodValues.hunger, 20) / 20f;
            isAppleSkinFlashing = true;
        } else {
            isAppleSkinFlashing = false;
            // With nothing edible held, the potentials match the current animated bars.
            potentialHealth = health.get();
            potentialFood = food.get();
        }
    }

    /**
     * Order matters: the casting state is read first, bloodlust is cleared, the disabled check
     * returns early, then Covenant blood lust. Only after those do the per-source bars and the
     * combined bar get filled.
     */
    private static void updateMana(LocalPlayer player, float partialTicks, boolean forceShowMana) {
        boolean playerCasting = false;
        if (AresHudCompatManager.isIronsSpellBooksLoaded) {
            playerCasting = IronsSpellbooksCompat.isCasting();
        }

        isShowingBloodlust = false;

        // Skip entirely if spell bars are disabled
        if (!HudConfig.overrideSpellBarsEnabled) {
            // When spell bars are disabled, every per-source bar eases to zero and is hidden, and
            // the combined bar eases to zero too.
            resetSourceMana(partialTicks);
            isShowingMana = false;
            isCasting = false;
            mana.update(0, partialTicks);
            return;
        }

        // Covenant of the Seven blood lust takes the mana bar first; the renderers then draw it
        // with the blood-lust textures.
        if (AresHudCompatManager.isCotSLoaded && CotSCompat.shouldShowLPBar(player)) {
            AresHudCompatManager.ISSManaDataResult blData = CotSCompat.getBloodlustData();
            isShowingBloodlust = true;
            isShowingMana = true;
            isCasting = playerCasting;
            // A zero maximum gives 0 rather than dividing by zero.
            mana.update(blData.maxMana() > 0 ? (float) blData.mana() / blData.maxMana() : 0, partialTicks);
            manaText = String.format("%d/%d", blData.mana(), blData.maxMana());
            // Returning here skips the per-source loop, so those bars keep their previous values
            // and visibility this frame.
            return;
        }

        // Normal spell bars logic
        var currentType = HudConfig.getHotbarType();
        ManaSource selectedSource = HudConfig.getManaSource(currentType);
        boolean anySourceShowing = false;

        for (ManaSource source : ManaSource.values()) {
            AresHudCompatManager.ManaDataResult manaData = getManaData(player, source);
            float manaPercent = manaData.maxMana() > 0
                    ? (float) manaData.mana() / manaData.maxMana()
                    : 0f;

            boolean sourceWantsToShow;
            // When Ars 'n Spells is loaded it decides visibility for every source. Otherwise Ars
            // Nouveau asks its own compat, and any other source uses the Iron's Spellbooks check.
            if (AresHudCompatManager.isArsNSpellsLoaded) {
                sourceWantsToShow = ArsNSpellsCompat.shouldShowManaBar(player, source);
            } else if (source == ManaSource.ARS_NOUVEAU) {
                sourceWantsToShow = AresHudCompatManager.isArsNouveauLoaded && ArsNouveauCompat.shouldShowManaBar(player);
            } else {
                sourceWantsToShow = AresHudCompatManager.isIronsSpellBooksLoaded && IronsSpellbooksCompat.shouldShowManaBar(player);
            }

            boolean focusDisplay = source == ManaSource.IRONS_SPELLBOOKS && HudConfig.focusDisplayManaIss;
            boolean sourceAssigned = HudConfig.isBarAssigned(currentType, BarType.fromManaSource(source));
            // A source needs a positive maximum. An assigned bar then always shows, while an
            // unassigned one shows only if it is the selected source and some trigger fires. For
            // example, an unselected, unassigned source never shows even while casting.
            boolean shouldShow = manaData.maxMana() > 0 && (sourceAssigned || (selectedSource == source && (forceShowMana || playerCasting || sourceWantsToShow || focusDisplay)));

            updateManaSource(source, manaPercent, String.format("%d/%d", manaData.mana(), manaData.maxMana()), shouldShow, partialTicks);
            anySourceShowing |= shouldShow;
        }

        // The combined bar falls back in order: the selected source, then Sanctified takeover,
        // then Mana Unification, and finally hidden.
        if (selectedSource != null) {
            AresHudCompatManager.ManaDataResult manaData = getManaData(player, selectedSource);
            float manaPercent = manaData.maxMana() > 0
                    ? (float) manaData.mana() / manaData.maxMana()
                    : 0f;

            boolean sourceShowing = isShowingMana(selectedSource);
            isShowingMana = sourceShowing || anySourceShowing;
            // Casting counts only when the selected source is Iron's Spellbooks and that source's
            // own bar is showing.
            isCasting = sourceShowing && selectedSource == ManaSource.IRONS_SPELLBOOKS && playerCasting;
            mana.update(manaPercent, partialTicks);
            manaText = String.format("%d/%d", manaData.mana(), manaData.maxMana());
        } else if (HudConfig.isSanctifiedManaTakeoverActive()) {
            SanctifiedLegacyCompat.SanctifiedManaData slData = SanctifiedLegacyCompat.getManaData(player);
            isShowingMana = slData.maximum() > 0 && (forceShowMana || playerCasting || slData.shouldShow());
            isCasting = isShowingMana && playerCasting;
            mana.update(slData.maximum() > 0 ? (float) slData.current() / slData.maximum() : 0, partialTicks);
            manaText = slData.text();
        } else if (AresHudCompatManager.isManaUnificationLoaded) {
            AresHudCompatManager.ManaUnificationManaDataResult muData = ManaUnificationCompat.getManaData(player);
            isShowingMana = muData.maxMana() > 0 && (forceShowMana || playerCasting || HudConfig.focusDisplayManaMu || ManaUnificationCompat.shouldShowManaBar(player));
            isCasting = isShowingMana && playerCasting;
            mana.update(muData.percentage(), partialTicks);
            manaText = String.format("%d/%d", muData.mana(), muData.maxMana());
        } else {
            isShowingMana = false;
            isCasting = false;
            mana.update(0, partialTicks);
        }
    }

    private static AresHudCompatManager.ManaDataResult getManaData(LocalPlayer player, ManaSource source) {
        // An unavailable source returns zero maximum, which makes shouldShow false in updateMana.
        if (!HudConfig.isManaSourceAvailable(source)) {
            return new AresHudCompatManager.ManaDataResult(0, 0, 0f);
        }
        return ArsNSpellsCompat.getManaData(player, source);
    }

    private static void updateManaSource(ManaSource source, float percentage, String text, boolean showing, float partialTicks) {
        AnimFloat value = manaBySource.get(source);
        if (value != null) {
            // Only the animated value is clamped to 0..1; the text and visibility are stored
            // exactly as given.
            value.update(Math.max(0f, Math.min(1f, percentage)), partialTicks);
        }
        showingManaBySource.put(source, showing);
        manaTextBySource.put(source, text);
    }

    private static void resetSourceMana(float partialTicks) {
        for (ManaSource source : ManaSource.values()) {
            updateManaSource(source, 0f, "0/0", false, partialTicks);
        }
    }

    public static AnimFloat getManaValueForBar(BarType bar) {
        // Bars with no mana source use the combined values; source bars use the per-source maps.
        // The two accessors below follow the same rule.
        return bar.getManaSource() == null ? mana : manaBySource.get(bar.getManaSource());
    }

    public static boolean isShowingManaForBar(BarType bar) {
        return bar.getManaSource() == null ? isShowingMana : Boolean.TRUE.equals(showingManaBySource.get(bar.getManaSource()));
    }

    public static String getManaTextForBar(BarType bar) {
        return bar.getManaSource() == null ? manaText : manaTextBySource.getOrDefault(bar.getManaSource(), "0/0");
    }

    private static boolean isShowingMana(ManaSource source) {
        return Boolean.TRUE.equals(showingManaBySource.get(source));
    }

    // ── Slot State Management ─────────────────────────────────────────────────

    public enum SlotState {
        FOOD, ARMOR, MANA, AIR
    }

    public static SlotState lastFoodSlotState = SlotState.FOOD;
    public static SlotState lastArmorSlotState = SlotState.ARMOR;

    private static void updateSlotState(HotbarType currentType, boolean allowAirInArmorSlot, boolean allowManaInArmorSlot) {
        // --- Food Slot Logic ---
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(currentType, isShowingMana, isShowingVampirismBlood);
        // Vampirism blood counts as FOOD because getEffectiveFoodPercentage already put the blood
        // fraction into food.
        SlotState currentFoodSlot = switch (foodSlotContent) {
            case VAMPIRISM_BLOOD, FOOD -> SlotState.FOOD;
            case MANA -> SlotState.MANA;
        };
        // On a switch, the incoming bar starts from the outgoing bar's displayed value. If food
        // shows 0.9 and the slot turns to mana at 0.3, mana is set to 0.9 and eases down on later
        // frames.
        if (currentFoodSlot != lastFoodSlotState) {
            float previousValue = switch (lastFoodSlotState) {
                case FOOD -> food.get();
                case MANA -> mana.get();
                default -> 0f;
            };
            if (currentFoodSlot == SlotState.FOOD) food.set(previousValue);
            else if (currentFoodSlot == SlotState.MANA) mana.set(previousValue);
            lastFoodSlotState = currentFoodSlot;
        }

        // --- Armor Slot Logic ---
        // Priority: 1. Mana (if moved), 2. Air (if underwater), 3. Armor
        SlotState currentArmorSlot;
        // Mana takes the armor slot only when allowed, when the food slot holds a food-value
        // content, and when mana is visible. It outranks air.
        if (allowManaInArmorSlot && foodSlotContent.usesFoodValue() && isShowingMana) {
            currentArmorSlot = SlotState.MANA;
        } else if (allowAirInArmorSlot && showAirBar) {
            currentArmorSlot = SlotState.AIR;
        } else {
            currentArmorSlot = SlotState.ARMOR;
        }

        // Same handover as the food slot; if the previous state matches none of these, the
        // incoming bar starts from 0.
        if (currentArmorSlot != lastArmorSlotState) {
            float previousValue = 0f;
            if (lastArmorSlotState == SlotState.ARMOR) previousValue = armor.get();
            else if (lastArmorSlotState == SlotState.MANA) previousValue = mana.get();
            else if (lastArmorSlotState == SlotState.AIR) previousValue = air.get();

            if (currentArmorSlot == SlotState.ARMOR) armor.set(previousValue);
            else if (currentArmorSlot == SlotState.MANA) mana.set(previousValue);
            else if (currentArmorSlot == SlotState.AIR) air.set(previousValue);

            lastArmorSlotState = currentArmorSlot;
        }
    }

    /**
     * First-frame initialization of animation values (avoids "flying in" effect).
     */
    private static void initOnce(LocalPlayer player) {
        var lsoData = LsoCompat.getHealthData(player);
        float stableMax = Math.max(1f, lsoData.stableMax());

        healthPenalty = lsoData.penalty();
        stableMaxHealth = stableMax;

        shield.set(lsoData.shield() / stableMax);
        health.set(player.getHealth() / stableMax);
        absorption.set(player.getAbsorptionAmount() / stableMax);

        for (StaminaSource source : StaminaSource.values()) {
            getStamina(source).set(StaminaCompat.getStaminaData(player, source).percentage());
        }

        food.set(getEffectiveFoodPercentage(player));
        armor.set(player.getArmorValue() / 20f);
        // Divides current by maximum air directly, while showAirBar stays false until the first
        // updateAir.
        air.set((float) player.getAirSupply() / player.getMaxAirSupply());

        float rawAscension = 0.0f;
        if (AresHudCompatManager.isAresLoaded) {
            rawAscension = AresCompat.getAscensionPercentage();
        }
        ascension.set(rawAscension);
        // Seeding the previous ascension and clearing the flash time means the first update finds
        // no gain and does not flash on load.
        lastTickAscension = rawAscension;
        ascensionFlashTime = 0;

        showAirBar = false;

        // LS Thirst
        var thirstData = ThirstCompat.getThirstData(player);
        thirst.set(thirstData.hydration() / 20f);
        thirstSaturation.set(thirstData.saturation() / 20f);
        thirstExhaustion.set(thirstData.exhaustion() / 4f);
        hasThirstEffect = thirstData.hasThirst();
        hasHeatThirstEffect = thirstData.hasHeatThirst();


        vehicleHealth.set(0f);
        jumpPower.set(0f);

        // Seeding these lets the very first update catch a drop against the starting values.
        lastTickPlayerHealth = player.getHealth();
        lastTickAbsorptionAmount = player.getAbsorptionAmount();


        selectionX = -1;
        selectionY = -1;
        selectionPlaced = false;
        lastSelectedSlot = -1;
        lastSelectionChangeTime = 0;

        lastFoodSlotState = SlotState.FOOD;
        lastArmorSlotState = SlotState.ARMOR;

        initialized = true;
    }

    public static void reset() {
        // With initialized false, the next update runs initOnce before any smoothing.
        initialized = false;
        goetySouls = GoetyCompat.EMPTY;
        goetySoulRatio.set(0f);
        health.set(0f);
        epicFightStamina.set(0f);
        parcoolStamina.set(0f);
        peakStamina.set(0f);
        feathersStamina.set(0f);
        paragliderStamina.set(0f);
        food.set(0f);
        armor.set(0f);
        air.set(0f);
        absorption.set(0f);
        vehicleHealth.set(0f);
        jumpPower.set(0f);
        exhaustion.set(0f);
        saturation.set(0f);
        shield.set(0f);
        healthPenalty = 0f;
        stableMaxHealth = 20f;

        ascension.set(0f);
        lastTickAscension = -1f;
        ascensionFlashTime = 0;

        animExperience.set(0f);
        lastExperienceLevel = -1;
        levelUpFlashTime = 0;
        isAscensionFull = false;
        ascensionFullStartTime = 0;
        
        showAirBar = false;

        thirst.set(0f);
        thirstSaturation.set(0f);
        thirstExhaustion.set(0f);
        hasThirstEffect = false;
        hasHeatThirstEffect = false;

        lastTickPlayerHealth = -1f;
        lastTickAbsorptionAmount = -1f;
        healthDamageFlashTime = 0;
        isAppleSkinFlashing = false;

        isShowingVampirismBlood = false;
        vampirismBloodLevel = 0;
        vampirismBloodMaxLevel = 0;
        previousVampirismBloodLevel = 0;


        selectionX = -1;
        selectionY = -1;
        selectionPlaced = false;
        lastSelectedSlot = -1;
        lastSelectionChangeTime = 0;

        isShowingBloodlust = false;
        
        lastFoodSlotState = SlotState.FOOD;
        lastArmorSlotState = SlotState.ARMOR;
    }

    /**
     * Besides returning the fraction, this writes the vampirism fields. On the frame the player
     * becomes a vampire it enforces the thirst compatibility setting once. Since it runs from both
     * initOnce and updateBaseStats, that first detection can happen during initialization.
     */
    private static float getEffectiveFoodPercentage(LocalPlayer player) {
        AresHudCompatManager.VampirismBloodData bloodData = AresHudCompatManager.isVampirismLoaded
                ? VampirismCompat.getBloodData(player)
                : AresHudCompatManager.NO_VAMPIRISM_BLOOD;

        boolean wasShowingVampirismBlood = isShowingVampirismBlood;
        isShowingVampirismBlood = bloodData.vampire();
        vampirismBloodLevel = bloodData.level();
        vampirismBloodMaxLevel = bloodData.maxLevel();
        previousVampirismBloodLevel = bloodData.previousLevel();

        if (!wasShowingVampirismBlood && isShowingVampirismBlood) {
            HudConfig.enforceVampirismThirstCompatibility();
        }

        // A vampire gets the blood fraction; anyone else gets hunger out of 20.
        return isShowingVampirismBlood ? bloodData.percentage() : player.getFoodData().getFoodLevel() / 20f;
    }

    public static float getBreathingAlpha() {
        boolean isFoodFlashing = AresHudCompatManager.isAppleSkinLoaded && isAppleSkinFlashing;
        boolean isWaterFlashing = ThirstCompat.shouldHideNativeOverlay(HudConfig.getHotbarType()) && isLsoFlashing;

        // Full opacity unless a food or drink preview is active.
        if (!isFoodFlashing && !isWaterFlashing) return 1.0f;

        // Sine wave breathing over a 2 second cycle (alpha between 0.2 and 0.6)
        float timeCycle = (System.currentTimeMillis() % 2000) / 2000f;
        // At 500 ms into the cycle, sin(π/2) = 1 gives 0.6; at 1500 ms, sin(3π/2) = -1 gives 0.2.
        return 0.4f + 0.2f * (float) Math.sin(timeCycle * Math.PI * 2);
    }

    public static AnimFloat getStamina(StaminaSource source) {
        // This is the only way the private stamina fields are reached; update and initOnce both go
        // through it for every source.
        return switch (source) {
            case EPIC_FIGHT -> epicFightStamina;
            case PARCOOL -> parcoolStamina;
            case PEAK_STAMINA -> peakStamina;
            case FEATHERS -> feathersStamina;
            case PARAGLIDER -> paragliderStamina;
        };
    }
}
