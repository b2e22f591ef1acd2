/*
 * Decides, once per player tick, which dynamic HUD elements should be shown, and feeds that
 * decision to HudDisplayController. update samples each element's values through ElementState,
 * then compares the inventory, effects and key states with copies stored on the previous tick, and
 * reveals the hotbar, status or combat elements when they change. handleControlKey turns a short
 * press of the control key into a visibility toggle and a long press into a temporary hide; the
 * resulting flags go to HudDisplayController.tick at the end of update. All state is static and
 * shared, and initialize must seed the stored copies before the first comparison. getVisibility
 * reads the result back, and forces full visibility while either HUD configuration screen is open.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.DynamicHudPolicy;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudPresetManager;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;
import com.tellelor.ares_hud.client.gui.screen.config.DynamicHudSettingsScreen;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.GoetyCompat;
import com.tellelor.ares_hud.compat.HomeostaticCompat;
import com.tellelor.ares_hud.compat.LsoCompat;
import com.tellelor.ares_hud.compat.ParagliderCompat;
import com.tellelor.ares_hud.compat.SolValheimCompat;
import com.tellelor.ares_hud.compat.StaminaCompat;
import com.tellelor.ares_hud.compat.ThirstCompat;
import com.tellelor.ares_hud.compat.ToughAsNailsCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.HitResult;

public final class DynamicHudController {
    /**
     * Activity threshold paired with most sampled values; food, saturation, blood and thirst
     * values use the larger threshold below instead.
     */
    private static final double DEFAULT_ACTIVITY_THRESHOLD = 1.0E-6D;
    private static final double FOOD_AND_THIRST_ACTIVITY_THRESHOLD = 1.0D;
    /**
     * Number of consecutive key-down calls to handleControlKey before a press counts as long; the
     * first call sets the count to 1, so the eighth call turns it into a long press.
     */
    private static final int CONTROL_KEY_HOLD_TICKS = 8;
    /**
     * Number of ticks temperature stays persistent after its animation stops;
     * shouldKeepTemperatureVisible returns true on each tick while the hold is 24 down to 1, which
     * is 24 extra ticks.
     */
    private static final int TEMPERATURE_ANIMATION_HOLD_TICKS = 24;
    /**
     * Holds one ElementState per element, filled by the static block below, so STATES.get never
     * returns null for any constant.
     */
    private static final Map<DynamicHudElement, ElementState> STATES = new EnumMap<>(DynamicHudElement.class);
    /**
     * A change of player or preset in update clears the control-key state and reseeds every stored
     * copy through initialize.
     */
    private static LocalPlayer trackedPlayer;
    private static HotbarType trackedPreset;
    /**
     * The tick on which update last ran; Integer.MIN_VALUE lets the next call run whatever the
     * player's tickCount is.
     */
    private static int lastPlayerTick = Integer.MIN_VALUE;
    /**
     * manualVisible is toggled by a short control-key press; momentaryVisible is true only while
     * the key is held. Both are ORed into the visibility flag passed to HudDisplayController.tick.
     */
    private static boolean manualVisible;
    private static boolean momentaryVisible;
    private static boolean controlKeyWasDown;
    private static boolean controlKeyLongPress;
    private static boolean controlKeyStartedFullyVisible;
    private static int controlKeyHeldTicks;
    /**
     * Counts down once per tick in update; while positive, the HUD is passed to tick as hidden,
     * and held attack or use input does not reveal anything.
     */
    private static int temporaryHideTicks;
    private static int temperatureAnimationHoldTicks;
    /**
     * Used instead of the countdown when auto-hide is off; it ends when tick returns true or an
     * active operation clears it.
     */
    private static boolean hideUntilTriggered;
    /**
     * While capturing, recordCenterHudVisibility keeps the largest visibility reported by any
     * CENTER-group element.
     */
    private static boolean capturingCenterHudVisibility;
    private static float centerHudVisibility;
    private static int previousSelectedSlot = -1;
    private static int previousMainHandSignature;
    private static int previousOffhandSignature;
    private static int previousEffectSignature;
    private static int previousValheimSignature;
    /**
     * Item and count of the first nine inventory slots from the previous tick, compared by
     * updateHotbarSnapshot to detect pickups.
     */
    private static final Item[] previousHotbarItems = new Item[9];
    private static final int[] previousHotbarCounts = new int[9];
    private static boolean previousAttackDown;
    private static boolean previousUseDown;
    private static boolean previousDropDown;
    private static boolean previousSwapOffhandDown;
    private static boolean previousPickItemDown;
    private static boolean previousUsingItem;
    private static boolean previousSwinging;
    /**
     * Whether no screen was open on the previous tick; it lets action detection run once more on
     * the first tick a screen is open.
     */
    private static boolean previousScreenWasNull;
    /**
     * Set when a temporary hide starts while attack or use is still held, so that the held input
     * does not reveal the HUD again. Each flag clears only after its key is released and its swing
     * or item use has ended.
     */
    private static boolean suppressAttackUntilRelease;
    private static boolean suppressUseUntilRelease;
    /**
     * Which part of the HUD an ongoing use reveals; it returns to HOTBAR once use is neither held
     * nor in progress.
     */
    private static ActiveUseTarget activeUseTarget = ActiveUseTarget.HOTBAR;

    static {
        for (DynamicHudElement element : DynamicHudElement.values()) {
            STATES.put(element, new ElementState(element));
        }
    }

    private DynamicHudController() {
    }

    /**
     * Called with the current player and preset. Reseeding happens before the tick check, so a new
     * player's first call still runs a full update.
     */
    public static void update(LocalPlayer player, HotbarType hotbarType) {
        // With no player, every stored state is reset and nothing is sampled.
        if (player == null) {
            reset();
            return;
        }
        if (trackedPlayer != player || trackedPreset != hotbarType) {
            trackedPlayer = player;
            trackedPreset = hotbarType;
            manualVisible = false;
            momentaryVisible = false;
            controlKeyWasDown = false;
            controlKeyLongPress = false;
            controlKeyStartedFullyVisible = false;
            controlKeyHeldTicks = 0;
            temporaryHideTicks = 0;
            hideUntilTriggered = false;
            initialize(player);
        }
        // Any later call on the same player tick returns here, so countdowns and edge detection
        // advance only once per tick.
        if (lastPlayerTick == player.tickCount) {
            return;
        }
        lastPlayerTick = player.tickCount;
        HudDisplayController.prepare(player, hotbarType);
        if (temporaryHideTicks > 0) temporaryHideTicks--;
        // Persistent flags are cleared every tick and recomputed below; only the four elements in
        // the loop near the end act on them.
        for (ElementState state : STATES.values()) state.persistent = false;
        // A pending combat reveal clears both kinds of hide; it reveals no element here.
        boolean combatRevealPending = CombatStateTracker.consumeRevealPending();
        if (combatRevealPending) {
            revealAllFromActiveOperation();
        }

        // Raw food and saturation are read once and reused by sampleStatusValues as activity
        // values.
        double foodLevel = player.getFoodData().getFoodLevel();
        double saturationLevel = player.getFoodData().getSaturationLevel();
        ThirstCompat.ThirstData thirstData = ThirstCompat.getThirstData(player);
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(hotbarType, HudState.isShowingMana, HudState.isShowingVampirismBlood);
        // The primary value is the normalized health; a change in health, absorption, shield or
        // potential health counts as activity.
        sample(DynamicHudElement.HEALTH, HudState.health.get(), 1.0D, HudConfig.getDynamicHealthPolicy(), HudState.health.get(), HudState.absorption.get(), HudState.shield.get(), HudState.potentialHealth);
        // When the food slot shows vampirism blood, the blood level replaces food and saturation
        // as the activity value, with a threshold of 1.0.
        if (foodSlotContent == FoodSlotContent.VAMPIRISM_BLOOD) {
            STATES.get(DynamicHudElement.FOOD).sampleComposite(HudConfig.getDynamicFoodPolicy(), new double[] {HudState.food.get()}, new double[] {HudState.vampirismBloodLevel}, new double[] {1.0D});
        } else {
            STATES.get(DynamicHudElement.FOOD).sampleComposite(HudConfig.getDynamicFoodPolicy(), new double[] {HudState.food.get()}, new double[] {foodLevel, saturationLevel}, new double[] {1.0D, 1.0D});
        }
        sample(DynamicHudElement.ARMOR, HudState.armor.get(), 1.0D, HudConfig.getDynamicArmorPolicy(), HudState.armor.get());
        // Thirst is sampled twice: THIRST goes through its configured policy, while TAN_THIRST is
        // passed straight to HudDisplayController with the same values and no policy.
        STATES.get(DynamicHudElement.THIRST).sampleComposite(HudConfig.getDynamicThirstPolicy(), new double[] {HudState.thirst.get()}, new double[] {thirstData.hydration(), thirstData.saturation()}, new double[] {1.0D, 1.0D});
        HudDisplayController.sample(DynamicHudElement.TAN_THIRST, new double[] {HudState.thirst.get()}, new double[] {thirstData.hydration(), thirstData.saturation()}, new double[] {1.0D, 1.0D});
        sample(DynamicHudElement.MANA, HudState.mana.get(), 1.0D, HudConfig.getDynamicManaPolicy(), HudState.mana.get());
        sample(DynamicHudElement.STAMINA_EPIC_FIGHT, HudState.getStamina(StaminaSource.EPIC_FIGHT).get(), 1.0D, HudConfig.getDynamicStaminaPolicy(), HudState.getStamina(StaminaSource.EPIC_FIGHT).get());
        sample(DynamicHudElement.STAMINA_PARCOOL, HudState.getStamina(StaminaSource.PARCOOL).get(), 1.0D, HudConfig.getDynamicStaminaPolicy(), HudState.getStamina(StaminaSource.PARCOOL).get());
        StaminaCompat.StaminaData peak = StaminaCompat.getStaminaData(player, StaminaSource.PEAK_STAMINA);
        sample(DynamicHudElement.STAMINA_PEAK_STAMINA, peak.percentage(), 1.0D, HudConfig.getDynamicStaminaPolicy(), peak.value(), peak.maxValue(), peak.bonusValue());
        StaminaCompat.StaminaData feathers = StaminaCompat.getStaminaData(player, StaminaSource.FEATHERS);
        sample(DynamicHudElement.STAMINA_FEATHERS, feathers.percentage(), 1.0D, HudConfig.getDynamicStaminaPolicy(), feathers.value(), feathers.maxValue(), feathers.bonusValue());
        ParagliderCompat.Snapshot paraglider = ParagliderCompat.read(player);
        // The depleted flag is encoded as 1.0 or 0.0, so a flip counts as activity even when the
        // stamina values stay the same.
        sample(DynamicHudElement.STAMINA_PARAGLIDER, paraglider.data().percentage(), 1.0D, HudConfig.getDynamicStaminaPolicy(), paraglider.data().value(), paraglider.data().maxValue(), paraglider.data().bonusValue(), paraglider.depleted() ? 1.0D : 0.0D);
        GoetyCompat.SoulData souls = GoetyCompat.read(player);
        // Goety souls always use the CHANGING policy, whatever the configuration says. Casting
        // also reports activity on every tick that it lasts.
        sample(DynamicHudElement.GOETY_SOULS, souls.ratio(), 1.0D, DynamicHudPolicy.CHANGING, souls.souls(), souls.maximum(), souls.arca() ? 1.0D : 0.0D, souls.casting() ? 1.0D : 0.0D, souls.progress());
        if (souls.casting()) HudDisplayController.activity(DynamicHudElement.GOETY_SOULS);
        sample(DynamicHudElement.AIR, HudState.air.get(), 1.0D, HudConfig.getDynamicAirPolicy(), HudState.air.get());
        // The primary value is whole experience points; the activity value adds the partial
        // progress, so gaining part of a point also counts as activity.
        HudDisplayController.sample(DynamicHudElement.EXPERIENCE, new double[] {player.totalExperience}, new double[] {(double) player.totalExperience + player.experienceProgress}, new double[] {DEFAULT_ACTIVITY_THRESHOLD});
        STATES.get(DynamicHudElement.TEMPERATURE).persistent = shouldKeepTemperatureVisible(player);
        STATES.get(DynamicHudElement.WETNESS).persistent = AresHudCompatManager.isLsoLoaded && LsoCompat.getWetnessData(player).wetness() > 0;

        if (HudState.isAppleSkinFlashing) reveal(DynamicHudElement.FOOD);
        // Health stays revealed for HEALTH_FLASH_DURATION_MS milliseconds after the last damage
        // flash time recorded in HudState.
        if (System.currentTimeMillis() - HudState.healthDamageFlashTime <= HudConfig.HEALTH_FLASH_DURATION_MS) reveal(DynamicHudElement.HEALTH);
        if (HudState.isLsoFlashing) {
            // Under legacy dynamic defaults, a LSO flash also reveals health, besides both thirst
            // elements.
            if (HudPresetManager.usesLegacyDynamicDefaults()) reveal(DynamicHudElement.HEALTH);
            reveal(DynamicHudElement.THIRST);
            reveal(DynamicHudElement.TAN_THIRST);
        }

        boolean ridingLivingEntity = player.getVehicle() instanceof LivingEntity;
        // When not riding a living entity, a constant 1.0 is sampled, so vehicle health never
        // registers activity.
        if (ridingLivingEntity) sample(DynamicHudElement.VEHICLE_HEALTH, HudState.vehicleHealth.get(), 1.0D, DynamicHudPolicy.NOT_FULL);
        else HudDisplayController.sample(DynamicHudElement.VEHICLE_HEALTH, new double[] {1.0D}, new double[] {1.0D}, new double[] {DEFAULT_ACTIVITY_THRESHOLD});
        STATES.get(DynamicHudElement.VEHICLE_HEALTH).persistent = ridingLivingEntity;
        // Jump stays persistent while jump power is above a small epsilon, so the jump element
        // holds visibility for the whole charge.
        STATES.get(DynamicHudElement.JUMP).persistent = HudState.jumpPower.get() > 0.001F;

        int selectedSlot = player.getInventory().selected;
        // Signatures stand in for stack identity; an item, count or damage change in either hand
        // reveals the hotbar area without clearing a hide.
        int mainHandSignature = stackSignature(player.getMainHandItem());
        int offhandSignature = stackSignature(player.getOffhandItem());
        boolean selectedSlotChanged = selectedSlot != previousSelectedSlot;
        boolean mainHandChanged = mainHandSignature != previousMainHandSignature;
        boolean offhandChanged = offhandSignature != previousOffhandSignature;
        // Must run before handleActiveOperations, which uses the pickup result of this same tick.
        boolean hotbarPickup = updateHotbarSnapshot(player);
        if (selectedSlotChanged || mainHandChanged) {
            revealHotbarArea();
        }
        if (offhandChanged) {
            revealHotbarArea();
        }
        handleActiveOperations(player, hotbarType, selectedSlotChanged, hotbarPickup);
        // The previous values are stored only after handleActiveOperations, because it still needs
        // selectedSlotChanged computed against the old slot.
        previousSelectedSlot = selectedSlot;
        previousMainHandSignature = mainHandSignature;
        previousOffhandSignature = offhandSignature;

        int effectSignature = effectSignature(player);
        // Any change to the set of effects or their amplifiers reveals both buff rows; duration
        // counting down does not change the signature.
        if (effectSignature != previousEffectSignature) {
            reveal(DynamicHudElement.BENEFICIAL_BUFFS);
            reveal(DynamicHudElement.DETRIMENTAL_BUFFS);
        }
        previousEffectSignature = effectSignature;
        int valheimSignature = valheimSignature(player);
        if (valheimSignature != previousValheimSignature) reveal(DynamicHudElement.VALHEIM_FOOD);
        previousValheimSignature = valheimSignature;

        // Runs after the reveals above; it only samples the combined status-values element.
        sampleStatusValues(player, hotbarType, foodLevel, saturationLevel, thirstData);

        // Elements with a persistent condition stay active for as long as the condition holds.
        for (DynamicHudElement element : List.of(DynamicHudElement.TEMPERATURE, DynamicHudElement.WETNESS, DynamicHudElement.VEHICLE_HEALTH, DynamicHudElement.JUMP)) {
            if (STATES.get(element).persistent) HudDisplayController.activity(element);
        }
        // When tick reports true, the hide-until-triggered state ends.
        if (HudDisplayController.tick(player, manualVisible || momentaryVisible, temporaryHideTicks > 0, hideUntilTriggered)) {
            hideUntilTriggered = false;
        }
    }

    /**
     * Detects actions by comparing each key and player flag with its value on the previous tick,
     * then reveals the hotbar, status elements or everything. Starting an action clears any hide,
     * while a held action only keeps the hotbar or status element revealed.
     */
    private static void handleActiveOperations(LocalPlayer player, HotbarType hotbarType, boolean selectedSlotChanged, boolean hotbarPickup) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean attackDown = minecraft.options.keyAttack.isDown();
        boolean useDown = minecraft.options.keyUse.isDown();
        boolean dropDown = minecraft.options.keyDrop.isDown();
        boolean swapOffhandDown = minecraft.options.keySwapOffhand.isDown();
        boolean pickItemDown = minecraft.options.keyPickItem.isDown();
        boolean usingItem = player.isUsingItem();
        boolean swinging = player.swinging;
        // Attack suppression lifts only when the key is up and the swing has ended, so a swing
        // that outlasts the key press stays ignored.
        if (!attackDown && !swinging) suppressAttackUntilRelease = false;
        if (!useDown && !usingItem) {
            suppressUseUntilRelease = false;
            activeUseTarget = ActiveUseTarget.HOTBAR;
        }

        // Actions are only detected while no screen is open, or on the tick a screen was closed.
        boolean canDetectActiveActions = minecraft.screen == null || previousScreenWasNull;
        if (canDetectActiveActions) {
            if (selectedSlotChanged || hotbarPickup) revealHotbarAreaFromActiveOperation();
            if (swapOffhandDown && !previousSwapOffhandDown) revealHotbarAreaFromActiveOperation();
            // Drop, swap-offhand and pick-block count only on the tick their key goes down, not
            // while held.
            if (dropDown && !previousDropDown || pickItemDown && !previousPickItemDown) revealHotbarAreaFromActiveOperation();

            // A null hit result is treated as a miss, which reveals nothing for attacks.
            HitResult.Type hitType = minecraft.hitResult == null ? HitResult.Type.MISS : minecraft.hitResult.getType();
            // A new swing also counts as an attack start, except while use is held, so swings
            // caused by using an item are not taken for attacks.
            boolean attackStarted = (attackDown && !previousAttackDown) || (swinging && !previousSwinging && !useDown);
            if (!suppressAttackUntilRelease) {
                if (attackStarted) {
                    // Starting an attack on an entity refreshes combat state and clears any hide.
                    // On a block it reveals the hotbar area and clears the hide, and a miss does
                    // nothing.
                    if (hitType == HitResult.Type.ENTITY) {
                        CombatStateTracker.refreshCombatState(player);
                        revealAllFromActiveOperation();
                    } else if (hitType == HitResult.Type.BLOCK) {
                        revealHotbarAreaFromActiveOperation();
                    }
                }
                // Holding attack keeps combat fresh or the hotbar revealed, but only outside a
                // temporary hide, and it never clears the hide itself.
                if (attackDown && temporaryHideTicks <= 0) {
                    if (hitType == HitResult.Type.ENTITY) {
                        CombatStateTracker.refreshCombatState(player);
                    } else if (hitType == HitResult.Type.BLOCK) {
                        revealHotbarArea();
                    }
                }
            }

            boolean useStarted = useDown && !previousUseDown;
            boolean itemUseStarted = usingItem && !previousUsingItem;
            if (!suppressUseUntilRelease) {
                // A new item use is classified by its use animation. Pressing use without starting
                // an item use, for example when placing a block, targets the hotbar.
                if (itemUseStarted) {
                    activeUseTarget = classifyActiveUse(player.getUseItem());
                } else if (useStarted && !usingItem) {
                    activeUseTarget = ActiveUseTarget.HOTBAR;
                }
                // Only the start of a use cancels a hide; continued use keeps its target revealed
                // once no temporary hide is running.
                if (useStarted || itemUseStarted) {
                    revealActiveUseTarget(hotbarType, activeUseTarget, true);
                }
                if ((useDown || usingItem) && temporaryHideTicks <= 0) {
                    revealActiveUseTarget(hotbarType, activeUseTarget, false);
                }
            }
        }
        // Stored even when detection was skipped, so a key pressed while a screen is open is not
        // seen as a new press after the screen closes.
        previousAttackDown = attackDown;
        previousUseDown = useDown;
        previousDropDown = dropDown;
        previousSwapOffhandDown = swapOffhandDown;
        previousPickItemDown = pickItemDown;
        previousUsingItem = usingItem;
        previousSwinging = swinging;
        previousScreenWasNull = minecraft.screen == null;
    }

    /**
     * Eating targets food, drinking targets thirst, and bow, crossbow, spear and block uses target
     * everything. Any other animation, and a null or empty stack, targets the hotbar.
     */
    private static ActiveUseTarget classifyActiveUse(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return ActiveUseTarget.HOTBAR;
        return switch (stack.getUseAnimation()) {
            case EAT -> ActiveUseTarget.FOOD;
            case DRINK -> ActiveUseTarget.THIRST;
            case BOW, CROSSBOW, SPEAR, BLOCK -> ActiveUseTarget.ALL;
            default -> ActiveUseTarget.HOTBAR;
        };
    }

    /**
     * With cancelTemporaryHide true (a use has just started), the reveal also clears any hide;
     * with false it only reveals.
     */
    private static void revealActiveUseTarget(HotbarType hotbarType, ActiveUseTarget target, boolean cancelTemporaryHide) {
        // Weapon and shield uses refresh combat and reveal the hotbar area; only when a use starts
        // do they also clear the hide.
        if (target == ActiveUseTarget.ALL) {
            CombatStateTracker.refreshCombatState(Minecraft.getInstance().player);
            revealHotbarArea();
            if (cancelTemporaryHide) revealAllFromActiveOperation();
            return;
        }
        DynamicHudElement statusElement = switch (target) {
            case FOOD -> DynamicHudElement.FOOD;
            // When thirst is merged into the food bar, drinking reveals the food element instead
            // of THIRST.
            case THIRST -> HudConfig.shouldRenderMergedThirst(hotbarType) ? DynamicHudElement.FOOD : DynamicHudElement.THIRST;
            default -> null;
        };
        if (statusElement == null) {
            if (cancelTemporaryHide) {
                revealHotbarAreaFromActiveOperation();
            } else {
                revealHotbarArea();
            }
        } else if (cancelTemporaryHide) {
            revealHotbarAreaFromActiveOperation(statusElement);
        } else {
            revealHotbarArea();
            reveal(statusElement);
        }
        // Drinking always reveals both thirst elements as well, whether or not thirst is merged
        // into food.
        if (target == ActiveUseTarget.THIRST) {
            reveal(DynamicHudElement.THIRST);
            reveal(DynamicHudElement.TAN_THIRST);
        }
    }

    /**
     * Reveals without touching hide state, so during a temporary hide the elements are not forced
     * back.
     */
    private static void revealHotbarArea() {
        reveal(DynamicHudElement.HOTBAR);
        reveal(DynamicHudElement.OFFHAND);
    }

    private static void revealHotbarAreaFromActiveOperation() {
        revealFromActiveOperation(DynamicHudElement.HOTBAR, DynamicHudElement.OFFHAND);
    }

    private static void revealHotbarAreaFromActiveOperation(DynamicHudElement additionalElement) {
        revealFromActiveOperation(DynamicHudElement.HOTBAR, DynamicHudElement.OFFHAND, additionalElement);
    }

    /**
     * Hide state is cleared before revealing, so the revealed elements are not held back by an
     * ongoing hide.
     */
    private static void revealFromActiveOperation(DynamicHudElement... elements) {
        prepareActiveOperationReveal();
        for (DynamicHudElement element : elements) reveal(element);
    }

    /**
     * Only clears the temporary and hide-until-triggered state; it calls no reveal for any
     * element.
     */
    private static void revealAllFromActiveOperation() {
        prepareActiveOperationReveal();
    }

    private static void prepareActiveOperationReveal() {
        hideUntilTriggered = false;
        temporaryHideTicks = 0;
    }

    /**
     * Returns true when any of the nine slots now holds an item it did not hold before, or a
     * larger count. For example, 5 dirt becoming 6 or becoming stone returns true, while 5
     * becoming 4 or emptying does not. Slots beyond a short inventory read as empty, and the
     * stored copy is updated in the same pass.
     */
    private static boolean updateHotbarSnapshot(LocalPlayer player) {
        boolean pickedUpIntoHotbar = false;
        int hotbarSize = Math.min(previousHotbarItems.length, player.getInventory().items.size());
        for (int index = 0; index < previousHotbarItems.length; index++) {
            ItemStack stack = index < hotbarSize ? player.getInventory().items.get(index) : ItemStack.EMPTY;
            Item item = stack.isEmpty() ? null : stack.getItem();
            int count = stack.isEmpty() ? 0 : stack.getCount();
            Item previousItem = previousHotbarItems[index];
            int previousCount = previousHotbarCounts[index];
            if (item != null && (previousItem == null || item != previousItem || count > previousCount)) {
                pickedUpIntoHotbar = true;
            }
            previousHotbarItems[index] = item;
            previousHotbarCounts[index] = count;
        }
        return pickedUpIntoHotbar;
    }

    /**
     * Same slot reading as updateHotbarSnapshot, but only stores the slots, with no detection, so
     * seeding never reports a pickup.
     */
    private static void snapshotHotbar(LocalPlayer player) {
        int hotbarSize = Math.min(previousHotbarItems.length, player.getInventory().items.size());
        for (int index = 0; index < previousHotbarItems.length; index++) {
            ItemStack stack = index < hotbarSize ? player.getInventory().items.get(index) : ItemStack.EMPTY;
            previousHotbarItems[index] = stack.isEmpty() ? null : stack.getItem();
            previousHotbarCounts[index] = stack.isEmpty() ? 0 : stack.getCount();
        }
    }

    public static float getVisibility(DynamicHudElement element) {
        return getVisibility(element, null, null);
    }

    /**
     * Returns the same value as the one-argument getVisibility.
     */
    public static float getIndividualVisibility(DynamicHudElement element) {
        return getVisibility(element);
    }

    public static float getVisibility(DynamicHudElement element, HotbarType hotbarType, BarSlot slot) {
        // Reports 1.0 on the setup and dynamic settings screens, or while HudDisplayRenderer says
        // this id is being rendered. Otherwise it uses the controller's faded visibility.
        if (shouldForceVisible() || HudDisplayRenderer.isRendering(HudDisplayRegistry.id(element, slot))) return 1.0F;
        return HudDisplayController.visibility(HudDisplayRegistry.id(element, slot));
    }

    /**
     * The first loaded mod in the order LSO, Homeostatic, Tough As Nails decides; with none of
     * them loaded the result is false.
     */
    private static boolean isTemperatureVisuallyAbnormal(LocalPlayer player) {
        if (AresHudCompatManager.isLsoLoaded) return LsoCompat.isTemperatureVisuallyAbnormal(player);
        if (AresHudCompatManager.isHomeostaticLoaded) return HomeostaticCompat.isTemperatureVisuallyAbnormal(player);
        return AresHudCompatManager.isToughAsNailsLoaded && ToughAsNailsCompat.isTemperatureVisuallyAbnormal(player);
    }

    /**
     * A running animation resets the hold to 24 ticks; afterwards each call lowers it by one. The
     * element stays persistent while the temperature is abnormal, the animation runs, or the hold
     * was positive at the start of the call.
     */
    private static boolean shouldKeepTemperatureVisible(LocalPlayer player) {
        boolean animationActive = (AresHudCompatManager.isLsoLoaded && LsoCompat.isTemperatureAnimationActive(player))
                || (AresHudCompatManager.isToughAsNailsLoaded && ToughAsNailsCompat.isTemperatureAnimationActive(player));
        boolean animationHoldActive = temperatureAnimationHoldTicks > 0;
        if (animationActive) {
            temperatureAnimationHoldTicks = TEMPERATURE_ANIMATION_HOLD_TICKS;
        } else if (animationHoldActive) {
            temperatureAnimationHoldTicks--;
        }
        return isTemperatureVisuallyAbnormal(player) || animationActive || animationHoldActive;
    }

    /**
     * Call begin, then record once for each element drawn, then end; records made outside that
     * window are ignored.
     */
    public static void beginCenterHudVisibilityCapture() {
        centerHudVisibility = 0.0F;
        capturingCenterHudVisibility = true;
    }

    public static void recordCenterHudVisibility(DynamicHudElement element, float visibility) {
        if (capturingCenterHudVisibility && element.group() == DynamicHudElement.Group.CENTER) {
            centerHudVisibility = Math.max(centerHudVisibility, visibility);
        }
    }

    public static void endCenterHudVisibilityCapture() {
        capturingCenterHudVisibility = false;
    }

    /**
     * Reports activity to HudDisplayController without changing the control-key or hide state.
     */
    public static void reveal(DynamicHudElement element) {
        HudDisplayController.activity(element);
    }

    public static void revealAll() {
        for (DynamicHudElement element : DynamicHudElement.values()) HudDisplayController.activity(element);
    }

    /**
     * Clears every hide and the temperature hold, and resets HudDisplayController, so the new
     * auto-hide mode starts from a clean state.
     */
    public static void onAutoHideChanged() {
        hideUntilTriggered = false;
        temporaryHideTicks = 0;
        temperatureAnimationHoldTicks = 0;
        HudDisplayController.reset();
    }

    /**
     * Called with the current key state; each call with the key down counts as one tick of
     * holding. On release, a long press starts a temporary hide. A short press ends an ongoing
     * temporary hide and pins the HUD, or hides a HUD that was pinned or fully visible when the
     * press began, or otherwise pins it.
     */
    public static void handleControlKey(boolean keyDown) {
        if (keyDown) {
            if (!controlKeyWasDown) {
                controlKeyWasDown = true;
                controlKeyHeldTicks = 1;
                controlKeyLongPress = false;
                // Recorded at press time because momentaryVisible, set just below, makes the HUD
                // look fully visible by release.
                controlKeyStartedFullyVisible = isHudFullyVisible();
                momentaryVisible = true;
            } else if (!controlKeyLongPress && ++controlKeyHeldTicks >= CONTROL_KEY_HOLD_TICKS) {
                controlKeyLongPress = true;
                // A long press drops the manual pin at once, so releasing always hides rather than
                // toggles.
                manualVisible = false;
            }
            return;
        }

        if (!controlKeyWasDown) return;
        controlKeyWasDown = false;
        momentaryVisible = false;

        if (controlKeyLongPress) {
            startTemporaryHide();
        } else if (temporaryHideTicks > 0) {
            manualVisible = true;
            hideUntilTriggered = false;
            temporaryHideTicks = 0;
        } else if (manualVisible) {
            startTemporaryHide();
        } else if (controlKeyStartedFullyVisible) {
            startTemporaryHide();
        } else {
            manualVisible = true;
            hideUntilTriggered = false;
            temporaryHideTicks = 0;
        }
        // Long-press and start-visibility data apply to one press only and are cleared for the
        // next.
        controlKeyLongPress = false;
        controlKeyStartedFullyVisible = false;
        controlKeyHeldTicks = 0;
    }

    /**
     * Hides the HUD for the maximum hold time, or until the next trigger when auto-hide is off, and
     * ignores attack and use input that is still held until it is released.
     */
    private static void startTemporaryHide() {
        manualVisible = false;
        // With auto-hide, the hide lasts the controller's maximum hold time in ticks; without it,
        // the hide lasts until tick reports a trigger.
        if (HudDisplayController.hasAutoHide()) {
            hideUntilTriggered = false;
            temporaryHideTicks = HudDisplayController.maximumHoldTicks();
        } else {
            hideUntilTriggered = true;
            temporaryHideTicks = 0;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Any attack or use still held, or a swing or item use in progress, is suppressed until
        // released; otherwise the ongoing action would reveal the HUD on the next tick.
        suppressAttackUntilRelease = minecraft.options.keyAttack.isDown();
        if (minecraft.player != null && minecraft.player.swinging) suppressAttackUntilRelease = true;
        suppressUseUntilRelease = minecraft.options.keyUse.isDown()
                || minecraft.player != null && minecraft.player.isUsingItem();
    }

    /**
     * A manual pin wins over any hide; otherwise either kind of hide means not fully visible, and
     * only then is the controller asked.
     */
    private static boolean isHudFullyVisible() {
        if (manualVisible) return true;
        if (hideUntilTriggered) return false;
        if (temporaryHideTicks > 0) return false;
        return HudDisplayController.fullyVisible();
    }

    public static void reset() {
        HudDisplayController.reset();
        // The external capture target is released unless the external HUD editor is active.
        if (!ExternalHudEditor.active()) ExternalHudCapture.releaseTarget();
        CombatStateTracker.reset();
        trackedPlayer = null;
        trackedPreset = null;
        lastPlayerTick = Integer.MIN_VALUE;
        previousSelectedSlot = -1;
        previousMainHandSignature = 0;
        previousOffhandSignature = 0;
        previousEffectSignature = 0;
        previousValheimSignature = 0;
        for (int index = 0; index < previousHotbarItems.length; index++) {
            previousHotbarItems[index] = null;
            previousHotbarCounts[index] = 0;
        }
        previousAttackDown = false;
        previousUseDown = false;
        previousDropDown = false;
        previousSwapOffhandDown = false;
        previousPickItemDown = false;
        previousUsingItem = false;
        previousSwinging = false;
        previousScreenWasNull = false;
        suppressAttackUntilRelease = false;
        suppressUseUntilRelease = false;
        activeUseTarget = ActiveUseTarget.HOTBAR;
        manualVisible = false;
        momentaryVisible = false;
        controlKeyWasDown = false;
        controlKeyLongPress = false;
        controlKeyStartedFullyVisible = false;
        controlKeyHeldTicks = 0;
        temporaryHideTicks = 0;
        hideUntilTriggered = false;
        capturingCenterHudVisibility = false;
        centerHudVisibility = 0.0F;
        for (ElementState state : STATES.values()) state.persistent = false;
    }

    /**
     * Seeds every stored copy from the current state, so the first update after a player or preset
     * change reports no slot, effect, key or pickup change. The MIN_VALUE tick makes sure that
     * update is not skipped.
     */
    private static void initialize(LocalPlayer player) {
        lastPlayerTick = Integer.MIN_VALUE;
        temperatureAnimationHoldTicks = 0;
        previousSelectedSlot = player.getInventory().selected;
        previousMainHandSignature = stackSignature(player.getMainHandItem());
        previousOffhandSignature = stackSignature(player.getOffhandItem());
        previousEffectSignature = effectSignature(player);
        previousValheimSignature = valheimSignature(player);
        snapshotHotbar(player);
        Minecraft minecraft = Minecraft.getInstance();
        previousAttackDown = minecraft.options.keyAttack.isDown();
        previousUseDown = minecraft.options.keyUse.isDown();
        previousDropDown = minecraft.options.keyDrop.isDown();
        previousSwapOffhandDown = minecraft.options.keySwapOffhand.isDown();
        previousPickItemDown = minecraft.options.keyPickItem.isDown();
        previousUsingItem = player.isUsingItem();
        previousSwinging = player.swinging;
        previousScreenWasNull = minecraft.screen == null;
        suppressAttackUntilRelease = false;
        suppressUseUntilRelease = false;
        // If an item is already in use, the ongoing use keeps its proper target instead of falling
        // back to the hotbar.
        activeUseTarget = previousUsingItem ? classifyActiveUse(player.getUseItem()) : ActiveUseTarget.HOTBAR;
        for (ElementState state : STATES.values()) state.persistent = false;
    }

    private static boolean shouldForceVisible() {
        return Minecraft.getInstance().screen instanceof AresUISetupScreen || Minecraft.getInstance().screen instanceof DynamicHudSettingsScreen;
    }

    /**
     * Samples a single value against its maximum; the optional activity values replace the value
     * itself as the activity input.
     */
    private static void sample(DynamicHudElement element, double value, double maximum, DynamicHudPolicy policy, double... activityValues) {
        STATES.get(element).sample(value, maximum, policy, activityValues);
    }

    /**
     * What an ongoing use reveals: the hotbar area, the food or thirst element, or, for ALL, a
     * combat refresh.
     */
    private enum ActiveUseTarget {
        HOTBAR,
        FOOD,
        THIRST,
        ALL
    }

    /**
     * Builds the combined status-values element from the bars the preset actually shows. Each
     * shown bar adds its primary value, its activity values, or both. Food, saturation and thirst
     * values use the 1.0 threshold, so only whole-point changes count as activity for them.
     */
    private static void sampleStatusValues(LocalPlayer player, HotbarType hotbarType, double foodLevel, double saturationLevel, ThirstCompat.ThirstData thirstData) {
        List<Double> primaryValues = new ArrayList<>();
        List<Double> activityValues = new ArrayList<>();
        List<Double> activityThresholds = new ArrayList<>();

        if (HudConfig.isHealthBarEnabled(hotbarType)) {
            // Health, absorption and shield are summed and capped at 1.0, so extra absorption
            // above full health does not raise the primary value.
            addStatusValue(primaryValues, activityValues, activityThresholds, Math.min(1.0D, HudState.health.get() + HudState.absorption.get() + HudState.shield.get()));
        }
        if (HudConfig.isBarAssigned(hotbarType, BarType.TIME)) {
            // Time of day adds only an activity value: day time modulo 24000 as a fraction, for
            // example 30000 gives 6000 / 24000 = 0.25.
            addActivityValue(activityValues, activityThresholds, Math.floorMod(player.level().getDayTime(), 24000L) / 24000.0D, DEFAULT_ACTIVITY_THRESHOLD);
        }
        for (StaminaSource source : StaminaSource.values()) {
            if (HudConfig.isStaminaSourceAssigned(hotbarType, source)) {
                addStatusValue(primaryValues, activityValues, activityThresholds, HudState.getStamina(source).get());
            }
        }
        if (HudConfig.isXpBarEnabled(hotbarType)) {
            addActivityValue(activityValues, activityThresholds, (double) player.totalExperience + player.experienceProgress, DEFAULT_ACTIVITY_THRESHOLD);
        }
        boolean centerHudEnabled = HudConfig.isCenterHudEnabled(hotbarType);
        boolean mergedThirstVisible = HudConfig.shouldRenderMergedThirst(hotbarType);
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(hotbarType, HudState.isShowingMana, HudState.isShowingVampirismBlood);
        boolean manaOccupiesFoodSlot = HudConfig.isFoodBarEnabled(hotbarType) && foodSlotContent == FoodSlotContent.MANA;
        boolean manaExplicit = HudConfig.isBarAssigned(hotbarType, BarType.MANA);
        boolean hasTopRow = HudConfig.hasAdditionalCenterHudRow(hotbarType);
        // Mana takes over the armor slot when it is not assigned on its own, the food bar uses the
        // food value, mana is showing, and an armor bar is assigned.
        boolean manaHijacksArmorSlot = !manaExplicit && HudConfig.isFoodBarEnabled(hotbarType) && foodSlotContent.usesFoodValue()
                && HudState.isShowingMana && HudConfig.isBarAssigned(hotbarType, BarType.ARMOR);
        // Air shares the armor slot only when the center HUD is not separate, has no extra row,
        // and the armor slot is still showing armor.
        boolean airInArmorSlot = !HudConfig.isCenterHudSeparate(hotbarType)
                && !hasTopRow
                && !manaHijacksArmorSlot
                && HudConfig.isBarAssigned(hotbarType, BarType.ARMOR);
        boolean manaVisibleInHud = centerHudEnabled && HudState.isShowingMana
                && (manaExplicit || manaOccupiesFoodSlot || manaHijacksArmorSlot);
        if (manaVisibleInHud || HudConfig.focusDisplayStatusValueBarMana) {
            addStatusValue(primaryValues, activityValues, activityThresholds, HudState.mana.get());
        }
        boolean showFoodValue = foodSlotContent.usesFoodValue() && (HudConfig.isFoodBarEnabled(hotbarType) || HudConfig.focusDisplayStatusValueBarFood);
        if (showFoodValue) {
            // The food value is added as a primary value only; its activity comes from food and
            // saturation or blood with the 1.0 threshold.
            primaryValues.add(Double.valueOf(HudState.food.get()));
            if (foodSlotContent == FoodSlotContent.VAMPIRISM_BLOOD) {
                addActivityValue(activityValues, activityThresholds, HudState.vampirismBloodLevel, FOOD_AND_THIRST_ACTIVITY_THRESHOLD);
            } else {
                addActivityValue(activityValues, activityThresholds, foodLevel, FOOD_AND_THIRST_ACTIVITY_THRESHOLD);
                addActivityValue(activityValues, activityThresholds, saturationLevel, FOOD_AND_THIRST_ACTIVITY_THRESHOLD);
            }
        }
        boolean standaloneThirstVisible = centerHudEnabled && HudConfig.isBarAssigned(hotbarType, BarType.THIRST);
        // Thirst counts when it has its own bar, or when it is merged into a food bar that is
        // shown.
        if (standaloneThirstVisible || mergedThirstVisible && showFoodValue) {
            primaryValues.add(Double.valueOf(HudState.thirst.get()));
            addActivityValue(activityValues, activityThresholds, thirstData.hydration(), FOOD_AND_THIRST_ACTIVITY_THRESHOLD);
            addActivityValue(activityValues, activityThresholds, thirstData.saturation(), FOOD_AND_THIRST_ACTIVITY_THRESHOLD);
        }
        boolean armorBarShowsArmor = HudConfig.isBarAssigned(hotbarType, BarType.ARMOR) && !manaHijacksArmorSlot;
        if (armorBarShowsArmor || HudConfig.focusDisplayStatusValueBarArmor) {
            // When air shares the armor slot and the air bar is showing, the air value takes the
            // armor entry's place.
            addStatusValue(primaryValues, activityValues, activityThresholds, airInArmorSlot && HudState.showAirBar ? HudState.air.get() : HudState.armor.get());
        }
        if (HudState.showAirBar && !airInArmorSlot) {
            addStatusValue(primaryValues, activityValues, activityThresholds, HudState.air.get());
        }
        // With no bars, the primary list becomes [1.0]; with no activity values, each primary
        // value is reused with the default threshold, so the arrays are never empty.
        if (primaryValues.isEmpty()) primaryValues.add(1.0D);
        if (activityValues.isEmpty()) for (double value : primaryValues) addActivityValue(activityValues, activityThresholds, value, DEFAULT_ACTIVITY_THRESHOLD);
        STATES.get(DynamicHudElement.STATUS_VALUES).sampleComposite(
                HudConfig.getDynamicStatusValuesPolicy(),
                toArray(primaryValues),
                toArray(activityValues),
                toArray(activityThresholds));
    }

    private static void addStatusValue(List<Double> primaryValues, List<Double> activityValues, List<Double> activityThresholds, double value) {
        primaryValues.add(value);
        addActivityValue(activityValues, activityThresholds, value, DEFAULT_ACTIVITY_THRESHOLD);
    }

    private static void addActivityValue(List<Double> activityValues, List<Double> activityThresholds, double value, double threshold) {
        activityValues.add(value);
        activityThresholds.add(threshold);
    }

    private static double[] toArray(List<Double> values) {
        double[] result = new double[values.size()];
        for (int index = 0; index < values.size(); index++) result[index] = values.get(index);
        return result;
    }

    /**
     * Combines the item's identity hash with count and damage; an empty or null stack gives 0.
     * Stacks that differ only in other data give the same signature, so that change is not
     * detected.
     */
    private static int stackSignature(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return 0;
        int result = System.identityHashCode(stack.getItem());
        result = 31 * result + stack.getCount();
        result = 31 * result + stack.getDamageValue();
        return result;
    }

    /**
     * Starts at 1 and folds in each effect's description id and amplifier in iteration order; with
     * no effects the result is 1.
     */
    private static int effectSignature(LocalPlayer player) {
        int signature = 1;
        for (MobEffectInstance effect : player.getActiveEffects()) {
            signature = 31 * signature + effect.getDescriptionId().hashCode();
            signature = 31 * signature + effect.getAmplifier();
        }
        return signature;
    }

    /**
     * Returns 0 when Sol Valheim Reforged is not loaded; otherwise the food slots' stack
     * signatures are folded in order starting from 1.
     */
    private static int valheimSignature(LocalPlayer player) {
        if (!AresHudCompatManager.isSolValheimReforgedLoaded) return 0;
        int signature = 1;
        for (SolValheimCompat.FoodSlotData slot : SolValheimCompat.getFoodSlots(player)) {
            signature = 31 * signature + stackSignature(slot.item());
        }
        return signature;
    }

    /**
     * Holds one element's persistent flag and turns single-value samples into the arrays
     * HudDisplayController.sample expects.
     */
    private static final class ElementState {
        private final DynamicHudElement element;
        private boolean persistent;

        private ElementState(DynamicHudElement element) {
            this.element = element;
        }

        /**
         * A maximum of zero or less gives a normalized value of 1.0. With no activity values, the
         * raw value is used, so sample(e, 0.4, 1.0, p) sends primary [0.4] and activity [0.4],
         * each with the default threshold.
         */
        private void sample(double value, double maximum, DynamicHudPolicy policy, double... activityValues) {
            double normalizedValue = maximum <= 0.0D ? 1.0D : value / maximum;
            double[] values = activityValues.length == 0 ? new double[] {value} : activityValues;
            double[] thresholds = new double[values.length];
            Arrays.fill(thresholds, DEFAULT_ACTIVITY_THRESHOLD);
            sampleComposite(policy, new double[] {normalizedValue}, values, thresholds);
        }

        private void sampleComposite(DynamicHudPolicy policy, double[] primaryValues, double[] activityValues, double[] activityThresholds) {
            HudDisplayController.sample(element, primaryValues, activityValues, activityThresholds);
        }
    }
}
