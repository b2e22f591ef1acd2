// Stand-in for Minecraft 1.21.1's Gui (not served here; with NeoForge's GuiLayerManager): the vanilla HUD layers, drawn plainly from the player's values, and the frame; only members the mod calls or its mixins target.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Builds NeoForge layer stacks in vanilla order, with the HUD and overlay groups both hidden by
 * hideGui. Only a few vanilla layers actually draw, and they draw directly from the player's
 * values. leftHeight and rightHeight reset to 39 each frame, and each status row raises them, so
 * later rows stack upward.
 */
public class Gui {
    private static final ResourceLocation CROSSHAIR_SPRITE = ResourceLocation.withDefaultNamespace("hud/crosshair");
    private static final ResourceLocation HOTBAR_SPRITE = ResourceLocation.withDefaultNamespace("hud/hotbar");
    private static final ResourceLocation HOTBAR_SELECTION_SPRITE = ResourceLocation.withDefaultNamespace("hud/hotbar_selection");
    private static final ResourceLocation HOTBAR_OFFHAND_LEFT_SPRITE = ResourceLocation.withDefaultNamespace("hud/hotbar_offhand_left");
    private static final ResourceLocation HEART_CONTAINER_SPRITE = ResourceLocation.withDefaultNamespace("hud/heart/container");
    private static final ResourceLocation HEART_FULL_SPRITE = ResourceLocation.withDefaultNamespace("hud/heart/full");
    private static final ResourceLocation HEART_HALF_SPRITE = ResourceLocation.withDefaultNamespace("hud/heart/half");
    private static final ResourceLocation HEART_ABSORBING_FULL_SPRITE = ResourceLocation.withDefaultNamespace("hud/heart/absorbing_full");
    private static final ResourceLocation HEART_ABSORBING_HALF_SPRITE = ResourceLocation.withDefaultNamespace("hud/heart/absorbing_half");
    private static final ResourceLocation ARMOR_EMPTY_SPRITE = ResourceLocation.withDefaultNamespace("hud/armor_empty");
    private static final ResourceLocation ARMOR_HALF_SPRITE = ResourceLocation.withDefaultNamespace("hud/armor_half");
    private static final ResourceLocation ARMOR_FULL_SPRITE = ResourceLocation.withDefaultNamespace("hud/armor_full");
    private static final ResourceLocation FOOD_EMPTY_SPRITE = ResourceLocation.withDefaultNamespace("hud/food_empty");
    private static final ResourceLocation FOOD_HALF_SPRITE = ResourceLocation.withDefaultNamespace("hud/food_half");
    private static final ResourceLocation FOOD_FULL_SPRITE = ResourceLocation.withDefaultNamespace("hud/food_full");
    private static final ResourceLocation AIR_SPRITE = ResourceLocation.withDefaultNamespace("hud/air");
    private static final ResourceLocation AIR_BURSTING_SPRITE = ResourceLocation.withDefaultNamespace("hud/air_bursting");
    private static final ResourceLocation EFFECT_BACKGROUND_AMBIENT_SPRITE = ResourceLocation.withDefaultNamespace("hud/effect_background_ambient");
    private static final ResourceLocation EFFECT_BACKGROUND_SPRITE = ResourceLocation.withDefaultNamespace("hud/effect_background");
    private static final ResourceLocation EXPERIENCE_BAR_BACKGROUND_SPRITE = ResourceLocation.withDefaultNamespace("hud/experience_bar_background");
    private static final ResourceLocation EXPERIENCE_BAR_PROGRESS_SPRITE = ResourceLocation.withDefaultNamespace("hud/experience_bar_progress");
    protected final Minecraft minecraft;
    private final BossHealthOverlay bossOverlay;
    private final GuiLayerManager layerManager = new GuiLayerManager();
    private int tickCount;
    private int toolHighlightTimer;
    private ItemStack lastToolHighlight = ItemStack.EMPTY;
    public int leftHeight = 39;
    public int rightHeight = 39;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.bossOverlay = new BossHealthOverlay(minecraft);
        // The camera overlay, jump meter, vehicle health and spectator tooltip layers are
        // registered with empty bodies and draw nothing here, unlike vanilla.
        GuiLayerManager hud = new GuiLayerManager()
                .add(VanillaGuiLayers.CAMERA_OVERLAYS, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.CROSSHAIR, this::renderCrosshair)
                .add(VanillaGuiLayers.HOTBAR, this::renderHotbar)
                .add(VanillaGuiLayers.JUMP_METER, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.EXPERIENCE_BAR, this::maybeRenderExperienceBar)
                .add(VanillaGuiLayers.PLAYER_HEALTH, this::maybeRenderPlayerHealth)
                .add(VanillaGuiLayers.ARMOR_LEVEL, this::maybeRenderArmorLevel)
                .add(VanillaGuiLayers.FOOD_LEVEL, this::maybeRenderFoodLevel)
                .add(VanillaGuiLayers.VEHICLE_HEALTH, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.AIR_LEVEL, this::maybeRenderAirLevel)
                .add(VanillaGuiLayers.SELECTED_ITEM_NAME, this::maybeRenderSelectedItemName)
                .add(VanillaGuiLayers.SPECTATOR_TOOLTIP, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.EXPERIENCE_LEVEL, this::renderExperienceLevel)
                .add(VanillaGuiLayers.EFFECTS, this::renderEffects)
                .add(VanillaGuiLayers.BOSS_OVERLAY, (guiGraphics, deltaTracker) -> bossOverlay.render(guiGraphics));
        // Every layer in this group has an empty body, so chat, titles, the tab list, the
        // scoreboard, the debug screen and subtitles never draw here, unlike vanilla.
        GuiLayerManager overlays = new GuiLayerManager()
                .add(VanillaGuiLayers.SLEEP_OVERLAY, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.DEMO_OVERLAY, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.DEBUG_OVERLAY, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.SCOREBOARD_SIDEBAR, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.OVERLAY_MESSAGE, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.TITLE, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.CHAT, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.TAB_LIST, (guiGraphics, deltaTracker) -> { })
                .add(VanillaGuiLayers.SUBTITLE_OVERLAY, (guiGraphics, deltaTracker) -> { });
        // The saving indicator layer registered last is empty as well, so it never shows.
        layerManager.add(hud, () -> !minecraft.options.hideGui)
                .add(overlays, () -> !minecraft.options.hideGui)
                .add(VanillaGuiLayers.SAVING_INDICATOR, (guiGraphics, deltaTracker) -> { });
    }

    /** Posts RegisterGuiLayersEvent: mods add their layers around the vanilla ones. */
    public void initModdedOverlays() {
        layerManager.initModdedLayers();
    }

    public int getLayerCount() {
        return layerManager.getLayerCount();
    }

    public GuiLayerManager getLayerManager() {
        return layerManager;
    }

    /** The names of the layers whose RenderGuiLayerEvent.Pre was cancelled in the last frame. */
    public List<ResourceLocation> getCancelledLayers() {
        return layerManager.cancelledLayers;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        RenderSystem.enableDepthTest();
        leftHeight = 39;
        rightHeight = 39;
        layerManager.render(guiGraphics, deltaTracker);
        RenderSystem.disableDepthTest();
    }

    private Player getCameraPlayer() {
        return minecraft.player;
    }

    private void renderCrosshair(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null) {
            return;
        }
        RenderSystem.enableBlend();
        // The crosshair is drawn whenever a player exists, while vanilla also hides it in third
        // person or with the debug screen open, and can add the attack indicator.
        guiGraphics.blitSprite(CROSSHAIR_SPRITE, (guiGraphics.guiWidth() - 15) / 2, (guiGraphics.guiHeight() - 15) / 2, 15, 15);
        RenderSystem.disableBlend();
    }

    private void renderHotbar(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        if (player == null || player.isSpectator()) {
            return;
        }
        int center = guiGraphics.guiWidth() / 2;
        int height = guiGraphics.guiHeight();
        ItemStack offhand = player.getOffhandItem();
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, -90.0F);
        RenderSystem.enableBlend();
        guiGraphics.blitSprite(HOTBAR_SPRITE, center - 91, height - 22, 182, 22);
        guiGraphics.blitSprite(HOTBAR_SELECTION_SPRITE, center - 91 - 1 + player.getInventory().selected * 20, height - 22 - 1, 24, 23);
        if (!offhand.isEmpty()) {
            // The offhand slot always sits on the left here, while vanilla places it on the side
            // opposite the player's main arm.
            guiGraphics.blitSprite(HOTBAR_OFFHAND_LEFT_SPRITE, center - 91 - 29, height - 23, 29, 24);
        }
        RenderSystem.disableBlend();
        guiGraphics.pose().popPose();
        int seed = 1;
        for (int slot = 0; slot < 9; slot++) {
            int x = center - 90 + slot * 20 + 2;
            int y = height - 16 - 3;
            renderSlot(guiGraphics, x, y, player, player.getInventory().items.get(slot), seed++);
        }
        if (!offhand.isEmpty()) {
            renderSlot(guiGraphics, center - 91 - 26, height - 16 - 3, player, offhand, seed);
        }
    }

    private void renderSlot(GuiGraphics guiGraphics, int x, int y, Player player, ItemStack stack, int seed) {
        if (!stack.isEmpty()) {
            guiGraphics.renderItem(stack, x, y, seed);
            guiGraphics.renderItemDecorations(minecraft.font, stack, x, y);
        }
    }

    private boolean isExperienceBarVisible() {
        return minecraft.player != null && !minecraft.player.isSpectator() && !minecraft.player.isCreative();
    }

    private void maybeRenderExperienceBar(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (isExperienceBarVisible()) {
            renderExperienceBar(guiGraphics, guiGraphics.guiWidth() / 2 - 91);
        }
    }

    private void renderExperienceBar(GuiGraphics guiGraphics, int x) {
        LocalPlayer player = minecraft.player;
        if (player.getXpNeededForNextLevel() > 0) {
            int progress = (int) (player.experienceProgress * 183.0F);
            int y = guiGraphics.guiHeight() - 32 + 3;
            RenderSystem.enableBlend();
            guiGraphics.blitSprite(EXPERIENCE_BAR_BACKGROUND_SPRITE, x, y, 182, 5);
            if (progress > 0) {
                guiGraphics.blitSprite(EXPERIENCE_BAR_PROGRESS_SPRITE, 182, 5, 0, 0, x, y, progress, 5);
            }
            RenderSystem.disableBlend();
        }
    }

    private void renderExperienceLevel(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!isExperienceBarVisible() || minecraft.player.experienceLevel <= 0) {
            return;
        }
        Font font = getFont();
        String level = String.valueOf(minecraft.player.experienceLevel);
        int textX = (guiGraphics.guiWidth() - font.width(level)) / 2;
        int textY = guiGraphics.guiHeight() - 31 - 4;
        guiGraphics.drawString(font, level, textX + 1, textY, 0, false);
        guiGraphics.drawString(font, level, textX - 1, textY, 0, false);
        guiGraphics.drawString(font, level, textX, textY + 1, 0, false);
        guiGraphics.drawString(font, level, textX, textY - 1, 0, false);
        guiGraphics.drawString(font, level, textX, textY, 0x80FF20, false);
    }

    private void maybeRenderPlayerHealth(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        if (player == null || player.isSpectator() || player.isCreative()) {
            return;
        }
        int left = guiGraphics.guiWidth() / 2 - 91;
        int top = guiGraphics.guiHeight() - leftHeight;
        float maxHealth = Math.max(player.getMaxHealth(), Mth.ceil(player.getHealth()));
        int absorption = Mth.ceil(player.getAbsorptionAmount());
        int healthHearts = Mth.ceil(maxHealth / 2.0F);
        int absorptionHearts = Mth.ceil(absorption / 2.0F);
        int rows = Mth.ceil((healthHearts + absorptionHearts) / 10.0F);
        int rowHeight = Math.max(10 - (rows - 2), 3);
        int health = Mth.ceil(player.getHealth());
        RenderSystem.enableBlend();
        // Only container, full, half and absorbing sprites are drawn. Vanilla also picks poisoned,
        // withered, frozen and hardcore hearts, blinks them on damage and jiggles them at low
        // health.
        for (int heart = healthHearts + absorptionHearts - 1; heart >= 0; heart--) {
            int x = left + heart % 10 * 8;
            int y = top - heart / 10 * rowHeight;
            guiGraphics.blitSprite(HEART_CONTAINER_SPRITE, x, y, 9, 9);
            int half = heart * 2;
            if (heart >= healthHearts) {
                int absorbed = half - healthHearts * 2;
                if (absorbed < absorption) {
                    guiGraphics.blitSprite(absorbed + 1 == absorption ? HEART_ABSORBING_HALF_SPRITE : HEART_ABSORBING_FULL_SPRITE, x, y, 9, 9);
                }
            } else if (half < health) {
                guiGraphics.blitSprite(half + 1 == health ? HEART_HALF_SPRITE : HEART_FULL_SPRITE, x, y, 9, 9);
            }
        }
        RenderSystem.disableBlend();
        leftHeight += (rows - 1) * rowHeight + 10;
    }

    private void maybeRenderArmorLevel(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        if (player == null || player.isSpectator() || player.isCreative()) {
            return;
        }
        int armor = player.getArmorValue();
        if (armor <= 0) {
            return;
        }
        int left = guiGraphics.guiWidth() / 2 - 91;
        int top = guiGraphics.guiHeight() - leftHeight;
        RenderSystem.enableBlend();
        for (int i = 0; i < 10; i++) {
            int x = left + i * 8;
            if (i * 2 + 1 < armor) {
                guiGraphics.blitSprite(ARMOR_FULL_SPRITE, x, top, 9, 9);
            } else if (i * 2 + 1 == armor) {
                guiGraphics.blitSprite(ARMOR_HALF_SPRITE, x, top, 9, 9);
            } else {
                guiGraphics.blitSprite(ARMOR_EMPTY_SPRITE, x, top, 9, 9);
            }
        }
        RenderSystem.disableBlend();
        leftHeight += 10;
    }

    private void maybeRenderFoodLevel(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        // The bar is hidden whenever the player rides anything, while vanilla hides it only when
        // the vehicle has health of its own, so in a boat vanilla still shows food.
        if (player == null || player.isSpectator() || player.isCreative() || player.getVehicle() != null) {
            return;
        }
        int right = guiGraphics.guiWidth() / 2 + 91;
        int top = guiGraphics.guiHeight() - rightHeight;
        int food = player.getFoodData().getFoodLevel();
        RenderSystem.enableBlend();
        for (int i = 0; i < 10; i++) {
            int x = right - i * 8 - 9;
            // There are no hunger-effect sprites here and no shaking at zero saturation, unlike
            // vanilla.
            guiGraphics.blitSprite(FOOD_EMPTY_SPRITE, x, top, 9, 9);
            if (i * 2 + 1 < food) {
                guiGraphics.blitSprite(FOOD_FULL_SPRITE, x, top, 9, 9);
            } else if (i * 2 + 1 == food) {
                guiGraphics.blitSprite(FOOD_HALF_SPRITE, x, top, 9, 9);
            }
        }
        RenderSystem.disableBlend();
        rightHeight += 10;
    }

    private void maybeRenderAirLevel(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        if (player == null || player.isSpectator() || player.isCreative()) {
            return;
        }
        int maxAir = player.getMaxAirSupply();
        int air = Math.min(player.getAirSupply(), maxAir);
        if (!player.isUnderWater() && air >= maxAir) {
            return;
        }
        int right = guiGraphics.guiWidth() / 2 + 91;
        int top = guiGraphics.guiHeight() - rightHeight;
        int full = Mth.ceil((double) (air - 2) * 10.0 / (double) maxAir);
        int partial = Mth.ceil((double) air * 10.0 / (double) maxAir) - full;
        RenderSystem.enableBlend();
        for (int i = 0; i < full + partial; i++) {
            guiGraphics.blitSprite(i < full ? AIR_SPRITE : AIR_BURSTING_SPRITE, right - i * 8 - 9, top, 9, 9);
        }
        RenderSystem.disableBlend();
        rightHeight += 10;
    }

    private void maybeRenderSelectedItemName(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        if (player == null || player.isSpectator()) {
            return;
        }
        renderSelectedItemName(guiGraphics, Math.max(leftHeight, rightHeight));
    }

    private void renderSelectedItemName(GuiGraphics guiGraphics, int yShift) {
        if (toolHighlightTimer <= 0 || lastToolHighlight.isEmpty()) {
            return;
        }
        Component name = lastToolHighlight.getHighlightTip(lastToolHighlight.getHoverName());
        Font font = getFont();
        int width = font.width(name);
        int x = (guiGraphics.guiWidth() - width) / 2;
        int y = guiGraphics.guiHeight() - Math.max(yShift, 59);
        if (minecraft.gameMode != null && !minecraft.gameMode.canHurtPlayer()) {
            y += 14;
        }
        int alpha = Math.min(255, (int) ((float) toolHighlightTimer * 256.0F / 10.0F));
        if (alpha > 0) {
            guiGraphics.drawStringWithBackdrop(font, name, x, y, width, 0xFFFFFF + (alpha << 24));
        }
    }

    private void renderEffects(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        if (player == null) {
            return;
        }
        Collection<MobEffectInstance> effects = player.getActiveEffects();
        if (effects.isEmpty()) {
            return;
        }
        RenderSystem.enableBlend();
        int beneficial = 0;
        int harmful = 0;
        List<MobEffectInstance> sorted = new ArrayList<>(effects);
        sorted.sort(null);
        for (MobEffectInstance effect : sorted.reversed()) {
            if (!effect.showIcon()) {
                continue;
            }
            int x = guiGraphics.guiWidth();
            int y = 1;
            if (effect.getEffect().value().isBeneficial()) {
                beneficial++;
                x -= 25 * beneficial;
            } else {
                harmful++;
                x -= 25 * harmful;
                y += 26;
            }
            // Icons always draw at full opacity, while vanilla fades an icon as its effect runs
            // out.
            guiGraphics.blitSprite(effect.isAmbient() ? EFFECT_BACKGROUND_AMBIENT_SPRITE : EFFECT_BACKGROUND_SPRITE, x, y, 24, 24);
            TextureAtlasSprite sprite = minecraft.getMobEffectTextures().get(effect.getEffect());
            guiGraphics.blit(x + 3, y + 3, 0, 18, 18, sprite);
        }
        RenderSystem.disableBlend();
    }

    public void tick(boolean paused) {
        if (!paused) {
            tick();
        }
    }

    private void tick() {
        tickCount++;
        Player player = minecraft.player;
        if (player == null) {
            return;
        }
        ItemStack selected = player.getInventory().getSelected();
        if (selected.isEmpty()) {
            toolHighlightTimer = 0;
        } else if (lastToolHighlight.isEmpty() || !selected.is(lastToolHighlight.getItem())
                || !selected.getHoverName().equals(lastToolHighlight.getHoverName())) {
            // This is a fixed 40 ticks, while vanilla scales it by the notification display time
            // option.
            toolHighlightTimer = 40;
        } else if (toolHighlightTimer > 0) {
            toolHighlightTimer--;
        }
        lastToolHighlight = selected;
    }

    public int getGuiTicks() {
        return tickCount;
    }

    public Font getFont() {
        return minecraft.font;
    }

    public BossHealthOverlay getBossOverlay() {
        return bossOverlay;
    }
}
