/*
 * Hides vanilla and other mods' HUD layers that this HUD replaces, feeds per-frame and per-tick
 * state to the HUD components, and adds a config button to the pause menu. Before each layer
 * renders, the layer-pre handler asks shouldReplaceLayer with the configured hotbar type and
 * cancels the layer on a match. Before the whole GUI renders, HudState and DynamicHudController
 * are updated with the player and the partial tick. Each client tick advances the combat tracker,
 * recomputes the thirst-overlay flag, polls the dynamic HUD key, and resets HUD animation once no
 * world or player exists.
 */
package com.tellelor.ares_hud.client.events;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.client.gui.AresHudOverlay;
import com.tellelor.ares_hud.client.gui.AresPlayerHud;
import com.tellelor.ares_hud.client.gui.BuffHudLayer;
import com.tellelor.ares_hud.client.gui.CombatStateTracker;
import com.tellelor.ares_hud.client.gui.DynamicHudController;
import com.tellelor.ares_hud.client.gui.HudState;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;
import com.tellelor.ares_hud.client.input.KeyBindingManager;
import com.tellelor.ares_hud.compat.AresCompat;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.ParagliderCompat;
import com.tellelor.ares_hud.compat.ThirstCompat;
import com.tellelor.ares_hud.compat.VampirismCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "ares_hud", value = Dist.CLIENT)
public class AresHudEvents {

    /**
     * Cached client singleton; the handlers read its player and level fresh on each call, so a
     * null player between worlds is checked every time.
     */
    private static final Minecraft minecraft = Minecraft.getInstance();

    /**
     * Decides, for one layer id, whether the native layer is suppressed because this HUD draws a
     * replacement under the given hotbar type; the first matching id decides the result, and any
     * unrecognized id returns false, which leaves that layer visible.
     */
    public static boolean shouldReplaceLayer(
            ResourceLocation id,
            HotbarType type
    ) {
        boolean health = HudConfig.shouldReplaceNativeBar(type, BarType.HEALTH);
        boolean food = HudConfig.shouldReplaceNativeBar(type, BarType.FOOD);

        if (id.equals(VanillaGuiLayers.HOTBAR))
            return HudConfig.isHotbarEnabled(type);

        if (id.equals(VanillaGuiLayers.PLAYER_HEALTH))
            return health;

        // Mount health follows the health decision but is never replaced for the finality type.
        if (id.equals(VanillaGuiLayers.VEHICLE_HEALTH))
            return health && !type.isFinality();

        if (id.equals(VanillaGuiLayers.FOOD_LEVEL))
            return food;

        if (id.equals(VanillaGuiLayers.JUMP_METER))
            return HudConfig.isCenterHudEnabled(type) && !type.isFinality();

        // Status effects are replaced only when a health or food bar is replaced and neither
        // buff-layer call reports hidden for this type; if either reports hidden, the native
        // effects layer stays.
        if (id.equals(VanillaGuiLayers.EFFECTS))
            return (health || food) && !BuffHudLayer.hidden(type, true) && !BuffHudLayer.hidden(type, false);

        if (id.equals(VanillaGuiLayers.ARMOR_LEVEL))
            return HudConfig.shouldReplaceNativeBar(type, BarType.ARMOR);

        if (id.equals(VanillaGuiLayers.AIR_LEVEL))
            return HudConfig.shouldReplaceNativeAirBar(type);

        if (id.equals(VanillaGuiLayers.EXPERIENCE_BAR) || id.equals(VanillaGuiLayers.EXPERIENCE_LEVEL) || id.equals(VanillaGuiLayers.SELECTED_ITEM_NAME))
            return HudConfig.isXpBarEnabled(type);

        // The Vampirism blood layer is hidden in place of food only while the player is a vampire;
        // the null-player check has to come before getBloodData is called with the player.
        if (food && AresHudCompatManager.isVampirismLoaded && minecraft.player != null && VampirismCompat.isBloodBarOverlay(id) && VampirismCompat.getBloodData(minecraft.player).vampire())
            return true;

        // Epic Fight and ParCool stamina layers are hidden only while both the center HUD and the
        // stamina bar are enabled; otherwise their ids fall through the later checks and end at
        // false.
        if (HudConfig.isCenterHudEnabled(type) && HudConfig.isStaminaBarEnabled(type)) {
            if (id.toString().equals("epicfight:stamina_bar") && AresHudCompatManager.isEpicFightLoaded && HudConfig.shouldHideStaminaSource(type, StaminaSource.EPIC_FIGHT))
                return true;

            if ((id.toString().equals("parcool:hud.stamina") || id.toString().equals("parcool:hud.stamina.host")) && AresHudCompatManager.isParcoolLoaded && HudConfig.shouldHideStaminaSource(type, StaminaSource.PARCOOL))
                return true;
        }

        // Paraglider's wheel stays visible when its API is unavailable, even if the config asks to
        // hide that stamina source.
        if (id.toString().equals("paraglider:stamina_wheel") && AresHudCompatManager.isParagliderLoaded)
            return ParagliderCompat.isApiAvailable() && HudConfig.shouldHideStaminaSource(type, StaminaSource.PARAGLIDER);

        if (id.toString().equals("feathers:feathers") && AresHudCompatManager.isFeathersLoaded)
            return HudConfig.shouldHideStaminaSource(type, StaminaSource.FEATHERS);

        // The thirst layer is hidden only when the Thirst Was Taken path is in use and the config
        // asks to hide the native overlay.
        if (id.toString().equals("thirst:thirst_level"))
            return ThirstCompat.shouldHideNativeOverlay(type) && ThirstCompat.isUsingThirstWasTaken();

        return false;
    }

    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiLayerEvent.Pre event) {
        // Spectators keep every layer untouched, and nothing is cancelled before the config has
        // loaded.
        if (!HudConfig.isConfigLoaded() || minecraft.player == null || minecraft.player.isSpectator())
            return;

        if (shouldReplaceLayer(event.getName(), HudConfig.getHotbarType())) {
            event.setCanceled(true);

            // Records that the thirst overlay was suppressed; the client tick rewrites this flag
            // every tick, so it cannot stay true after its conditions end.
            if (event.getName().toString().equals("thirst:thirst_level"))
                ThirstCompat.setThirstWasTakenOverlayHidden(true);
        }

        // Suppresses this mod's own overlay while Ares reports shifting, independent of the
        // replacement rules above.
        if (AresHudCompatManager.isAresLoaded && AresCompat.isShifting() && event.getName().equals(AresHudOverlay.ID))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderHud(RenderGuiEvent.Pre event) {
        if (!HudConfig.isConfigLoaded() || minecraft.player == null)
            return;

        // Runs once per frame before any layer draws, so every layer in that frame reads state
        // computed with the same partial tick.
        HudState.update(
                minecraft.player,
                event.getPartialTick().getGameTimeDeltaPartialTick(false)
        );

        DynamicHudController.update(minecraft.player, HudConfig.getHotbarType());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!HudConfig.isConfigLoaded()) return;

        CombatStateTracker.tick();

        Minecraft mc = Minecraft.getInstance();

        HotbarType currentType = HudConfig.getHotbarType();
        boolean hideThirstWasTakenOverlay =
                mc.level != null
                        && mc.player != null
                        && ThirstCompat.isUsingThirstWasTaken()
                        && ThirstCompat.shouldHideNativeOverlay(currentType);

        // Written on every tick, including false when no world or player exists, which clears a
        // true value set by the render handler.
        ThirstCompat.setThirstWasTakenOverlayHidden(hideThirstWasTakenOverlay);

        // Poll the dynamic HUD control button
        DynamicHudController.handleControlKey(KeyBindingManager.DYNAMIC_HUD_CONTROL_KEY.isDown());

        // Reset animation values when no world or player is present
        if ((mc.level == null || mc.player == null) && AresPlayerHud.isAnimatedValuesInitialized()) {
            // Guarded by the initialized check, so the reset runs only while animated values
            // exist.
            AresPlayerHud.resetAnimationState();
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof PauseScreen)) {
            return;
        }

        int buttonWidth = 98;
        int buttonHeight = 20;
        int padding = 5;

        // Start in bottom-left corner
        int currentX = 5;
        // The candidate slot starts 25 pixels above the bottom edge, for example y = 215 on a
        // 240-pixel-high screen.
        int currentY = screen.height - 25;

        boolean positionFound = false;
        // Tests every pause-screen button for overlap with the candidate rectangle; on a hit the
        // candidate jumps above that button and the scan restarts, until one full pass finds no
        // overlap.
        while (!positionFound) {
            boolean collision = false;
            for (var listener : event.getListenersList()) {
                if (listener instanceof Button widget) {
                    // Check collision
                    boolean isOverlapping = currentX < widget.getX() + widget.getWidth() &&
                            currentX + buttonWidth > widget.getX() &&
                            currentY < widget.getY() + widget.getHeight() &&
                            currentY + buttonHeight > widget.getY();

                    if (isOverlapping) {
                        // Move up above the overlapping button and check again
                        currentY = widget.getY() - buttonHeight - padding;
                        collision = true;
                        break;
                    }
                }
            }

            // When the column runs past the top, the candidate wraps to the bottom of the next
            // column, at x = 5 + 103 = 108 for the second column.
            if (currentY < 5) { // Reached the top of the screen
                currentY = screen.height - 25;
                currentX += buttonWidth + padding; // Move to the right
            } else if (!collision) {
                positionFound = true;
            }
        }

        // The pause screen is passed to the setup screen's constructor when the button is pressed.
        event.addListener(
                Button.builder(
                                Component.literal("Ares HUD Config"),
                                button -> minecraft.setScreen(new AresUISetupScreen(screen))
                        )
                        .bounds(currentX, currentY, buttonWidth, buttonHeight)
                        .build()
        );
    }
}
