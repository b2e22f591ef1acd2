/*
 * Draws the Finality centre HUD in one of two layouts. FINALITY_1 uses a compact base drawn at an
 * internal 1.5× scale, and every other hotbar type uses the wider, unscaled second layout. render
 * moves and scales the pose from HudConfig's centre HUD properties and resolves slot, experience
 * and oxygen visibility through DynamicHudController. It then draws the base, each configured bar
 * slot inside HudDisplayRenderer, the experience level and the oxygen column, followed by two
 * status-effect passes. Slot geometry comes from the static slot tables, and each bar's ratio,
 * label and fill style come from animated HudState values, or from fixed sample data in
 * renderPreview.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.compat.FeathersCompat;
import com.tellelor.ares_hud.compat.LsoCompat;
import com.tellelor.ares_hud.compat.StaminaCompat;
import com.tellelor.ares_hud.compat.SymbioteCompat;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class FinalityHudRenderer {

    /**
     * Cached client instance, read for the font, the mob effect sprite atlas and the local
     * player's tick count.
     */
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static final ResourceLocation ALL_BAR_1 = texture("all_bar_1.png");

    // Mode 1 draws its base from base_1.png; mode 2 uses base_2.png.
    private static final ResourceLocation BASE_1 = texture("base_1.png");
    private static final ResourceLocation BASE_2 = texture("base_2.png");

    // Mode 1 slot borders.
    private static final ResourceLocation TOP_BORDER_1 = texture("top_border_1.png");
    private static final ResourceLocation MIDDLE_BORDER_1 = texture("middle_border_1.png");
    private static final ResourceLocation BOTTOM_BORDER_1 = texture("bottom_border_1.png");

    // Mode 2 slot borders.
    private static final ResourceLocation TOP_LEFT_BORDER_2 = texture("top_left_border_2.png");
    private static final ResourceLocation TOP_RIGHT_BORDER_2 = texture("top_right_border_2.png");
    private static final ResourceLocation MIDDLE_BORDER_2 = texture("middle_border_2.png");
    private static final ResourceLocation BOTTOM_BORDER_2 = texture("bottom_border_2.png");

    // Full bar fills.
    private static final ResourceLocation HEALTH_FULL_1 = texture("health_full_1.png");
    private static final ResourceLocation HEALTH_FULL_2 = texture("health_full_2.png");
    private static final ResourceLocation ABSORPTION_FULL_1 = texture("absorption_full_1.png");
    private static final ResourceLocation ABSORPTION_FULL_2 = texture("absorption_full_2.png");
    private static final ResourceLocation MANA_FULL_1 = texture("mana_full_1.png");
    private static final ResourceLocation MANA_FULL_2 = texture("mana_full_2.png");
    private static final ResourceLocation STAMINA_FULL_1 = texture("stamina_full_1.png");
    private static final ResourceLocation STAMINA_FULL_2 = texture("stamina_full_2.png");
    private static final ResourceLocation EXP_FULL_2 = texture("exp_full_2.png");

    /**
     * Second-layout slot icons, each blitted at 8×9 at the slot's icon position by
     * renderMode2Icon.
     */
    private static final ResourceLocation ICON_HEALTH_2 = texture("icon_health_2.png");
    private static final ResourceLocation ICON_FOOD_2 = texture("icon_food_2.png");
    private static final ResourceLocation ICON_BLOOD_2 = texture("icon_blood_2.png");
    private static final ResourceLocation ICON_STAMINA_2 = texture("icon_stamina_2.png");
    private static final ResourceLocation ICON_ARMOR_2 = texture("icon_armor_2.png");
    private static final ResourceLocation ICON_THIRST_2 = texture("icon_thirst_2.png");
    private static final ResourceLocation ICON_MANA_2 = texture("icon_mana_2.png");
    private static final ResourceLocation ICON_TIME_2 = texture("icon_time_2.png");
    private static final ResourceLocation ICON_EXPERIENCE_2 = texture("icon_experience_2.png");

    /**
     * Status-effect frame (a 16×16 texture shrunk to a 10×10 cell) and the 8×48 oxygen column
     * frame and fill.
     */
    private static final ResourceLocation EFFECT_BORDER = texture("effect_border.png");
    private static final ResourceLocation OXYGEN_BORDER = texture("oxygen_border.png");
    private static final ResourceLocation OXYGEN_FULL = texture("oxygen_full.png");
    /**
     * Built directly rather than through texture(), so it resolves outside the finality folder.
     */
    private static final ResourceLocation XP_FILL = ResourceLocation.fromNamespaceAndPath("ares_hud", "textures/gui/xp_fill.png");

    /**
     * The first layout's art is authored at 106×24 and scaled by this factor. Its on-screen
     * unscaled size is therefore round(106 × 1.5) = 159 by round(24 × 1.5) = 36.
     */
    private static final float MODE_1_INTERNAL_SCALE = 1.5F;
    private static final int MODE_1_WIDTH = 106;
    private static final int MODE_1_HEIGHT = 24;
    /**
     * The second layout is drawn 1:1, so these are also its unscaled size.
     */
    private static final int MODE_2_WIDTH = 198;
    private static final int MODE_2_HEIGHT = 41;
    /**
     * Each effect cell is 10 px with a 1 px gap, giving an 11 px stride; the 8 px sprite sits 1 px
     * inside the frame.
     */
    private static final int EFFECT_SIZE = 10;
    private static final int EFFECT_ICON_SIZE = 8;
    private static final int EFFECT_GAP = 1;

    /**
     * Geometry in the 106×24 base units before the 1.5 scale. Fields run: border rectangle (x, y,
     * w, h), fill rectangle (x, y, w, h), fill texture width. The prefix builds fill names such as
     * "top_food_1.png". For the top row, the border sits at (23,7) and is 63×5, and the fill sits
     * at (25,8) and is 59×4.
     */
    private static final Mode1SlotVisual[] MODE_1_SLOTS = new Mode1SlotVisual[]{
            new Mode1SlotVisual(BarSlot.TOP_LEFT, "top", TOP_BORDER_1, 23, 7, 63, 5, 25, 8, 59, 4, 59),
            new Mode1SlotVisual(BarSlot.MIDDLE_LEFT, "middle", MIDDLE_BORDER_1, 21, 12, 85, 6, 24, 13, 80, 4, 80),
            new Mode1SlotVisual(BarSlot.BOTTOM_LEFT, "bottom", BOTTOM_BORDER_1, 17, 18, 76, 5, 19, 18, 72, 4, 72)
    };

    /**
     * Unscaled second-layout geometry with the same border and fill fields, plus a right-alignment
     * flag and the icon position. Only the top-right row is right-aligned: it fills from its right
     * end and has its icon at x 190, past the bar.
     */
    private static final Mode2SlotVisual[] MODE_2_SLOTS = new Mode2SlotVisual[]{
            new Mode2SlotVisual(BarSlot.TOP_LEFT, "top_left", TOP_LEFT_BORDER_2, 9, 12, 82, 7, 11, 13, 80, 5, false, 0, 11),
            new Mode2SlotVisual(BarSlot.TOP_RIGHT, "top_right", TOP_RIGHT_BORDER_2, 107, 12, 82, 7, 107, 13, 80, 5, true, 190, 11),
            new Mode2SlotVisual(BarSlot.MIDDLE_LEFT, "middle", MIDDLE_BORDER_2, 9, 22, 180, 8, 11, 23, 176, 6, false, 0, 22),
            new Mode2SlotVisual(BarSlot.BOTTOM_LEFT, "bottom", BOTTOM_BORDER_2, 9, 33, 180, 7, 11, 34, 176, 5, false, 0, 32)
    };

    private FinalityHudRenderer() {
    }

    /**
     * Size before the centre HUD scale. For the first layout the internal 1.5 is already applied
     * (159), and for any other type it is 198.
     */
    public static int getUnscaledWidth(HotbarType type) {
        return type == HotbarType.FINALITY_1 ? Math.round(MODE_1_WIDTH * MODE_1_INTERNAL_SCALE) : MODE_2_WIDTH;
    }

    /**
     * Returns 36 for the first layout and 41 otherwise. Oxygen and effect placement are measured
     * from this height.
     */
    public static int getUnscaledHeight(HotbarType type) {
        return type == HotbarType.FINALITY_1 ? Math.round(MODE_1_HEIGHT * MODE_1_INTERNAL_SCALE) : MODE_2_HEIGHT;
    }

    /**
     * How far the occupied slot rows reach above the HUD origin, unscaled; the editor takes it as
     * the centre HUD's top offset. preview resolves bars as the config preview does. Every slot of
     * both modes, extra slots having none, sits inside the base art, so this is 0.
     */
    public static int extraRowHeight(HotbarType type, boolean preview) {
        // Starting at 0 means rows below the origin never add height. Only a negative border y
        // would raise the result; in the first layout, a border y of -4 would scale to -6 and
        // return 6.
        int top = 0;
        if (type == HotbarType.FINALITY_1) {
            for (Mode1SlotVisual visual : MODE_1_SLOTS) {
                // First-layout border y values are in base units, so they are scaled by 1.5 to
                // match the unscaled units the second layout uses directly.
                if (occupied(type, visual.slot(), preview)) top = Math.min(top, Math.round(visual.borderY() * MODE_1_INTERNAL_SCALE));
            }
        } else {
            for (Mode2SlotVisual visual : MODE_2_SLOTS) {
                if (occupied(type, visual.slot(), preview)) top = Math.min(top, visual.borderY());
            }
        }
        return -top;
    }

    /**
     * A slot counts as occupied when its resolved bar is anything but EMPTY. preview picks the
     * preview-side lookup over the live effective one.
     */
    private static boolean occupied(HotbarType type, BarSlot slot, boolean preview) {
        return (preview ? HudConfig.getPreviewBarType(type, slot) : HudConfig.getEffectiveBarType(type, slot)) != BarType.EMPTY;
    }

    /**
     * Translates before scaling, so properties.x and properties.y are in screen pixels and
     * everything drawn after is in unscaled HUD units. The enabled check sits inside the
     * centre-part runnable, so status effects are still drawn when the centre HUD is disabled.
     */
    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer player, HotbarType hotbarType) {
        HudProperties properties = HudConfig.getCenterHudProperties(screenWidth, screenHeight, hotbarType);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(properties.x, properties.y, 0.0F);
        guiGraphics.pose().scale(properties.scale, properties.scale, 1.0F);
        Runnable renderCenterParts = () -> {
            if (!HudConfig.isCenterHudEnabled(hotbarType)) {
                return;
            }
            // Resolving visibility also records the centre HUD visibility in DynamicHudController,
            // so that record happens only while the centre HUD is enabled.
            FinalityVisibility visibility = resolveVisibility(hotbarType);
            if (hotbarType == HotbarType.FINALITY_1) {
                renderMode1(guiGraphics, player, hotbarType, visibility);
            } else {
                renderMode2(guiGraphics, player, hotbarType, visibility);
            }
            // Drawn after the bars and outside renderMode1's internal scale, so its coordinates
            // are in unscaled HUD units.
            if (HudState.showAirBar) {
                DynamicHudRenderContext.renderAtVisibility(guiGraphics, DynamicHudElement.AIR, visibility.oxygen(), () -> renderOxygen(guiGraphics, hotbarType));
            }
        };

        renderCenterParts.run();
        // Two passes over the same effect list. renderEffects skips effects of the other category
        // in each pass, so beneficial icons come from the first call and detrimental ones from the
        // second.
        BuffHudLayer.render(guiGraphics, true, () -> renderEffects(guiGraphics, hotbarType, player, true));
        BuffHudLayer.render(guiGraphics, false, () -> renderEffects(guiGraphics, hotbarType, player, false));
        // Matches the push at the start of render and undoes its translate and scale.
        guiGraphics.pose().popPose();
    }

    /**
     * Draws the layout at the current pose origin without the centre HUD translate or scale, using
     * getMode1PreviewData samples instead of player state. The Goety soul bar takes its preview
     * data, including any cast overlay, from GoetySoulRenderer.data(true).
     */
    public static void renderPreview(GuiGraphics guiGraphics, HotbarType type) {
        if (type == HotbarType.FINALITY_1) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().scale(MODE_1_INTERNAL_SCALE, MODE_1_INTERNAL_SCALE, 1.0F);
            if (HudConfig.isXpBarEnabled(type)) {
                renderMode1Base(guiGraphics);
            }
            for (Mode1SlotVisual visual : MODE_1_SLOTS) {
                BarType bar = HudConfig.getEffectiveBarType(type, visual.slot());
                if (bar == BarType.EMPTY) {
                    continue;
                }
                // When the middle row is empty, nothing closes the top and bottom borders on the
                // side facing it, so their closing edge is drawn at full opacity; otherwise it is
                // left out.
                renderMode1Border(guiGraphics, visual, HudConfig.getEffectiveBarType(type, BarSlot.MIDDLE_LEFT) == BarType.EMPTY ? 1.0F : 0.0F);
                Mode1BarData data = getMode1PreviewData(bar);
                renderMode1Fill(guiGraphics, visual, data.ratio(), data.style());
                if (bar == BarType.GOETY_SOULS && GoetySoulRenderer.data(true).casting()) renderMode1Fill(guiGraphics, visual, GoetySoulRenderer.data(true).progress(), Mode1FillStyle.CAST);
                // Drawn after the fills so the middle row's right-end pixel stays on top of them.
                renderMode1RightBorder(guiGraphics, visual);
                drawCenteredText(guiGraphics, data.text(), visual.x(), visual.y(), visual.width(), visual.height(), 0.45F, 0xFFFFFFFF);
            }
            if (HudConfig.isXpBarEnabled(type)) {
                // Sample experience at 66% progress and level 28.
                renderMode1Experience(guiGraphics, 0.66F, 28);
            }
            guiGraphics.pose().popPose();
            return;
        }

        // The second layout's preview is not scaled; its coordinates are used as they stand.
        if (HudConfig.isXpBarEnabled(type)) {
            renderMode2Base(guiGraphics);
        }
        for (Mode2SlotVisual visual : MODE_2_SLOTS) {
            BarType bar = HudConfig.getEffectiveBarType(type, visual.slot());
            if (bar == BarType.EMPTY) {
                continue;
            }
            renderMode2Border(guiGraphics, visual);
            Mode1BarData data = getMode1PreviewData(bar);
            renderMode2Icon(guiGraphics, visual, data.style());
            renderMode2Fill(guiGraphics, visual, data.ratio(), data.style());
            if (bar == BarType.GOETY_SOULS && GoetySoulRenderer.data(true).casting()) renderMode2Fill(guiGraphics, visual, GoetySoulRenderer.data(true).progress(), Mode1FillStyle.CAST);
            drawCenteredText(guiGraphics, data.text(), visual.x(), visual.y(), visual.width(), visual.height(), 0.45F, 0xFFFFFFFF);
        }
        if (HudConfig.isXpBarEnabled(type)) {
            // Uses the same 16×14 box at (91,3) as the live level text in renderMode2.
            drawCenteredText(guiGraphics, "28", 91, 3, 16, 14, 0.55F, 0xFFFFFFFF);
        }
    }

    /**
     * Everything here is drawn under the 1.5 internal scale. The base goes under the slots, and
     * the experience fill and level go on top of them, with both gated by the XP bar setting and
     * the experience visibility.
     */
    private static void renderMode1(GuiGraphics guiGraphics, LocalPlayer player, HotbarType hotbarType, FinalityVisibility visibility) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(MODE_1_INTERNAL_SCALE, MODE_1_INTERNAL_SCALE, 1.0F);
        if (HudConfig.isXpBarEnabled(hotbarType)) {
            DynamicHudRenderContext.renderAtVisibility(guiGraphics, DynamicHudElement.EXPERIENCE, visibility.experience(), () -> renderMode1Base(guiGraphics));
        }

        for (Mode1SlotVisual visual : MODE_1_SLOTS) {
            BarType bar = HudConfig.getEffectiveBarType(hotbarType, visual.slot());
            if (bar == BarType.EMPTY) {
                continue;
            }

            // Bars with no dynamic HUD element are not drawn at all, not even their border.
            DynamicHudElement element = DynamicHudElement.fromBarType(bar);
            if (element != null) {
                // The closing-edge opacity is computed inside the lambda, when HudDisplayRenderer
                // runs it, from this frame's resolved visibility.
                HudDisplayRenderer.render(guiGraphics, HudDisplayRegistry.slotId(visual.slot()), visibility.slot(visual.slot()),
                        () -> renderMode1Slot(guiGraphics, player, hotbarType, visual, bar, closingEdgeOpacity(visual.slot(), visibility)));
            }
        }

        if (HudConfig.isXpBarEnabled(hotbarType)) {
            DynamicHudRenderContext.renderAtVisibility(guiGraphics, DynamicHudElement.EXPERIENCE, visibility.experience(),
                    () -> renderMode1Experience(guiGraphics, HudState.animExperience.get(), player.experienceLevel));
        }
        guiGraphics.pose().popPose();
    }

    /**
     * Sets the shader alpha to the current dynamic-HUD alpha so every blit below inherits the
     * fade. Draw order: border, fill, extra overlays (Feathers bonus, absorption, soul cast),
     * right-end pixel, then label.
     */
    private static void renderMode1Slot(GuiGraphics guiGraphics, LocalPlayer player, HotbarType hotbarType, Mode1SlotVisual visual, BarType bar, float edgeOpacity) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        // A Peak Stamina bar whose usable share is below 100% takes the shortened restricted
        // drawing path and skips everything below.
        if (bar == BarType.STAMINA_PEAK_STAMINA) {
            StaminaCompat.StaminaData stamina = StaminaCompat.getStaminaData(player, StaminaSource.PEAK_STAMINA);
            if (stamina.usablePercentage() < 1.0F) {
                renderRestrictedMode1(guiGraphics, visual, stamina, hotbarType);
                return;
            }
        }
        // While the middle row shows a shortened Peak Stamina bar, its border no longer spans the
        // full width. The top and bottom rows then draw their own closing edge at full opacity,
        // whatever closingEdgeOpacity gave.
        if (visual.slot() != BarSlot.MIDDLE_LEFT
                && HudConfig.getEffectiveBarType(hotbarType, BarSlot.MIDDLE_LEFT) == BarType.STAMINA_PEAK_STAMINA
                && StaminaCompat.getStaminaData(player, StaminaSource.PEAK_STAMINA).usablePercentage() < 1.0F) {
            edgeOpacity = 1.0F;
        }
        renderMode1Border(guiGraphics, visual, edgeOpacity);
        Mode1BarData data = getMode1BarData(player, hotbarType, bar);
        renderMode1Fill(guiGraphics, visual, data.ratio(), data.style());
        if (bar == BarType.STAMINA_FEATHERS) {
            StaminaCompat.StaminaData stamina = StaminaCompat.getStaminaData(player, bar.getStaminaSource());
            StaminaBarRenderer.feathersBonus(guiGraphics, getMode1FillTexture(visual, Mode1FillStyle.STAMINA), bar.getStaminaSource(), stamina.maxValue(), visual.x(), visual.y(), visual.width(), visual.height(), 5, 5, false);
        }
        // Absorption plus shield is overlaid on the health fill as a separate bar. Because the two
        // are summed, the ratio can exceed 1, and the fill clamps it.
        if (bar == BarType.HEALTH && getExtraHealthRatio() > 0.0F) {
            renderMode1Absorption(guiGraphics, visual, getExtraHealthRatio());
        }
        if (bar == BarType.GOETY_SOULS && HudState.goetySouls.casting()) renderMode1Fill(guiGraphics, visual, HudState.goetySouls.progress(), Mode1FillStyle.CAST);
        renderMode1RightBorder(guiGraphics, visual);
        // A Peak Stamina label is hidden when the status value bar is enabled; all other bars
        // always get their label.
        if (bar != BarType.STAMINA_PEAK_STAMINA || !HudConfig.isStatusValueBarEnabled(hotbarType)) {
            drawCenteredText(guiGraphics, data.text(), visual.x(), visual.y(), visual.width(), visual.height(), 0.45F, 0xFFFFFFFF);
        }
    }

    /**
     * The second layout has no internal scale and no experience fill; experience is shown only as
     * the level number.
     */
    private static void renderMode2(GuiGraphics guiGraphics, LocalPlayer player, HotbarType hotbarType, FinalityVisibility visibility) {
        if (HudConfig.isXpBarEnabled(hotbarType)) {
            DynamicHudRenderContext.renderAtVisibility(guiGraphics, DynamicHudElement.EXPERIENCE, visibility.experience(), () -> renderMode2Base(guiGraphics));
        }
        for (Mode2SlotVisual visual : MODE_2_SLOTS) {
            BarType bar = HudConfig.getEffectiveBarType(hotbarType, visual.slot());
            if (bar == BarType.EMPTY) {
                continue;
            }
            DynamicHudElement element = DynamicHudElement.fromBarType(bar);
            if (element != null) {
                HudDisplayRenderer.render(guiGraphics, HudDisplayRegistry.slotId(visual.slot()), visibility.slot(visual.slot()),
                        () -> renderMode2Slot(guiGraphics, player, hotbarType, visual, bar));
            }
        }
        if (HudConfig.isXpBarEnabled(hotbarType)) {
            DynamicHudRenderContext.renderAtVisibility(guiGraphics, DynamicHudElement.EXPERIENCE, visibility.experience(),
                    () -> drawCenteredText(guiGraphics, String.valueOf(player.experienceLevel), 91, 3, 16, 14, 0.55F, 0xFFFFFFFF));
        }
    }

    /**
     * Mirrors renderMode1Slot, but adds a slot icon and passes the right-alignment flag to the
     * fills. It draws no closing edges and no right-end pixel.
     */
    private static void renderMode2Slot(GuiGraphics guiGraphics, LocalPlayer player, HotbarType hotbarType, Mode2SlotVisual visual, BarType bar) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        if (bar == BarType.STAMINA_PEAK_STAMINA) {
            StaminaCompat.StaminaData stamina = StaminaCompat.getStaminaData(player, StaminaSource.PEAK_STAMINA);
            if (stamina.usablePercentage() < 1.0F) {
                renderRestrictedMode2(guiGraphics, visual, stamina, hotbarType);
                return;
            }
        }
        renderMode2Border(guiGraphics, visual);
        Mode1BarData data = getMode1BarData(player, hotbarType, bar);
        renderMode2Icon(guiGraphics, visual, data.style());
        renderMode2Fill(guiGraphics, visual, data.ratio(), data.style());
        if (bar == BarType.STAMINA_FEATHERS) {
            StaminaCompat.StaminaData stamina = StaminaCompat.getStaminaData(player, bar.getStaminaSource());
            StaminaBarRenderer.feathersBonus(guiGraphics, getMode2FillTexture(visual, Mode1FillStyle.STAMINA), bar.getStaminaSource(), stamina.maxValue(), visual.x(), visual.y(), visual.width(), visual.height(), 10, 10, visual.rightAligned());
        }
        if (bar == BarType.HEALTH && getExtraHealthRatio() > 0.0F) {
            renderMode2Absorption(guiGraphics, visual, getExtraHealthRatio());
        }
        if (bar == BarType.GOETY_SOULS && HudState.goetySouls.casting()) renderMode2Fill(guiGraphics, visual, HudState.goetySouls.progress(), Mode1FillStyle.CAST);
        if (bar != BarType.STAMINA_PEAK_STAMINA || !HudConfig.isStatusValueBarEnabled(hotbarType)) {
            drawCenteredText(guiGraphics, data.text(), visual.x(), visual.y(), visual.width(), visual.height(), 0.45F, 0xFFFFFFFF);
        }
    }

    /**
     * Draws a Peak Stamina bar whose usable share is below full. frameWidth shortens the border by
     * the same pixel count as the fill. Example: fill 80, border 85, usable width 60 gives
     * frameWidth 85 − 20 = 65. The full border is first drawn in the ghost colour, then the
     * shortened border in the normal colour.
     */
    private static void renderRestrictedMode1(GuiGraphics graphics, Mode1SlotVisual visual, StaminaCompat.StaminaData data, HotbarType type) {
        int width = StaminaBarRenderer.usableWidth(visual.width(), data.usablePercentage());
        int frameWidth = visual.borderWidth() - (visual.width() - width);
        StaminaBarRenderer.ghostColor(graphics);
        renderMode1Border(graphics, visual, 0.0F);
        StaminaBarRenderer.normalColor(graphics);
        StaminaBarRenderer.shortened(graphics, visual.border(), visual.borderX(), visual.borderY(), visual.borderWidth(), visual.borderHeight(), frameWidth, 6, 6, false);
        if (visual.slot() != BarSlot.MIDDLE_LEFT) {
            int edgeY = visual.slot() == BarSlot.TOP_LEFT ? visual.borderY() + visual.borderHeight() : visual.borderY() - 1;
            // Copies the bottom texel row of the 85×6 middle border as the closing edge. It is
            // drawn below the top row or above the bottom row, sized to the shortened frame. The
            // max(0, …) keeps the width from going negative on very short frames.
            graphics.blit(MIDDLE_BORDER_1, visual.borderX() + 4, edgeY, 0.0F, 5.0F, Math.max(0, frameWidth - 3), 1, 85, 6);
        }
        // The fill is the animated stamina share of the usable part, capped at the usable width.
        // Example: 80 × 0.75 × 0.5 = 30 px.
        int filled = Math.min(width, (int) (visual.width() * data.usablePercentage() * HudState.getStamina(StaminaSource.PEAK_STAMINA).get()));
        StaminaBarRenderer.shortened(graphics, getMode1FillTexture(visual, Mode1FillStyle.STAMINA), visual.x(), visual.y(), visual.width(), visual.height(), filled, 5, 5, false);
        if (visual.slot() == BarSlot.MIDDLE_LEFT) {
            // Re-draws the middle border's right-end texel at the shortened frame's end, so the
            // cut border still shows its closing pixel.
            graphics.blit(visual.border(), visual.borderX() + frameWidth - 3, visual.borderY() + 3, visual.borderWidth() - 3, 3.0F, 1, 1, visual.borderWidth(), visual.borderHeight());
        }
        if (!HudConfig.isStatusValueBarEnabled(type)) {
            // The label is centred in the usable width only, not the whole bar.
            StaminaBarRenderer.text(graphics, staminaText(data), visual.x(), visual.y(), width, visual.height(), 0.45F);
        }
    }

    /**
     * Restricted Peak Stamina drawing for the second layout: a ghost-coloured full border, a
     * shortened border, then the stamina icon and a fill capped at the usable width, all anchored
     * to the right for the right-aligned row.
     */
    private static void renderRestrictedMode2(GuiGraphics graphics, Mode2SlotVisual visual, StaminaCompat.StaminaData data, HotbarType type) {
        int width = StaminaBarRenderer.usableWidth(visual.width(), data.usablePercentage());
        int frameWidth = visual.borderWidth() - (visual.width() - width);
        StaminaBarRenderer.ghostColor(graphics);
        renderMode2Border(graphics, visual);
        StaminaBarRenderer.normalColor(graphics);
        StaminaBarRenderer.shortened(graphics, visual.border(), visual.borderX(), visual.borderY(), visual.borderWidth(), visual.borderHeight(), frameWidth, 12, 12, visual.rightAligned());
        renderMode2Icon(graphics, visual, Mode1FillStyle.STAMINA);
        int filled = Math.min(width, (int) (visual.width() * data.usablePercentage() * HudState.getStamina(StaminaSource.PEAK_STAMINA).get()));
        StaminaBarRenderer.shortened(graphics, getMode2FillTexture(visual, Mode1FillStyle.STAMINA), visual.x(), visual.y(), visual.width(), visual.height(), filled, 10, 10, visual.rightAligned());
        if (!HudConfig.isStatusValueBarEnabled(type)) {
            // For a right-aligned row the usable part sits at the bar's right end. Example: width
            // 80 and usable width 60 start the label box at x + 20.
            int x = visual.rightAligned() ? visual.x() + visual.width() - width : visual.x();
            StaminaBarRenderer.text(graphics, staminaText(data), x, visual.y(), width, visual.height(), 0.45F);
        }
    }

    /**
     * The fill uses a 24×24 texture whose content band is rows 4–19, and it rises from the bottom
     * of that band. Example: progress 0.5 gives 8 rows, sourceY 12, so rows 12–19 are drawn in
     * place.
     */
    private static void renderMode1Experience(GuiGraphics guiGraphics, float progress, int level) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        int contentTop = 4;
        int contentHeight = 16;
        int filledHeight = Math.round(contentHeight * clamp01(progress));
        if (filledHeight > 0) {
            int sourceY = contentTop + contentHeight - filledHeight;
            guiGraphics.blit(XP_FILL, 0, sourceY, 0.0F, sourceY, 24, filledHeight, 24, 24);
        }
        drawCenteredText(guiGraphics, String.valueOf(level), 0, 0, 24, 24, 0.55F, 0xFFFFFFFF);
    }

    private static void renderOxygen(GuiGraphics guiGraphics, HotbarType type) {
        // Checks the air flag again, so the method draws nothing when called while the air bar is
        // off.
        if (!HudState.showAirBar) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        // The column sits 10 px left of the HUD and is bottom-aligned with it: y is 36 − 48 = −12
        // for the first layout and 41 − 48 = −7 otherwise.
        int x = -10;
        int y = getUnscaledHeight(type) - 48;
        guiGraphics.blit(OXYGEN_BORDER, x, y, 0.0F, 0.0F, 8, 48, 8, 48);
        // The fill rises from the bottom. Example: air 0.25 gives 12 px, taken from texture rows
        // 36–47 and drawn at the same offset.
        int filledHeight = Math.round(48.0F * clamp01(HudState.air.get()));
        if (filledHeight <= 0) {
            return;
        }
        int sourceY = 48 - filledHeight;
        guiGraphics.blit(OXYGEN_FULL, x, y + sourceY, 0.0F, sourceY, 8, filledHeight, 8, 48);
    }

    /**
     * Works in two steps. First, slot visibilities are collected (experience slots are left out)
     * and combined with oxygen into a preliminary centre visibility, which is recorded before the
     * experience visibility is read. Then experience slots receive the experience visibility, and
     * the final centre value, taken from oxygen and CENTER-group slots only, is recorded again and
     * replaces the first.
     */
    private static FinalityVisibility resolveVisibility(HotbarType type) {
        EnumMap<BarSlot, DynamicHudElement> slotElements = new EnumMap<>(BarSlot.class);
        EnumMap<BarSlot, Float> rawSlotVisibility = new EnumMap<>(BarSlot.class);
        float preliminaryCenterVisibility = 0.0F;
        if (type == HotbarType.FINALITY_1) {
            for (Mode1SlotVisual visual : MODE_1_SLOTS) {
                preliminaryCenterVisibility = collectSlotVisibility(type, visual.slot(), slotElements, rawSlotVisibility, preliminaryCenterVisibility);
            }
        } else {
            for (Mode2SlotVisual visual : MODE_2_SLOTS) {
                preliminaryCenterVisibility = collectSlotVisibility(type, visual.slot(), slotElements, rawSlotVisibility, preliminaryCenterVisibility);
            }
        }
        // Oxygen visibility counts only while the air bar is shown; otherwise it is 0.
        float rawOxygenVisibility = HudState.showAirBar ? DynamicHudController.getIndividualVisibility(DynamicHudElement.AIR) : 0.0F;
        preliminaryCenterVisibility = Math.max(preliminaryCenterVisibility, rawOxygenVisibility);
        DynamicHudController.recordCenterHudVisibility(DynamicHudElement.HEALTH, preliminaryCenterVisibility);
        // Experience visibility is 0 when the XP bar is disabled, which also hides slots that hold
        // the experience bar.
        float experienceVisibility = HudConfig.isXpBarEnabled(type)
                ? DynamicHudController.getVisibility(DynamicHudElement.EXPERIENCE) : 0.0F;
        // Experience slots were skipped during collection, so they get the shared experience
        // visibility here rather than a per-slot value.
        for (var entry : slotElements.entrySet()) {
            if (entry.getValue() == DynamicHudElement.EXPERIENCE) {
                rawSlotVisibility.put(entry.getKey(), experienceVisibility);
            }
        }

        // O₂ counts toward center HUD visibility but not toward the slot edge seam.
        float finalCenterVisibility = rawOxygenVisibility;
        for (var entry : rawSlotVisibility.entrySet()) {
            DynamicHudElement element = slotElements.get(entry.getKey());
            if (element != null && element.group() == DynamicHudElement.Group.CENTER) {
                finalCenterVisibility = Math.max(finalCenterVisibility, entry.getValue());
            }
        }
        // Only slots whose element belongs to the CENTER group raise this value. Other slots still
        // keep their raw visibility in the returned record.
        DynamicHudController.recordCenterHudVisibility(DynamicHudElement.HEALTH, finalCenterVisibility);
        return new FinalityVisibility(rawSlotVisibility, experienceVisibility, rawOxygenVisibility);
    }

    /**
     * Returns the running maximum of slot visibilities. Slots with no dynamic element are left out
     * of both maps, so FinalityVisibility.slot reports 0 for them. Experience slots are recorded
     * as elements only, and their visibility is filled in later by the caller.
     */
    private static float collectSlotVisibility(
            HotbarType type,
            BarSlot slot,
            EnumMap<BarSlot, DynamicHudElement> slotElements,
            EnumMap<BarSlot, Float> rawSlotVisibility,
            float centerVisibility
    ) {
        DynamicHudElement element = DynamicHudElement.fromBarType(HudConfig.getEffectiveBarType(type, slot));
        if (element == null) {
            return centerVisibility;
        }
        slotElements.put(slot, element);
        if (element == DynamicHudElement.EXPERIENCE) {
            return centerVisibility;
        }
        float visibility = DynamicHudController.getVisibility(element, type, slot);
        rawSlotVisibility.put(slot, visibility);
        return Math.max(centerVisibility, visibility);
    }

    /**
     * Draws the whole base at the origin in base units; the caller's pose supplies the 1.5 scale.
     */
    private static void renderMode1Base(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        guiGraphics.blit(BASE_1, 0, 0, 0.0F, 0.0F, MODE_1_WIDTH, MODE_1_HEIGHT, MODE_1_WIDTH, MODE_1_HEIGHT);
    }

    private static void renderMode2Base(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        guiGraphics.blit(BASE_2, 0, 0, 0.0F, 0.0F, MODE_2_WIDTH, MODE_2_HEIGHT, MODE_2_WIDTH, MODE_2_HEIGHT);
    }

    /**
     * Draws the full border texture at its slot position without cropping.
     */
    private static void renderMode2Border(GuiGraphics guiGraphics, Mode2SlotVisual visual) {
        guiGraphics.blit(visual.border(), visual.borderX(), visual.borderY(), 0.0F, 0.0F,
                visual.borderWidth(), visual.borderHeight(), visual.borderWidth(), visual.borderHeight());
    }

    /**
     * The switch expression must name every fill style, so a new style will not compile until it
     * gets an icon here. Absorption reuses the health icon and cast reuses the mana icon.
     */
    private static void renderMode2Icon(GuiGraphics guiGraphics, Mode2SlotVisual visual, Mode1FillStyle style) {
        ResourceLocation icon = switch (style) {
            case HEALTH, ABSORPTION -> ICON_HEALTH_2;
            case FOOD -> ICON_FOOD_2;
            case BLOOD -> ICON_BLOOD_2;
            case STAMINA -> ICON_STAMINA_2;
            case ARMOR -> ICON_ARMOR_2;
            case THIRST -> ICON_THIRST_2;
            case SOUL -> GoetySoulRenderer.texture("soul_icon");
            case ARCA -> GoetySoulRenderer.texture("arca_icon");
            case CAST -> ICON_MANA_2;
            case MANA -> ICON_MANA_2;
            case TIME -> ICON_TIME_2;
            case EXPERIENCE -> ICON_EXPERIENCE_2;
        };
        guiGraphics.blit(icon, visual.iconX(), visual.iconY(), 0.0F, 0.0F, 8, 9, 8, 9);
    }

    /**
     * Only the top and bottom rows can draw a closing edge. The !(edgeOpacity > 0) test also
     * returns for NaN, not just for zero and below.
     */
    private static void renderMode1Border(GuiGraphics guiGraphics, Mode1SlotVisual visual, float edgeOpacity) {
        guiGraphics.blit(visual.border(), visual.borderX(), visual.borderY(), 0.0F, 0.0F, visual.borderWidth(), visual.borderHeight(), visual.borderWidth(), visual.borderHeight());

        if (!(edgeOpacity > 0.0F) || (visual.slot() != BarSlot.TOP_LEFT && visual.slot() != BarSlot.BOTTOM_LEFT)) {
            return;
        }

        // The edge sits one pixel below the top row's border or one pixel above the bottom row's
        // border, on the side that faces the middle row.
        int edgeY = visual.slot() == BarSlot.TOP_LEFT
                ? visual.borderY() + visual.borderHeight()
                : visual.borderY() - 1;
        // Flushes batched blits before changing the shader colour, so earlier draws keep the old
        // alpha. The second flush does the same for the edge before the colour is restored.
        guiGraphics.flush();
        // The clone holds a copy of the colour read before the change, for the restore at the end.
        float[] color = RenderSystem.getShaderColor().clone();
        RenderSystem.setShaderColor(color[0], color[1], color[2], color[3] * edgeOpacity);
        // The edge is the bottom texel row of the 85×6 middle border, drawn from 4 px into the
        // border and borderWidth − 3 wide.
        guiGraphics.blit(MIDDLE_BORDER_1, visual.borderX() + 4, edgeY, 0.0F, 5.0F, visual.borderWidth() - 3, 1, 85, 6);
        guiGraphics.flush();
        RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
    }

    /**
     * Gives the opacity at which a top or bottom row draws its own closing edge, so the seam looks
     * right while it and the middle row animate. Both progress values are eased with smoothstep
     * (3t² − 2t³); for example 0.5 stays 0.5 and 0.25 becomes 0.15625. The result is 0 when the
     * middle row supplies the edge and 1 when it does not.
     */
    private static float closingEdgeOpacity(BarSlot slot, FinalityVisibility visibility) {
        if (slot == BarSlot.MIDDLE_LEFT) return 0.0F;
        float own = visibility.slot(slot);
        float middle = visibility.slot(BarSlot.MIDDLE_LEFT);
        if (own <= 0.0F) return 0.0F;
        if (middle <= 0.0F) return 1.0F;
        HudDisplaySettings ownSettings = HudDisplayRegistry.runtimeSettings(HudDisplayRegistry.slotId(slot));
        HudDisplaySettings middleSettings = HudDisplayRegistry.runtimeSettings(HudDisplayRegistry.slotId(BarSlot.MIDDLE_LEFT));
        float ownEased = own * own * (3.0F - 2.0F * own);
        float middleEased = middle * middle * (3.0F - 2.0F * middle);
        float ownOffset = ownSettings.animation.moves() ? (1.0F - ownEased) * ownSettings.distance : 0.0F;
        float middleOffset = middleSettings.animation.moves() ? (1.0F - middleEased) * middleSettings.distance : 0.0F;
        // If the two rows are offset by different amounts, or both are offset in different
        // directions, the middle row's edge no longer lines up with this row, so the full edge is
        // drawn. The && binds before the ||.
        if (ownOffset != middleOffset || ownOffset != 0.0F && ownSettings.direction != middleSettings.direction) return 1.0F;
        float ownAlpha = ownSettings.animation.fades() && ownEased < 0.999F ? ownEased : 1.0F;
        float middleAlpha = middleSettings.animation.fades() && middleEased < 0.999F ? middleEased : 1.0F;
        // When this row is no more opaque than the middle row, the middle row's line already
        // covers it and no own edge is drawn.
        if (ownAlpha <= middleAlpha) return 0.0F;
        // Solves m + (1 − m)·a·e = a for e, so an own edge at a·e over the middle's line at m adds
        // up to this row's alpha a. Example: a 0.8 and m 0.5 give 0.3 / 0.4 = 0.75. Here m < a ≤
        // 1, so the divisor stays positive.
        return (ownAlpha - middleAlpha) / (ownAlpha * (1.0F - middleAlpha));
    }

    /**
     * Only the middle row has this pixel. It copies the single border texel at (borderWidth − 3,
     * 3) back onto its own position, after the fill has drawn over it.
     */
    private static void renderMode1RightBorder(GuiGraphics guiGraphics, Mode1SlotVisual visual) {
        if (visual.slot() != BarSlot.MIDDLE_LEFT) {
            return;
        }
        int sourceX = visual.borderWidth() - 3;
        int sourceY = 3;
        guiGraphics.blit(
                visual.border(),
                visual.borderX() + sourceX,
                visual.borderY() + sourceY,
                sourceX,
                sourceY,
                1,
                1,
                visual.borderWidth(),
                visual.borderHeight()
        );
    }

    /**
     * The fill width scales the slot width, and the texture is addressed with the slot's texture
     * width and fill height.
     */
    private static void renderMode1Fill(GuiGraphics guiGraphics, Mode1SlotVisual visual, float ratio, Mode1FillStyle style) {
        renderLeftFill(guiGraphics, getMode1FillTexture(visual, style), visual.x(), visual.y(), ratio, visual.width(), visual.height(), visual.textureWidth(), visual.height());
    }

    private static void renderMode1Absorption(GuiGraphics guiGraphics, Mode1SlotVisual visual, float ratio) {
        if (visual.slot() == BarSlot.MIDDLE_LEFT) {
            // In the middle row, absorption uses a dedicated texture only 25 px wide as both its
            // maximum and its texture width. Example: a ratio of 0.4 covers 10 px of the 80 px
            // bar.
            renderLeftFill(guiGraphics, ABSORPTION_FULL_1, visual.x(), visual.y(), ratio, 25, visual.height(), 25, visual.height());
        } else {
            renderMode1Fill(guiGraphics, visual, ratio, Mode1FillStyle.ABSORPTION);
        }
    }

    /**
     * Each row has one dedicated full texture for its default style. Any other style builds a name
     * from the prefix, such as "top_food_1.png". Every result then passes through feathersFill.
     */
    private static ResourceLocation getMode1FillTexture(Mode1SlotVisual visual, Mode1FillStyle style) {
        if (visual.slot() == BarSlot.TOP_LEFT && style == Mode1FillStyle.MANA) return feathersFill(MANA_FULL_1, visual.slot(), style);
        if (visual.slot() == BarSlot.MIDDLE_LEFT && style == Mode1FillStyle.HEALTH) return feathersFill(HEALTH_FULL_1, visual.slot(), style);
        if (visual.slot() == BarSlot.BOTTOM_LEFT && style == Mode1FillStyle.STAMINA) return feathersFill(STAMINA_FULL_1, visual.slot(), style);
        return feathersFill(texture(visual.texturePrefix() + "_" + style.fileName + "_1.png"), visual.slot(), style);
    }

    /**
     * A right-aligned row anchors its fill at the right end, so the left side empties first.
     */
    private static void renderMode2Fill(GuiGraphics guiGraphics, Mode2SlotVisual visual, float ratio, Mode1FillStyle style) {
        ResourceLocation texture = getMode2FillTexture(visual, style);
        if (visual.rightAligned()) {
            renderRightFill(guiGraphics, texture, visual.x(), visual.y(), ratio, visual.width(), visual.height());
        } else {
            renderLeftFill(guiGraphics, texture, visual.x(), visual.y(), ratio, visual.width(), visual.height(), visual.width(), visual.height());
        }
    }

    private static void renderMode2Absorption(GuiGraphics guiGraphics, Mode2SlotVisual visual, float ratio) {
        if (visual.slot() == BarSlot.MIDDLE_LEFT) {
            // Unlike the first layout, middle-row absorption here spans the full fill width.
            renderLeftFill(guiGraphics, ABSORPTION_FULL_2, visual.x(), visual.y(), ratio, visual.width(), visual.height(), visual.width(), visual.height());
        } else {
            renderMode2Fill(guiGraphics, visual, ratio, Mode1FillStyle.ABSORPTION);
        }
    }

    /**
     * Same selection as the first layout, with the second layout's dedicated textures. A fallback
     * name looks like "top_right_health_2.png".
     */
    private static ResourceLocation getMode2FillTexture(Mode2SlotVisual visual, Mode1FillStyle style) {
        if (visual.slot() == BarSlot.TOP_LEFT && style == Mode1FillStyle.STAMINA) return feathersFill(STAMINA_FULL_2, visual.slot(), style);
        if (visual.slot() == BarSlot.TOP_RIGHT && style == Mode1FillStyle.EXPERIENCE) return feathersFill(EXP_FULL_2, visual.slot(), style);
        if (visual.slot() == BarSlot.MIDDLE_LEFT && style == Mode1FillStyle.HEALTH) return feathersFill(HEALTH_FULL_2, visual.slot(), style);
        if (visual.slot() == BarSlot.BOTTOM_LEFT && style == Mode1FillStyle.MANA) return feathersFill(MANA_FULL_2, visual.slot(), style);
        return feathersFill(texture(visual.texturePrefix() + "_" + style.fileName + "_2.png"), visual.slot(), style);
    }

    /**
     * Only stamina fills can be swapped. The bar is looked up in the currently configured hotbar
     * type, not the one the caller is drawing, and its stamina source decides the texture
     * FeathersCompat returns.
     */
    private static ResourceLocation feathersFill(ResourceLocation texture, BarSlot slot, Mode1FillStyle style) {
        if (style != Mode1FillStyle.STAMINA) return texture;
        BarType bar = HudConfig.getEffectiveBarType(HudConfig.getHotbarType(), slot);
        return FeathersCompat.fillTexture(texture, bar.getStaminaSource());
    }

    /**
     * The switch expression names every BarType, so a new bar type will not compile without data
     * here. Ratios come from HudState's animated values, while labels mostly read current player
     * or compat values.
     */
    private static Mode1BarData getMode1BarData(LocalPlayer player, HotbarType type, BarType bar) {
        return switch (bar) {
            // The arca flag of the soul data picks the arca fill style over the soul style.
            case GOETY_SOULS -> new Mode1BarData(HudState.goetySoulRatio.get(), HudState.goetySouls.text(), HudState.goetySouls.arca() ? Mode1FillStyle.ARCA : Mode1FillStyle.SOUL);
            case HEALTH -> new Mode1BarData(HudState.health.get(), healthText(player), Mode1FillStyle.HEALTH);
            case FOOD -> getMode1FoodData(player, type);
            // Every stamina source shares the stamina style. The ratio is that source's animated
            // HudState value, and the label comes from the compat data.
            case STAMINA_EPIC_FIGHT, STAMINA_PARCOOL, STAMINA_PEAK_STAMINA, STAMINA_FEATHERS, STAMINA_PARAGLIDER -> {
                StaminaCompat.StaminaData staminaData = StaminaCompat.getStaminaData(player, bar.getStaminaSource());
                yield new Mode1BarData(HudState.getStamina(bar.getStaminaSource()).get(), staminaText(staminaData), Mode1FillStyle.STAMINA);
            }
            case ARMOR -> new Mode1BarData(HudState.armor.get(), "[AR]: " + player.getArmorValue() + "/20", Mode1FillStyle.ARMOR);
            // The thirst label is derived from the animated ratio. Example: 0.7 × 20 = 14 gives
            // "[TH]: 14/20".
            case THIRST -> new Mode1BarData(HudState.thirst.get(), "[TH]: " + Math.round(HudState.thirst.get() * 20.0F) + "/20", Mode1FillStyle.THIRST);
            case MANA, MANA_IRONS_SPELLBOOKS, MANA_ARS_NOUVEAU -> new Mode1BarData(HudState.getManaValueForBar(bar).get(), "[MP]: " + HudState.getManaTextForBar(bar), Mode1FillStyle.MANA);
            case TIME -> new Mode1BarData(TimeBarRenderer.getDayProgress(), "[TM]: " + TimeBarRenderer.getFormattedTime(), Mode1FillStyle.TIME);
            // Experience in a slot has no label; only its fill is drawn.
            case EXPERIENCE -> new Mode1BarData(HudState.animExperience.get(), "", Mode1FillStyle.EXPERIENCE);
            case SYMBIOTE_STAMINA, SYMBIOTE_HUNGER -> getSymbioteData(SymbioteCompat.getData(), bar);
            // EMPTY and the plain STAMINA type yield an empty, label-less bar.
            case EMPTY, STAMINA -> new Mode1BarData(0.0F, "", Mode1FillStyle.STAMINA);
        };
    }

    /**
     * Hunger is 0–100, so it is divided by 100 for the ratio. Example: 45 gives 0.45 and "[FD]:
     * 45/100".
     */
    private static Mode1BarData getSymbioteData(SymbioteCompat.SymbioteData data, BarType bar) {
        return bar == BarType.SYMBIOTE_STAMINA
                ? new Mode1BarData(data.staminaPercentage(), "[SP]: " + data.stamina() + "/" + data.staminaMax(), Mode1FillStyle.STAMINA)
                : new Mode1BarData(data.clampedHunger() / 100.0F, "[FD]: " + data.clampedHunger() + "/100", Mode1FillStyle.FOOD);
    }

    /**
     * Config decides, from the mana and Vampirism flags, what the food slot shows. The blood case
     * draws its fill from HudState.food and its label from the blood levels.
     */
    private static Mode1BarData getMode1FoodData(LocalPlayer player, HotbarType type) {
        FoodSlotContent content = HudConfig.getFoodSlotContent(type, HudState.isShowingMana, HudState.isShowingVampirismBlood);
        if (content == FoodSlotContent.MANA) {
            return new Mode1BarData(HudState.mana.get(), "[MP]: " + HudState.manaText, Mode1FillStyle.MANA);
        }
        if (content == FoodSlotContent.VAMPIRISM_BLOOD) {
            return new Mode1BarData(HudState.food.get(), "[BL]: " + HudState.vampirismBloodLevel + "/" + HudState.vampirismBloodMaxLevel, Mode1FillStyle.BLOOD);
        }
        return new Mode1BarData(HudState.food.get(), "[FD]: " + player.getFoodData().getFoodLevel() + "/20", Mode1FillStyle.FOOD);
    }

    /**
     * Fixed sample ratios and labels for the config preview. Goety souls and symbiote bars take
     * their own preview sources.
     */
    private static Mode1BarData getMode1PreviewData(BarType bar) {
        return switch (bar) {
            case GOETY_SOULS -> new Mode1BarData(GoetySoulRenderer.data(true).ratio(), GoetySoulRenderer.data(true).text(), GoetySoulRenderer.data(true).arca() ? Mode1FillStyle.ARCA : Mode1FillStyle.SOUL);
            case HEALTH -> new Mode1BarData(0.78F, "[HP]: 16/20", Mode1FillStyle.HEALTH);
            case FOOD -> new Mode1BarData(0.72F, "[FD]: 14/20", Mode1FillStyle.FOOD);
            case STAMINA_EPIC_FIGHT, STAMINA_PARCOOL, STAMINA_PEAK_STAMINA, STAMINA_FEATHERS, STAMINA_PARAGLIDER -> new Mode1BarData(0.86F, "[SP]: 86/100", Mode1FillStyle.STAMINA);
            case ARMOR -> new Mode1BarData(0.65F, "[AR]: 13/20", Mode1FillStyle.ARMOR);
            case THIRST -> new Mode1BarData(0.68F, "[TH]: 14/20", Mode1FillStyle.THIRST);
            case MANA, MANA_IRONS_SPELLBOOKS, MANA_ARS_NOUVEAU -> new Mode1BarData(0.62F, "[MP]: 62/100", Mode1FillStyle.MANA);
            case TIME -> new Mode1BarData(0.55F, "[TM]: 13:12", Mode1FillStyle.TIME);
            case EXPERIENCE -> new Mode1BarData(0.66F, "", Mode1FillStyle.EXPERIENCE);
            case SYMBIOTE_STAMINA, SYMBIOTE_HUNGER -> getSymbioteData(SymbioteCompat.previewData(), bar);
            case EMPTY, STAMINA -> new Mode1BarData(0.0F, "", Mode1FillStyle.STAMINA);
        };
    }

    /**
     * Neutral effects count as beneficial. Because the ordered list places every beneficial effect
     * before any detrimental one, detrimental icons continue the layout after the beneficial ones
     * instead of starting again at position 0.
     */
    private static void renderEffects(GuiGraphics guiGraphics, HotbarType type, LocalPlayer player, boolean beneficialOnly) {
        List<MobEffectInstance> beneficial = new ArrayList<>();
        List<MobEffectInstance> detrimental = new ArrayList<>();
        for (MobEffectInstance effect : BuffHudLayer.effectsForRender(player.getActiveEffects())) {
            if (!effect.isVisible()) {
                continue;
            }
            boolean positive = effect.getEffect().value().isBeneficial() || effect.getEffect().value().getCategory() == MobEffectCategory.NEUTRAL;
            (positive ? beneficial : detrimental).add(effect);
        }

        List<MobEffectInstance> ordered = new ArrayList<>(beneficial.size() + detrimental.size());
        ordered.addAll(beneficial);
        ordered.addAll(detrimental);

        for (int index = 0; index < ordered.size(); index++) {
            MobEffectInstance effect = ordered.get(index);
            boolean positive = effect.getEffect().value().isBeneficial() || effect.getEffect().value().getCategory() == MobEffectCategory.NEUTRAL;
            if (positive != beneficialOnly) continue;
            DynamicHudElement element = positive ? DynamicHudElement.BENEFICIAL_BUFFS : DynamicHudElement.DETRIMENTAL_BUFFS;
            int x, y;
            // The first layout uses a grid of 9 cells per row under the HUD. Example: index 10
            // sits at x = 11, y = 36 + 2 + 11 = 49. Other layouts use one column starting 2 px
            // right of the 198 px base, at x = 200 and y = index × 11.
            if (type == HotbarType.FINALITY_1) {
                int maxPerRow = 9;
                x = (index % maxPerRow) * (EFFECT_SIZE + EFFECT_GAP);
                y = getUnscaledHeight(type) + 2 + (index / maxPerRow) * (EFFECT_SIZE + EFFECT_GAP);
            } else {
                x = getUnscaledWidth(type) + 2;
                y = index * (EFFECT_SIZE + EFFECT_GAP);
            }
            DynamicHudRenderContext.render(guiGraphics, element, () -> renderEffect(guiGraphics, effect, x, y));
        }
    }

    /**
     * Effects whose sprite lookup returns null are skipped.
     */
    private static void renderEffect(GuiGraphics guiGraphics, MobEffectInstance effect, int x, int y) {
        MobEffectTextureManager textureManager = MINECRAFT.getMobEffectTextures();
        var sprite = textureManager.get(effect.getEffect());
        if (sprite == null) {
            return;
        }

        float alpha = 1.0F;
        // Effects with a positive duration below the flash threshold pulse between alpha 0.5 and 1
        // over a 20-tick period. Durations of zero or below never flash.
        if (effect.getDuration() > 0 && effect.getDuration() < HudConfig.BUFF_FLASH_DURATION_TICKS && MINECRAFT.player != null) {
            alpha = (float) (Math.cos(MINECRAFT.player.tickCount * Math.PI / 10.0D) * 0.25D + 0.75D);
        }

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.applyAlpha(alpha));
        // The 16×16 frame texture is scaled into the 10×10 cell, and the 8×8 sprite is drawn inset
        // by one pixel.
        guiGraphics.blit(EFFECT_BORDER, 0, 0, EFFECT_SIZE, EFFECT_SIZE, 0.0F, 0.0F, 16, 16, 16, 16);
        guiGraphics.blit(1, 1, 0, EFFECT_ICON_SIZE, EFFECT_ICON_SIZE, sprite);
        // Resets the shader colour to the dynamic-HUD alpha rather than to opaque, so the effects
        // drawn after this one keep the fade.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        guiGraphics.pose().popPose();
    }

    /**
     * Crops from the left edge of the texture. Example: max width 80 and ratio 0.5 give 40 px. A
     * ratio of 0.006 rounds to 0 px and draws nothing.
     */
    private static void renderLeftFill(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, float ratio, int maxWidth, int height, int textureWidth, int textureHeight) {
        int width = Math.round(maxWidth * clamp01(ratio));
        if (width <= 0) {
            return;
        }
        guiGraphics.blit(texture, x, y, 0.0F, 0.0F, width, height, textureWidth, textureHeight);
    }

    /**
     * Shows the right part of the texture at its own position. Example: width 80 and ratio 0.25
     * give 20 px, drawn at x + 60 from texture u 60.
     */
    private static void renderRightFill(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, float ratio, int width, int height) {
        int visibleWidth = Math.round(width * clamp01(ratio));
        if (visibleWidth <= 0) {
            return;
        }
        int sourceX = width - visibleWidth;
        guiGraphics.blit(texture, x + sourceX, y, sourceX, 0.0F, visibleWidth, height, width, height);
    }

    /**
     * Centres the scaled text in the box, taking lineHeight − 1 as its height. The z of 100 keeps
     * it in front of the bar blits, and the colour's alpha follows the dynamic-HUD fade.
     */
    private static void drawCenteredText(GuiGraphics guiGraphics, String text, int x, int y, int width, int height, float scale, int color) {
        Font font = MINECRAFT.font;
        float textWidth = font.width(text) * scale;
        float textHeight = (font.lineHeight - 1) * scale;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(
                x + (width - textWidth) / 2.0F,
                y + (height - textHeight) / 2.0F,
                100.0F
        );
        guiGraphics.pose().scale(scale, scale, 1.0F);
        guiGraphics.drawString(font, text, 0, 0, DynamicHudRenderContext.applyAlpha(color), true);
        guiGraphics.pose().popPose();
    }

    /**
     * Current health plus absorption plus the compat shield, over the stable max minus the
     * penalty, both rounded. Example: 14 + 4 + 0 over 20 − 0 gives "[HP]: 18/20".
     */
    private static String healthText(LocalPlayer player) {
        float extraHealth = player.getAbsorptionAmount() + LsoCompat.getHealthData(player).shield();
        float effectiveMaxHealth = HudState.stableMaxHealth - HudState.healthPenalty;
        return "[HP]: " + Math.round(player.getHealth() + extraHealth) + "/" + Math.round(effectiveMaxHealth);
    }

    /**
     * Sum of the animated absorption and shield ratios; it can exceed 1, and the fill clamps it.
     */
    private static float getExtraHealthRatio() {
        return HudState.absorption.get() + HudState.shield.get();
    }

    private static String staminaText(StaminaCompat.StaminaData data) {
        return "[SP]: " + data.displayText();
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Builds a texture path under textures/gui/finality/ in the ares_hud namespace.
     */
    private static ResourceLocation texture(String fileName) {
        return ResourceLocation.fromNamespaceAndPath("ares_hud", "textures/gui/finality/" + fileName);
    }

    /**
     * All coordinates are in the first layout's 106×24 base units, before the 1.5 scale.
     */
    private record Mode1SlotVisual(BarSlot slot, String texturePrefix, ResourceLocation border, int borderX, int borderY, int borderWidth, int borderHeight, int x, int y, int width, int height, int textureWidth) {
    }

    /**
     * rightAligned switches fills, shortened frames and restricted labels to anchor at the bar's
     * right end.
     */
    private record Mode2SlotVisual(BarSlot slot, String texturePrefix, ResourceLocation border, int borderX, int borderY, int borderWidth, int borderHeight, int x, int y, int width, int height, boolean rightAligned, int iconX, int iconY) {
    }

    /**
     * Shared by both layouts: a fill ratio (clamped when drawn), a label and the fill style that
     * picks texture and icon.
     */
    private record Mode1BarData(float ratio, String text, Mode1FillStyle style) {
    }

    /**
     * fileName is the style part of fallback fill texture names, such as "food" in
     * "top_food_1.png".
     */
    private enum Mode1FillStyle {
        HEALTH("health"),
        FOOD("food"),
        BLOOD("blood"),
        STAMINA("stamina"),
        ARMOR("armor"),
        THIRST("thirst"),
        SOUL("soul"),
        ARCA("arca"),
        CAST("cast"),
        MANA("mana"),
        TIME("time"),
        EXPERIENCE("experience"),
        ABSORPTION("absorption");

        private final String fileName;

        Mode1FillStyle(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * Slots missing from the map read as 0, which hides them and turns off their closing edge.
     */
    private record FinalityVisibility(EnumMap<BarSlot, Float> slots, float experience, float oxygen) {
        private float slot(BarSlot slot) {
            return slots.getOrDefault(slot, 0.0F);
        }
    }
}
