/*
 * Draws the player's central status HUD: health, stamina, food, thirst, armor, mana and similar
 * bars, plus vehicle health, air, jump charge and the status-effect and food groups.
 * renderCenterHud is the entry point and chooses one of three layouts: a finality layout handed to
 * FinalityHudRenderer, a merged layout where the whole group shares one translate and scale and
 * bars sit on a fixed row grid, or a separate layout where each slot, dynamic bar and auxiliary
 * group gets its own position and scale from HudConfig. Both layouts drawn here look up each
 * slot's effective BarType and send it through renderSlot, which wraps drawing in
 * DynamicHudRenderContext and dispatches to one per-bar method. Live values come from HudState,
 * and every pose change is made inside a matching push and pop.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.AuxiliaryHudGroup;
import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.DynamicStatusBar;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.compat.AresCompat;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.FeathersCompat;
import com.tellelor.ares_hud.compat.LsoCompat;
import com.tellelor.ares_hud.compat.StaminaCompat;
import com.tellelor.ares_hud.compat.SymbioteCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class StatusRenderer {
    /**
     * Cached client instance; in this class it is only used to measure text width with its font
     * when the stamina bar decides how to draw its label.
     */
    private static final Minecraft minecraft = Minecraft.getInstance();

    public static void renderCenterHud(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer,
                                       float partialTicks, HotbarType currentHotbarType) {
        // The finality check runs before the separate-layout check, so a finality hotbar never
        // reaches either of the layouts below, whatever the separate setting says.
        if (currentHotbarType.isFinality()) {
            FinalityHudRenderer.render(guiGraphics, screenWidth, screenHeight, localPlayer, currentHotbarType);
            return;
        }

        if (HudConfig.isCenterHudSeparate(currentHotbarType)) {
            renderSeparateCenterHud(guiGraphics, screenWidth, screenHeight, localPlayer, currentHotbarType);
            return;
        }

        renderMergedCenterHud(guiGraphics, screenWidth, screenHeight, localPlayer, partialTicks, currentHotbarType);
    }

    /**
     * Everything drawn here sits inside one pose that is translated to the group's top-left and
     * scaled, so all coordinates below are unscaled units relative to that corner, with the middle
     * row at y 0 and the left column at x 0.
     */
    private static void renderMergedCenterHud(GuiGraphics guiGraphics, int screenWidth, int screenHeight, LocalPlayer localPlayer,
                                              float partialTicks, HotbarType currentHotbarType) {
        HudProperties centerHudProps = HudConfig.getCenterHudProperties(screenWidth, screenHeight, currentHotbarType);
        int groupTopLeftX = centerHudProps.x;
        int groupTopLeftY = centerHudProps.y;
        float currentScale = centerHudProps.scale;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(groupTopLeftX, groupTopLeftY, 0);
        guiGraphics.pose().scale(currentScale, currentScale, 1.0f);

        // Fixed unscaled bar size; the separate layout uses the same 100 by 12 so both layouts
        // draw bars of the same shape.
        int barWidthUnscaled = 100;
        int barHeightUnscaled = 12;
        // Distance between row tops. For example, a vertical spacing of 2 gives a rowOffset of 14,
        // which puts the top row at -14, the middle at 0 and the bottom at 14.
        int rowOffset = barHeightUnscaled + HudConfig.getStatusBarVerticalSpacingUnscaled(currentHotbarType);

        int leftBarX = 0;
        // Both the right column's x and the extra right-side shift depend on the current scale.
        // The shift is applied inside its own push and pop, so it never moves the left column.
        int rightBarX = HudConfig.getRightStatusBarXUnscaled(currentHotbarType, currentScale);
        float rightTranslation = HudConfig.getRightStatusBarTranslation(currentHotbarType, currentScale);

        int topRowY = -rowOffset;
        int middleRowY = 0;
        int bottomRowY = rowOffset;

        // Top-row slots are only placed when the config supplies the additional row; otherwise
        // they are skipped in the slot loop and ignored by the column anchors.
        boolean hasTopRow = HudConfig.hasAdditionalCenterHudRow(currentHotbarType);
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(currentHotbarType, HudState.isShowingMana, HudState.isShowingVampirismBlood);
        boolean manaExplicit = HudConfig.isBarAssigned(currentHotbarType, BarType.MANA);
        // Mana takes over the armor slot only when no slot is explicitly assigned MANA, the food
        // bar is enabled, the food slot shows a food value, and mana is currently being shown.
        // This keeps mana visible without moving the food bar.
        boolean manaHijacksArmorSlot = !manaExplicit && HudConfig.isFoodBarEnabled(currentHotbarType) && foodSlotContent.usesFoodValue() && HudState.isShowingMana;
        // Air is shown inside the armor slot only when there is no top row, mana is not already
        // using that slot, and an ARMOR bar is assigned. In that case no separate air bar is
        // stacked above the right column.
        boolean airInArmorSlot = !hasTopRow && !manaHijacksArmorSlot && HudConfig.isBarAssigned(currentHotbarType, BarType.ARMOR);

        // The slot and dynamic-bar drawing is wrapped in a lambda and run once just below.
        // Returning early from it when the center HUD is disabled skips these bars but still lets
        // the buff rendering after it run.
        Runnable renderCenterParts = () -> {
            if (!HudConfig.isCenterHudEnabled(currentHotbarType)) return;

            for (BarSlot slot : BarSlot.values()) {
                if (slot.isTopRow() && !hasTopRow) continue;
                int x = slot.leftSide ? leftBarX : rightBarX;
                // A slot that is neither top nor middle is treated as bottom row.
                int y = slot.isTopRow() ? topRowY : (slot.isMiddleRow() ? middleRowY : bottomRowY);
                // Each slot gets its own push so the right-side shift is undone after the slot is
                // drawn, instead of building up across the right-side slots.
                guiGraphics.pose().pushPose();
                if (!slot.leftSide) {
                    guiGraphics.pose().translate(rightTranslation, 0, 0);
                }
                renderSlot(guiGraphics, slot, x, y, barWidthUnscaled, barHeightUnscaled,
                        localPlayer, currentHotbarType, foodSlotContent, manaHijacksArmorSlot, airInArmorSlot);
                guiGraphics.pose().popPose();
            }

            // Anchors are the y of the topmost occupied slot in each column. Dynamic bars are
            // stacked one row above them so they never cover an occupied slot.
            int leftColumnTopY = columnTopAnchorY(currentHotbarType, true, topRowY, middleRowY, bottomRowY);
            int rightColumnTopY = columnTopAnchorY(currentHotbarType, false, topRowY, middleRowY, bottomRowY);

            // Vehicle health is drawn only while riding a LivingEntity, one row above the left
            // column's top. Example: with the left top at the middle row (0) and rowOffset 14, it
            // is drawn at y -14.
            if (localPlayer.getVehicle() instanceof LivingEntity) {
                int vehicleHealthY = leftColumnTopY - rowOffset;
                DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.VEHICLE_HEALTH,
                        () -> RenderUtils.renderBar(guiGraphics, AresHudTextures.VEHICLE_HEALTH_BG, AresHudTextures.VEHICLE_HEALTH_FG,
                                leftBarX, vehicleHealthY, barWidthUnscaled, barHeightUnscaled, HudState.vehicleHealth.get(), 9, 18, false, 1.0f, 1.0f, 1.0f, 1.0f));
            }

            // The air and jump bars share one right-side shift, pushed once for both and popped
            // after the jump bar.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(rightTranslation, 0, 0);
            boolean drawExtraAirBar = HudState.showAirBar && !airInArmorSlot;
            if (drawExtraAirBar) {
                int airY = rightColumnTopY - rowOffset;
                DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.AIR, () -> {
                    RenderUtils.renderBar(guiGraphics, AresHudTextures.AIR_BAR_BG, AresHudTextures.AIR_BAR_FG,
                            rightBarX, airY, barWidthUnscaled, barHeightUnscaled, HudState.air.get(), 18, 9, true, 1.0f, 1.0f, 1.0f, 1.0f);
                    // In value-bar mode the percentage label is left out. Otherwise the fill
                    // fraction is cut to a whole percent, so 0.738 shows "73%".
                    if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
                        RenderUtils.renderCenteredIconAndText(guiGraphics, AresHudTextures.AIR_ICON,
                                (int)(HudState.air.get() * 100) + "%", rightBarX, airY, barWidthUnscaled, barHeightUnscaled);
                    }
                });
                // Moving the right anchor up to the air bar makes the jump bar stack above the air
                // bar instead of overlapping it.
                rightColumnTopY = airY;
            }
            // The jump bar appears only while jump power is above zero, one row above the air bar,
            // or above the right column's top slot when no air bar is drawn.
            if (HudState.jumpPower.get() > 0) {
                int jumpY = rightColumnTopY - rowOffset;
                DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.JUMP,
                        () -> RenderUtils.renderBar(guiGraphics, AresHudTextures.JUMP_BAR_BG, AresHudTextures.JUMP_BAR_FG,
                                rightBarX, jumpY, barWidthUnscaled, barHeightUnscaled, HudState.jumpPower.get(), 18, 9, true, 1.0f, 1.0f, 1.0f, 1.0f));
            }
            guiGraphics.pose().popPose();
        };

        renderCenterParts.run();

        // The anchors are computed again outside the lambda, and the same three conditions lower
        // them, so buffs start above any stacked dynamic bars. These conditions must stay in step
        // with the ones inside the lambda, or buffs will overlap or float. They are applied even
        // when the center HUD is disabled.
        int currentLeftTopY = columnTopAnchorY(currentHotbarType, true, topRowY, middleRowY, bottomRowY);
        int currentRightTopY = columnTopAnchorY(currentHotbarType, false, topRowY, middleRowY, bottomRowY);

        if (localPlayer.getVehicle() instanceof LivingEntity) currentLeftTopY -= rowOffset;
        if (HudState.showAirBar && !airInArmorSlot) currentRightTopY -= rowOffset;
        if (HudState.jumpPower.get() > 0) currentRightTopY -= rowOffset;

        // The extra width argument is the right bar's GUI x turned back into unscaled units, plus
        // one bar width, rounded up. Example: GUI x 150 at scale 1.5 gives 100 + 100 = 200.
        BuffRenderer.renderBuffs(guiGraphics, leftBarX, rightBarX, currentLeftTopY, currentRightTopY, barWidthUnscaled,
                (int) Math.ceil(HudConfig.getRightStatusBarXGui(currentHotbarType, currentScale) / currentScale + barWidthUnscaled),
                localPlayer, currentHotbarType, rightTranslation);

        // Pops the group transform pushed at the start of this method, so the caller's pose is
        // left as it was.
        guiGraphics.pose().popPose();
    }

    /**
     * Each element is placed with its own configured position and scale instead of a shared grid.
     * Bar slots come first, then dynamic bars, whose screen rectangles are gathered so the
     * auxiliary groups drawn last can be moved out of their way.
     */
    private static void renderSeparateCenterHud(GuiGraphics guiGraphics, int screenWidth, int screenHeight,
                                                LocalPlayer localPlayer, HotbarType currentHotbarType) {
        // Must run before any slot, dynamic bar or auxiliary group properties are read below.
        HudConfig.ensureAuxiliaryHudBoundsInitialized(currentHotbarType, screenWidth, screenHeight);

        int barWidthUnscaled = 100;
        int barHeightUnscaled = 12;
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(currentHotbarType, HudState.isShowingMana, HudState.isShowingVampirismBlood);
        boolean manaExplicit = HudConfig.isBarAssigned(currentHotbarType, BarType.MANA);
        // Same mana-over-armor rule as the merged layout. Air is never placed in the armor slot
        // here, which is why renderSlot is given false for it and air always gets its own bar.
        boolean manaHijacksArmorSlot = !manaExplicit && HudConfig.isFoodBarEnabled(currentHotbarType) && foodSlotContent.usesFoodValue() && HudState.isShowingMana;

        for (BarSlot slot : BarSlot.values()) {
            // Any slot whose effective bar is EMPTY is skipped before a pose is pushed. Unlike the
            // merged layout, there is no top-row check here, so every non-empty slot is drawn.
            if (HudConfig.getEffectiveBarType(currentHotbarType, slot) == BarType.EMPTY) {
                continue;
            }
            HudProperties properties = HudConfig.getCenterSlotProperties(screenWidth, screenHeight, currentHotbarType, slot);
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(properties.x, properties.y, 0);
            guiGraphics.pose().scale(properties.scale, properties.scale, 1.0f);
            // The slot draws at 0,0 because its position and scale are already in the pose.
            renderSlot(guiGraphics, slot, 0, 0, barWidthUnscaled, barHeightUnscaled,
                    localPlayer, currentHotbarType, foodSlotContent, manaHijacksArmorSlot, false);
            guiGraphics.pose().popPose();
        }

        // Screen-space rectangles of the dynamic bars drawn this frame, used only to push
        // auxiliary groups clear of them.
        List<ScreenRect> dynamicBarBounds = new ArrayList<>();

        if (localPlayer.getVehicle() instanceof LivingEntity) {
            dynamicBarBounds.add(renderSeparateDynamicBar(guiGraphics, screenWidth, screenHeight, currentHotbarType,
                    DynamicStatusBar.VEHICLE_HEALTH, DynamicStatusBar.VEHICLE_HEALTH, DynamicHudElement.VEHICLE_HEALTH,
                    barWidthUnscaled, barHeightUnscaled,
                    AresHudTextures.VEHICLE_HEALTH_BG, AresHudTextures.VEHICLE_HEALTH_FG,
                    HudState.vehicleHealth.get(), false, null, null));
        }

        boolean showAirBar = HudState.showAirBar;
        boolean showJumpBar = HudState.jumpPower.get() > 0;

        if (showAirBar) {
            dynamicBarBounds.add(renderSeparateDynamicBar(guiGraphics, screenWidth, screenHeight, currentHotbarType,
                    DynamicStatusBar.AIR, DynamicStatusBar.AIR, DynamicHudElement.AIR,
                    barWidthUnscaled, barHeightUnscaled,
                    AresHudTextures.AIR_BAR_BG, AresHudTextures.AIR_BAR_FG,
                    HudState.air.get(), true, AresHudTextures.AIR_ICON, (int)(HudState.air.get() * 100) + "%"));
        }
        if (showJumpBar) {
            // When no air bar is shown, the jump bar takes the air bar's configured position but
            // keeps its own scale, so it fills the empty air spot instead of leaving a gap.
            dynamicBarBounds.add(renderSeparateDynamicBar(guiGraphics, screenWidth, screenHeight, currentHotbarType,
                    DynamicStatusBar.JUMP, showAirBar ? DynamicStatusBar.JUMP : DynamicStatusBar.AIR, DynamicHudElement.JUMP,
                    barWidthUnscaled, barHeightUnscaled,
                    AresHudTextures.JUMP_BAR_BG, AresHudTextures.JUMP_BAR_FG,
                    HudState.jumpPower.get(), true, null, null));
        }

        // Buff groups are drawn only when the hotbar has at least one left or right bar. Both
        // groups get the same list of dynamic-bar rectangles to avoid.
        boolean renderEffects = HudConfig.hasAnyLeftBar(currentHotbarType) || HudConfig.hasAnyRightBar(currentHotbarType);
        if (renderEffects) {
            renderSeparateAuxiliaryGroup(guiGraphics, screenWidth, screenHeight, currentHotbarType,
                    AuxiliaryHudGroup.BENEFICIAL_BUFFS, barWidthUnscaled, localPlayer, dynamicBarBounds,
                    graphics -> BuffRenderer.renderSeparateBeneficialBuffs(graphics, barWidthUnscaled, localPlayer));
            renderSeparateAuxiliaryGroup(guiGraphics, screenWidth, screenHeight, currentHotbarType,
                    AuxiliaryHudGroup.DETRIMENTAL_BUFFS, barWidthUnscaled, localPlayer, dynamicBarBounds,
                    graphics -> BuffRenderer.renderSeparateDetrimentalBuffs(graphics, barWidthUnscaled, localPlayer));
        }

        // The food-slot group has its own config gate and goes through the same overlap adjustment
        // as the buff groups.
        if (HudConfig.shouldRenderValheimFoodHud(currentHotbarType)) {
            renderSeparateAuxiliaryGroup(guiGraphics, screenWidth, screenHeight, currentHotbarType,
                    AuxiliaryHudGroup.VALHEIM_FOOD, barWidthUnscaled, localPlayer, dynamicBarBounds,
                    graphics -> BuffRenderer.renderSeparateValheimFoodSlots(graphics, barWidthUnscaled, localPlayer));
        }
    }

    /**
     * Position comes from positionBar and scale from bar, so a bar can borrow another bar's spot
     * at its own size. Returns the bar's rectangle in GUI coordinates. Example: position (200, 50)
     * at scale 1.5 gives 200 to 350 across and 50 to 68 down.
     */
    private static ScreenRect renderSeparateDynamicBar(GuiGraphics guiGraphics, int screenWidth, int screenHeight,
                                                       HotbarType currentHotbarType, DynamicStatusBar bar, DynamicStatusBar positionBar, DynamicHudElement dynamicElement,
                                                       int barWidth, int barHeight, ResourceLocation background, ResourceLocation foreground, float fill,
                                                       boolean fillRightToLeft, ResourceLocation icon, String text) {
        HudProperties properties = HudConfig.getDynamicBarProperties(screenWidth, screenHeight, currentHotbarType, bar);
        HudProperties positionProperties = HudConfig.getDynamicBarProperties(screenWidth, screenHeight, currentHotbarType, positionBar);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(positionProperties.x, positionProperties.y, 0);
        guiGraphics.pose().scale(properties.scale, properties.scale, 1.0f);
        DynamicHudRenderContext.render(guiGraphics, dynamicElement, () -> {
            // End-cap widths follow the fill direction: 18 then 9 for right-to-left fills, 9 then
            // 18 otherwise, matching the merged layout's air and jump calls.
            RenderUtils.renderBar(guiGraphics, background, foreground, 0, 0, barWidth, barHeight, fill,
                    fillRightToLeft ? 18 : 9, fillRightToLeft ? 9 : 18, fillRightToLeft, 1.0f, 1.0f, 1.0f, 1.0f);
            // A label is drawn only when both icon and text are given and value-bar mode is off.
            // Vehicle health and jump pass nulls, so they never show a label.
            if (icon != null && text != null && !HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
                RenderUtils.renderCenteredIconAndText(guiGraphics, icon, text, 0, 0, barWidth, barHeight);
            }
        });
        guiGraphics.pose().popPose();
        return new ScreenRect(positionProperties.x, positionProperties.y,
                positionProperties.x + barWidth * properties.scale,
                positionProperties.y + barHeight * properties.scale);
    }

    private static void renderSeparateAuxiliaryGroup(GuiGraphics guiGraphics, int screenWidth, int screenHeight,
                                                     HotbarType currentHotbarType, AuxiliaryHudGroup group, int groupWidth,
                                                     LocalPlayer localPlayer, List<ScreenRect> dynamicBarBounds,
                                                     Consumer<GuiGraphics> renderer) {
        HudProperties properties = HudConfig.getAuxiliaryGroupProperties(screenWidth, screenHeight, currentHotbarType, group);
        // Local bounds of what the group will draw, in unscaled units. When null, the group is
        // placed at its configured y with no adjustment.
        BuffRenderer.SeparateGroupBounds localBounds = BuffRenderer.getSeparateGroupBounds(group, groupWidth, localPlayer);
        // Only the y is adjusted to avoid dynamic bars; the x always comes straight from config.
        float resolvedY = resolveSeparateAuxiliaryY(properties, localBounds, dynamicBarBounds);

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(properties.x, resolvedY, 0);
        guiGraphics.pose().scale(properties.scale, properties.scale, 1.0f);
        // The switch expression has no default, so adding an AuxiliaryHudGroup constant will not
        // compile until it is mapped to an element here.
        DynamicHudElement dynamicElement = switch (group) {
            case BENEFICIAL_BUFFS -> DynamicHudElement.BENEFICIAL_BUFFS;
            case DETRIMENTAL_BUFFS -> DynamicHudElement.DETRIMENTAL_BUFFS;
            case VALHEIM_FOOD -> DynamicHudElement.VALHEIM_FOOD;
        };
        // The renderer runs inside the translated and scaled pose and the dynamic-element context,
        // so it draws in the group's local unscaled coordinates.
        DynamicHudRenderContext.render(guiGraphics, dynamicElement, () -> renderer.accept(guiGraphics));
        guiGraphics.pose().popPose();
    }

    /**
     * Finds the config y adjusted so the group's screen rectangle ends at least one gap above
     * every dynamic bar it would overlap. The group is only ever moved upward.
     */
    private static float resolveSeparateAuxiliaryY(HudProperties properties, BuffRenderer.SeparateGroupBounds localBounds,
                                                   List<ScreenRect> dynamicBarBounds) {
        if (localBounds == null || dynamicBarBounds.isEmpty()) {
            return properties.y;
        }

        float scale = properties.scale;
        // Turns the local bounds into screen space using the group's origin and scale, so they can
        // be compared with the dynamic-bar rectangles.
        ScreenRect originalBounds = new ScreenRect(
                properties.x + localBounds.x() * scale,
                properties.y + localBounds.y() * scale,
                properties.x + (localBounds.x() + localBounds.width()) * scale,
                properties.y + (localBounds.y() + localBounds.height()) * scale
        );
        ScreenRect resolvedBounds = originalBounds;
        // The gap is scaled like the group, so the spacing looks the same at any scale.
        float gap = HudConfig.BUFF_BAR_VERTICAL_OFFSET_UNSCALED * scale;
        // Moving above one bar can cause overlap with another bar higher up, so passes repeat.
        // There are at most as many passes as bars, and the loop stops early once a pass moves
        // nothing.
        for (int pass = 0; pass < dynamicBarBounds.size(); pass++) {
            boolean moved = false;
            for (ScreenRect dynamicBarBoundsEntry : dynamicBarBounds) {
                if (resolvedBounds.conflictsWith(dynamicBarBoundsEntry, gap)) {
                    // Places the group's bottom exactly one gap above the bar's top. Example: bar
                    // top 100, gap 4, group bottom 110 gives an offset of -14 and a new bottom of
                    // 96.
                    float offsetY = dynamicBarBoundsEntry.top() - gap - resolvedBounds.bottom();
                    resolvedBounds = resolvedBounds.moveY(offsetY);
                    moved = true;
                }
            }
            if (!moved) {
                break;
            }
        }
        // Only the net shift of the rectangle is added to the config y, so the local bounds offset
        // is not applied twice.
        return properties.y + (resolvedBounds.top() - originalBounds.top());
    }

    /**
     * Rectangle in GUI coordinates with y growing downward, used only for the overlap test above.
     */
    private record ScreenRect(float left, float top, float right, float bottom) {
        /**
         * True when the x ranges overlap strictly (touching edges do not count) and this rectangle
         * reaches into the other or into the gap band above it. Example: other top 100, gap 4: a
         * bottom of 97 conflicts, a bottom of 96 does not.
         */
        private boolean conflictsWith(ScreenRect other, float verticalGap) {
            return left < other.right
                    && right > other.left
                    && bottom > other.top - verticalGap
                    && top < other.bottom;
        }

        /**
         * Shifts top and bottom together and keeps the x range, so width and height are kept.
         */
        private ScreenRect moveY(float offsetY) {
            return new ScreenRect(left, top + offsetY, right, bottom + offsetY);
        }
    }

    // Y of the topmost non-empty slot on the given side; falls back to the middle row.
    private static int columnTopAnchorY(HotbarType type, boolean leftSide, int topRowY, int middleRowY, int bottomRowY) {
        // A top slot counts only when the extra row exists. Example: if the middle slot is EMPTY
        // but the bottom slot holds a bar, the bottom row is returned, so stacked bars sit just
        // above that bar.
        boolean hasTopRow = HudConfig.hasAdditionalCenterHudRow(type);
        BarSlot top = leftSide ? BarSlot.TOP_LEFT : BarSlot.TOP_RIGHT;
        BarSlot middle = leftSide ? BarSlot.MIDDLE_LEFT : BarSlot.MIDDLE_RIGHT;
        BarSlot bottom = leftSide ? BarSlot.BOTTOM_LEFT : BarSlot.BOTTOM_RIGHT;

        if (hasTopRow && HudConfig.getEffectiveBarType(type, top) != BarType.EMPTY) return topRowY;
        if (HudConfig.getEffectiveBarType(type, middle) != BarType.EMPTY) return middleRowY;
        if (HudConfig.getEffectiveBarType(type, bottom) != BarType.EMPTY) return bottomRowY;
        return middleRowY;
    }

    /**
     * Bar types that fromBarType maps to null are not drawn at all, and no context is entered for
     * them.
     */
    private static void renderSlot(GuiGraphics guiGraphics, BarSlot slot, int x, int y, int barW, int barH,
                                   LocalPlayer localPlayer, HotbarType currentHotbarType,
                                   FoodSlotContent foodSlotContent, boolean manaHijacksArmorSlot, boolean airInArmorSlot) {
        BarType bar = HudConfig.getEffectiveBarType(currentHotbarType, slot);
        DynamicHudElement dynamicElement = DynamicHudElement.fromBarType(bar);
        if (dynamicElement == null) {
            return;
        }

        // Unlike the dynamic bars, the context here also receives the hotbar type and slot, and
        // the contents are drawn inside it.
        DynamicHudRenderContext.render(guiGraphics, dynamicElement, currentHotbarType, slot, () ->
                renderSlotContents(guiGraphics, slot, x, y, barW, barH, localPlayer, currentHotbarType,
                        foodSlotContent, manaHijacksArmorSlot, airInArmorSlot, bar));
    }

    private static void renderSlotContents(GuiGraphics guiGraphics, BarSlot slot, int x, int y, int barW, int barH,
                                           LocalPlayer localPlayer, HotbarType currentHotbarType,
                                           FoodSlotContent foodSlotContent, boolean manaHijacksArmorSlot,
                                           boolean airInArmorSlot, BarType bar) {
        boolean leftSide = slot.leftSide;
        // Flip when the bar's own vertical style differs from the slot's. Each renderer uses this
        // to choose the vertical texture variant.
        boolean verticalFlipped = bar.getVerticalStyle() != slot.getVerticalStyle();

        switch (bar) {
            case HEALTH -> renderHealthBar(guiGraphics, x, y, barW, barH, localPlayer, currentHotbarType, leftSide, verticalFlipped);
            // All five stamina types share one renderer and differ only in the StaminaSource
            // passed on.
            case STAMINA_EPIC_FIGHT, STAMINA_PARCOOL, STAMINA_PEAK_STAMINA, STAMINA_FEATHERS, STAMINA_PARAGLIDER ->
                    renderStaminaBar(guiGraphics, x, y, barW, barH, localPlayer, currentHotbarType, leftSide, verticalFlipped, bar.getStaminaSource());
            case GOETY_SOULS -> GoetySoulRenderer.render(guiGraphics, x, y, barW, barH, leftSide, verticalFlipped, false);
            case TIME -> renderTimeBar(guiGraphics, x, y, barW, barH, currentHotbarType, leftSide, verticalFlipped);
            case FOOD -> renderFoodBar(guiGraphics, x, y, barW, barH, localPlayer, currentHotbarType,
                    foodSlotContent, HudConfig.isMergedThirstBarEnabled(currentHotbarType), leftSide, verticalFlipped);
            case ARMOR -> renderArmorBar(guiGraphics, x, y, barW, barH, localPlayer, currentHotbarType,
                    manaHijacksArmorSlot, airInArmorSlot, leftSide, verticalFlipped);
            case THIRST -> renderThirstBar(guiGraphics, x, y, barW, barH, currentHotbarType, leftSide, verticalFlipped);
            case MANA, MANA_IRONS_SPELLBOOKS, MANA_ARS_NOUVEAU ->
                    renderManaBar(guiGraphics, x, y, barW, barH, currentHotbarType, leftSide, verticalFlipped, bar);
            case SYMBIOTE_STAMINA -> SymbioteBarRenderer.renderStamina(guiGraphics, x, y, barW, barH, leftSide, verticalFlipped, SymbioteCompat.getData());
            case SYMBIOTE_HUNGER -> SymbioteBarRenderer.renderHunger(guiGraphics, x, y, barW, barH, leftSide, verticalFlipped, SymbioteCompat.getData());
            // Any other bar type draws nothing here.
            default -> { }
        }
    }

    // End-cap widths for the bar's left and right edge; mirrored for right-side bars.
    private static int sideLeftCap(boolean leftSide) { return leftSide ? HudConfig.LEFT_SIDE_FG_LEFT_CAP_WIDTH : HudConfig.RIGHT_SIDE_FG_LEFT_CAP_WIDTH; }
    private static int sideRightCap(boolean leftSide) { return leftSide ? HudConfig.LEFT_SIDE_FG_RIGHT_CAP_WIDTH : HudConfig.RIGHT_SIDE_FG_RIGHT_CAP_WIDTH; }

    /**
     * Layers in order: dimmed full background, the usable-max area, an optional AppleSkin preview,
     * current health, shield, absorption, then the label. Later layers draw over earlier ones.
     */
    private static void renderHealthBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH, LocalPlayer localPlayer,
                                        HotbarType currentHotbarType, boolean leftSide, boolean verticalFlipped) {
        ResourceLocation healthBg = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.HEALTH_BG : AresHudTextures.HEALTH_BG_RIGHT, verticalFlipped);
        ResourceLocation healthFg = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.HEALTH_FG : AresHudTextures.HEALTH_FG_RIGHT, verticalFlipped);
        ResourceLocation extraHealthFg = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.EXTRA_HEALTH_FG : AresHudTextures.EXTRA_HEALTH_FG_RIGHT, verticalFlipped);
        int capL = sideLeftCap(leftSide);
        int capR = sideRightCap(leftSide);
        // Right-side bars fill from the right edge, mirroring the left column.
        boolean fillRtl = !leftSide;

        float baseHealthR = 1.0f, baseHealthG = 1.0f, baseHealthB = 1.0f;

        // Wither tint wins over poison when both are active; otherwise health keeps a white tint.
        if (localPlayer.hasEffect(MobEffects.WITHER)) {
            baseHealthR = 0.4f; baseHealthG = 0.4f; baseHealthB = 0.4f;
        } else if (localPlayer.hasEffect(MobEffects.POISON)) {
            baseHealthR = 0.6f; baseHealthG = 1.0f; baseHealthB = 0.6f;
        }

        float healthFlashBrightness = 1.0f;
        // The flash brightens the fill and fades linearly over the duration. Example: with a 500
        // ms duration and a factor of 1.0, 125 ms after the hit the progress is 0.75 and the
        // brightness is 1.75.
        if (HudState.healthDamageFlashTime > 0) {
            long timeSinceFlash = System.currentTimeMillis() - HudState.healthDamageFlashTime;
            if (timeSinceFlash < HudConfig.HEALTH_FLASH_DURATION_MS) {
                float flashProgress = 1.0f - (timeSinceFlash / (float) HudConfig.HEALTH_FLASH_DURATION_MS);
                healthFlashBrightness = 1.0f + (HudConfig.HEALTH_FLASH_BRIGHTNESS_FACTOR * flashProgress);
            } else {
                // Clearing the timestamp once the flash has ended lets later frames skip the
                // timing check.
                HudState.healthDamageFlashTime = 0;
            }
        }

        float finR = baseHealthR * healthFlashBrightness;
        float finG = baseHealthG * healthFlashBrightness;
        float finB = baseHealthB * healthFlashBrightness;

        float breathingAlpha = HudState.getBreathingAlpha();

        RenderSystem.enableBlend();
        // The full background is drawn dark grey at half alpha, scaled by the context alpha. The
        // shader color is then reset to white with the context alpha before the other layers are
        // drawn.
        RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, DynamicHudRenderContext.applyAlpha(0.5f));
        guiGraphics.blit(healthBg, x, y, 0, 0, barW, barH, barW, barH);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());

        // Fraction of the bar that is usable after the penalty, clamped to 0..1. Example: max 20
        // and penalty 5 give 0.75.
        float usableMaxPercentage = Math.max(0, Math.min(1.0f, (HudState.stableMaxHealth - HudState.healthPenalty) / HudState.stableMaxHealth));

        // The background texture is drawn again as a fill covering only the usable fraction, so
        // only the penalized part stays dimmed.
        RenderUtils.renderBar(guiGraphics, null, healthBg, x, y, barW, barH, usableMaxPercentage, capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, 1.0f);

        if (AresHudCompatManager.isAppleSkinLoaded && HudState.isAppleSkinFlashing) {
            // The preview is drawn with breathing alpha before the real health, so the real fill
            // covers the part they share and only the gain pulses.
            RenderUtils.renderBar(guiGraphics, null, healthFg, x, y, barW, barH, HudState.potentialHealth, capL, capR, fillRtl, finR, finG, finB, breathingAlpha);
        }
        RenderUtils.renderBar(guiGraphics, null, healthFg, x, y, barW, barH, HudState.health.get(), capL, capR, fillRtl, finR, finG, finB, 1.0f);

        // Shield and absorption use the same overlay texture with the flash brightness but no
        // poison or wither tint. Absorption is drawn last and is on top.
        if (HudState.shield.get() > 0.0f) {
            RenderUtils.renderBar(guiGraphics, null, extraHealthFg, x, y, barW, barH, HudState.shield.get(), capL, capR, fillRtl, 1.0f * healthFlashBrightness, 1.0f * healthFlashBrightness, 1.0f * healthFlashBrightness, 1.0f);
        }
        if (HudState.absorption.get() > 0.0f) {
            RenderUtils.renderBar(guiGraphics, null, extraHealthFg, x, y, barW, barH, HudState.absorption.get(), capL, capR, fillRtl, 1.0f * healthFlashBrightness, 1.0f * healthFlashBrightness, 1.0f * healthFlashBrightness, 1.0f);
        }

        if (HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            return;
        }

        LsoCompat.LsoHealthData lsoData = LsoCompat.getHealthData(localPlayer);
        // The shown amount adds health, absorption and LSO shield, set against the penalized max.
        // Example: 14 health plus 4 absorption with max 20 shows a gold bold "18" followed by a
        // white "/20".
        float currentShowHp = localPlayer.getHealth() + localPlayer.getAbsorptionAmount() + lsoData.shield();
        float effectiveMax = HudState.stableMaxHealth - HudState.healthPenalty;

        String hpText;
        if (localPlayer.getAbsorptionAmount() > 0) {
            hpText = ChatFormatting.GOLD.toString() + ChatFormatting.BOLD.toString() + String.format("%.0f", currentShowHp) + ChatFormatting.RESET.toString() + ChatFormatting.WHITE.toString() + "/" + String.format("%.0f", effectiveMax);
        } else {
            hpText = String.format("%.0f/%.0f", currentShowHp, effectiveMax);
        }

        // The label is centered over the usable part only and is at least 1 pixel wide. Example:
        // width 100 at 0.75 gives 75, starting at x on the left side or x + 25 on the right.
        int usableBarWidth = Math.max((int)(barW * usableMaxPercentage), 1);
        int usableBarX = leftSide ? x : x + (barW - usableBarWidth);

        List<RenderUtils.IconText> healthElements = new ArrayList<>();
        healthElements.add(new RenderUtils.IconText(AresHudTextures.HEALTH_ICON, 16, 16, hpText));
        // The extra level element needs a full ascension, Ares loaded, a skill id containing one
        // of the two substrings, and an enabled XP bar. The chosen icon is only checked for null;
        // it is not drawn.
        if (HudState.isAscensionFull && AresHudCompatManager.isAresLoaded) {
            String typeId = AresCompat.getShiftingSkillId();
            ResourceLocation specialIcon = null;
            if (typeId != null) {
                if (typeId.contains("scarlet_treeking")) specialIcon = AresHudTextures.SCARLET_TREEKING;
                else if (typeId.contains("knight_artorias")) specialIcon = AresHudTextures.KNIGHT_ARTORIAS;
            }
            if (HudConfig.isXpBarEnabled(currentHotbarType) && specialIcon != null) {
                healthElements.add(new RenderUtils.IconText(AresHudTextures.EXP_ICON, 16, 16, localPlayer.experienceLevel + ChatFormatting.RESET.toString()));
            }
        }

        RenderUtils.renderCenteredIconAndText(guiGraphics, healthElements, usableBarX, y, usableBarWidth, barH);
    }

    private static void renderStaminaBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH, LocalPlayer localPlayer,
                                         HotbarType currentHotbarType, boolean leftSide, boolean verticalFlipped, StaminaSource source) {
        // Usable fraction and label text come from the compat data for the given source.
        StaminaCompat.StaminaData data = StaminaCompat.getStaminaData(localPlayer, source);
        float usable = data.usablePercentage();
        ResourceLocation background = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.STAMINA_BG : AresHudTextures.STAMINA_BG_RIGHT, verticalFlipped);
        ResourceLocation foreground = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.STAMINA_FG : AresHudTextures.STAMINA_FG_RIGHT, verticalFlipped);
        foreground = FeathersCompat.fillTexture(foreground, source);
        // Below full usable capacity, the bar is drawn as a faint full-width ghost with a
        // shortened background on top of it.
        boolean restricted = usable < 1.0f;

        if (restricted) {
            // Ghost color for the full-width background, then the normal color for the shortened
            // background covering only the usable width.
            StaminaBarRenderer.ghostColor(guiGraphics);
            guiGraphics.blit(background, x, y, 0, 0, barW, barH, barW, barH);
            StaminaBarRenderer.normalColor(guiGraphics);
            StaminaBarRenderer.shortened(guiGraphics, background, x, y, barW, barH,
                    StaminaBarRenderer.usableWidth(barW, usable), sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide);
        }

        // The fill is stamina scaled by the usable fraction, capped at that fraction. Example:
        // usable 0.6 and stamina 0.5 fill 0.3 of the full width. The background is only passed in
        // when it was not already drawn above.
        RenderUtils.renderBar(guiGraphics, restricted ? null : background, foreground, x, y, barW, barH,
                Math.min(usable, HudState.getStamina(source).get() * usable), sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide, 1.0f, 1.0f, 1.0f, 1.0f);
        // Any bonus from the source is drawn on top of the main fill, using 10-wide caps on both
        // ends.
        StaminaBarRenderer.feathersBonus(guiGraphics, foreground, source, data.maxValue(), x, y, barW, barH, 10, 10, !leftSide);

        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            int width = StaminaBarRenderer.usableWidth(barW, usable);
            int start = leftSide ? x : x + barW - width;
            // When the bar is shortened and the label at 0.75 scale plus 12 pixels for the icon is
            // wider than the usable width, compact text is drawn instead. Example: a 40-pixel
            // label gives 42, which is too wide for a 40-pixel usable width.
            if (restricted && minecraft.font.width(data.displayText()) * 0.75f + 12.0f > width) {
                StaminaBarRenderer.text(guiGraphics, data.displayText(), start, y, width, barH, 0.75f);
            } else {
                RenderUtils.renderCenteredIconAndText(guiGraphics, AresHudTextures.STAMINA_ICON, data.displayText(),
                        start, y, width, barH);
            }
        }
    }

    private static void renderTimeBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH,
                                      HotbarType currentHotbarType, boolean leftSide, boolean verticalFlipped) {
        // The label is drawn after the bar so it sits on top, and is left out in value-bar mode.
        TimeBarRenderer.render(guiGraphics, x, y, barW, barH, leftSide, verticalFlipped);
        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            TimeBarRenderer.renderCenteredTime(guiGraphics, x, y, barW, barH);
        }
    }

    private static void renderThirstBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH,
                                        HotbarType currentHotbarType, boolean leftSide, boolean verticalFlipped) {
        float breathingAlpha = HudState.getBreathingAlpha();
        ResourceLocation thirstBg = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.THIRST_BG_LEFT : AresHudTextures.THIRST_BG, verticalFlipped);
        guiGraphics.blit(thirstBg, x, y, 0, 0, barW, barH, barW, barH);
        // Passes true so the standalone bar uses the flipped thirst textures; the food bar passes
        // false when it draws thirst over food.
        renderThirstLayers(guiGraphics, x, y, barW, barH, breathingAlpha, true, leftSide, verticalFlipped);

        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            List<RenderUtils.IconText> thirstElements = List.of(
                    new RenderUtils.IconText(AresHudTextures.THIRST_ICON, 7, 9, String.valueOf(Math.round(HudState.thirst.get() * 20.0f)), 0.8f));
            RenderUtils.renderCenteredIconAndText(guiGraphics, thirstElements, x, y, barW, barH);
        }
    }

    private static void renderManaBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH, HotbarType currentHotbarType, boolean leftSide, boolean verticalFlipped, BarType bar) {
        // Nothing is drawn when this mana type is not being shown, so the slot stays empty.
        if (!HudState.isShowingManaForBar(bar)) return;
        float manaValue = HudState.getManaValueForBar(bar).get();
        String manaText = HudState.getManaTextForBar(bar);
        ResourceLocation bgTex = leftSide ? AresHudTextures.MANA_BAR_BG_LEFT : AresHudTextures.MANA_BAR_BG;
        ResourceLocation fgTex = leftSide ? AresHudTextures.MANA_BAR_FG_LEFT : AresHudTextures.MANA_BAR_FG;
        bgTex = AresHudTextures.verticalVariant(bgTex, verticalFlipped);
        fgTex = AresHudTextures.verticalVariant(fgTex, verticalFlipped);

        // The label is drawn before the bar fill here, unlike the time, health and stamina bars,
        // which draw the label last.
        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            RenderUtils.renderCenteredIconAndText(guiGraphics, AresHudTextures.MANA_ICON, manaText, x, y, barW, barH);
        }
        RenderUtils.renderBar(guiGraphics, bgTex, fgTex, x, y, barW, barH, manaValue, sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    private static void renderFoodBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH,
                                      LocalPlayer localPlayer, HotbarType currentHotbarType,
                                      FoodSlotContent foodSlotContent, boolean includeThirst, boolean leftSide, boolean verticalFlipped) {
        // Blood and mana content replace the whole food bar and return before any food layer or
        // thirst label is drawn.
        if (foodSlotContent == FoodSlotContent.VAMPIRISM_BLOOD) {
            renderVampirismBloodAsFood(guiGraphics, x, y, barW, barH, currentHotbarType, includeThirst, leftSide, verticalFlipped);
            return;
        }
        if (foodSlotContent == FoodSlotContent.MANA) {
            renderManaAsFood(guiGraphics, x, y, barW, barH, currentHotbarType, leftSide, verticalFlipped);
            return;
        }

        float breathingAlpha = HudState.getBreathingAlpha();
        ResourceLocation foodBg = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.FOOD_BG_LEFT : AresHudTextures.FOOD_BG, verticalFlipped);
        guiGraphics.blit(foodBg, x, y, 0, 0, barW, barH, barW, barH);

        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            List<RenderUtils.IconText> foodElements = new ArrayList<>();
            foodElements.add(new RenderUtils.IconText(AresHudTextures.FOOD_ICON, 16, 16, String.valueOf(localPlayer.getFoodData().getFoodLevel())));
            // The thirst value joins the food label only when a thirst source exists and merged
            // thirst is enabled; the same check gates the thirst layers below.
            if (AresHudCompatManager.hasThirstSource() && includeThirst) {
                foodElements.add(new RenderUtils.IconText(AresHudTextures.THIRST_ICON, 7, 9, String.valueOf(Math.round(HudState.thirst.get() * 20.0f))));
            }
            RenderUtils.renderCenteredIconAndText(guiGraphics, foodElements, x, y, barW, barH);
        }

        renderFoodBarLayers(guiGraphics, x, y, barW, barH, breathingAlpha, leftSide, verticalFlipped);

        if (AresHudCompatManager.hasThirstSource() && includeThirst) {
            // Passes false so the non-flipped thirst textures are drawn over the food layers.
            renderThirstLayers(guiGraphics, x, y, barW, barH, breathingAlpha, false, leftSide, verticalFlipped);
        }
    }

    private static void renderVampirismBloodAsFood(GuiGraphics guiGraphics, int x, int y, int barW, int barH,
                                                   HotbarType currentHotbarType, boolean includeThirst, boolean leftSide, boolean verticalFlipped) {
        String bloodText = HudState.vampirismBloodLevel + "/" + HudState.vampirismBloodMaxLevel;
        // The blood fill reads HudState.food, and the bloodlust textures get the opposite of the
        // slot's vertical flip.
        renderBloodlustStyleBar(guiGraphics, x, y, barW, barH, currentHotbarType, leftSide, !verticalFlipped, HudState.food.get(),
                AresHudTextures.VAMPIRISM_BLOOD_ICON, bloodText);
        if (AresHudCompatManager.hasThirstSource() && includeThirst) {
            renderThirstLayers(guiGraphics, x, y, barW, barH, HudState.getBreathingAlpha(), false, leftSide, verticalFlipped);
        }
    }

    /**
     * Shared bloodlust layout: background, optional icon and text, then the fill. The texture flip
     * is given by the caller, not worked out from the slot.
     */
    private static void renderBloodlustStyleBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH,
                                                HotbarType currentHotbarType, boolean leftSide, boolean textureVerticalFlipped, float percentage, ResourceLocation iconTex, String text) {
        ResourceLocation bgTex = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.BLOODLUST_BAR_BG_LEFT : AresHudTextures.BLOODLUST_BAR_BG, textureVerticalFlipped);
        ResourceLocation fgTex = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.BLOODLUST_BAR_FG_LEFT : AresHudTextures.BLOODLUST_BAR_FG, textureVerticalFlipped);
        guiGraphics.blit(bgTex, x, y, 0, 0, barW, barH, barW, barH);
        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            RenderUtils.renderCenteredIconAndText(guiGraphics, iconTex, text, x, y, barW, barH);
        }
        RenderUtils.renderBar(guiGraphics, null, fgTex, x, y, barW, barH, percentage, sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    private static void renderManaAsFood(GuiGraphics guiGraphics, int x, int y, int barW, int barH,
                                         HotbarType currentHotbarType, boolean leftSide, boolean verticalFlipped) {
        // While bloodlust is shown, the bloodlust textures and icon replace the mana ones, and the
        // vertical flip is inverted as in the blood bar. Fill and label still come from the mana
        // state.
        ResourceLocation bgTex = HudState.isShowingBloodlust
                ? (leftSide ? AresHudTextures.BLOODLUST_BAR_BG_LEFT : AresHudTextures.BLOODLUST_BAR_BG)
                : (leftSide ? AresHudTextures.MANA_BAR_BG_TCR_LEFT : AresHudTextures.MANA_BAR_BG_TCR);
        ResourceLocation fgTex = HudState.isShowingBloodlust
                ? (leftSide ? AresHudTextures.BLOODLUST_BAR_FG_LEFT : AresHudTextures.BLOODLUST_BAR_FG)
                : (leftSide ? AresHudTextures.MANA_BAR_FG_TCR_LEFT : AresHudTextures.MANA_BAR_FG_TCR);
        boolean textureVerticalFlipped = HudState.isShowingBloodlust ? !verticalFlipped : verticalFlipped;
        bgTex = AresHudTextures.verticalVariant(bgTex, textureVerticalFlipped);
        fgTex = AresHudTextures.verticalVariant(fgTex, textureVerticalFlipped);
        ResourceLocation iconTex = HudState.isShowingBloodlust ? AresHudTextures.BLOODLUST_ICON : AresHudTextures.MANA_ICON;

        guiGraphics.blit(bgTex, x, y, 0, 0, barW, barH, barW, barH);
        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            RenderUtils.renderCenteredIconAndText(guiGraphics, iconTex, HudState.manaText, x, y, barW, barH);
        }
        RenderUtils.renderBar(guiGraphics, null, fgTex, x, y, barW, barH, HudState.mana.get(), sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    private static void renderArmorBar(GuiGraphics guiGraphics, int x, int y, int barW, int barH,
                                       LocalPlayer localPlayer, HotbarType currentHotbarType,
                                       boolean manaHijacksArmorSlot, boolean airInArmorSlot, boolean leftSide, boolean verticalFlipped) {
        // The armor slot shows one of three contents in priority order: mana when it takes over
        // the slot, then air, then armor.
        if (manaHijacksArmorSlot) {
            ResourceLocation bgTex = HudState.isShowingBloodlust
                    ? (leftSide ? AresHudTextures.BLOODLUST_BAR_BG_LEFT : AresHudTextures.BLOODLUST_BAR_BG)
                    : (leftSide ? AresHudTextures.MANA_BAR_BG_LEFT : AresHudTextures.MANA_BAR_BG);
            ResourceLocation fgTex = HudState.isShowingBloodlust
                    ? (leftSide ? AresHudTextures.BLOODLUST_BAR_FG_LEFT : AresHudTextures.BLOODLUST_BAR_FG)
                    : (leftSide ? AresHudTextures.MANA_BAR_FG_LEFT : AresHudTextures.MANA_BAR_FG);
            bgTex = AresHudTextures.verticalVariant(bgTex, verticalFlipped);
            fgTex = AresHudTextures.verticalVariant(fgTex, verticalFlipped);
            RenderUtils.renderBar(guiGraphics, bgTex, fgTex, x, y, barW, barH, HudState.mana.get(), sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide, 1.0f, 1.0f, 1.0f, 1.0f);
        } else if (airInArmorSlot && HudState.showAirBar) {
            RenderUtils.renderBar(guiGraphics,
                    AresHudTextures.verticalVariant(leftSide ? AresHudTextures.AIR_BAR_BG_LEFT : AresHudTextures.AIR_BAR_BG, verticalFlipped),
                    AresHudTextures.verticalVariant(leftSide ? AresHudTextures.AIR_BAR_FG_LEFT : AresHudTextures.AIR_BAR_FG, verticalFlipped),
                    x, y, barW, barH, HudState.air.get(), sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide, 1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            RenderUtils.renderBar(guiGraphics,
                    AresHudTextures.verticalVariant(leftSide ? AresHudTextures.ARMOR_BG_LEFT : AresHudTextures.ARMOR_BG, verticalFlipped),
                    AresHudTextures.verticalVariant(leftSide ? AresHudTextures.ARMOR_FG_LEFT : AresHudTextures.ARMOR_FG, verticalFlipped),
                    x, y, barW, barH, HudState.armor.get(), sideLeftCap(leftSide), sideRightCap(leftSide), !leftSide, 1.0f, 1.0f, 1.0f, 1.0f);
        }

        // The label follows the same priority as the bars above. Air is shown as a whole percent,
        // so 0.5 gives "50%".
        if (!HudConfig.isStatusValueBarEnabled(currentHotbarType)) {
            ResourceLocation iconToUse;
            String textToUse;
            if (manaHijacksArmorSlot) {
                iconToUse = HudState.isShowingBloodlust ? AresHudTextures.BLOODLUST_ICON : AresHudTextures.MANA_ICON;
                textToUse = HudState.manaText;
            } else if (airInArmorSlot && HudState.showAirBar) {
                iconToUse = AresHudTextures.AIR_ICON;
                textToUse = (int)(HudState.air.get() * 100) + "%";
            } else {
                iconToUse = AresHudTextures.ARMOR_ICON;
                textToUse = String.valueOf(localPlayer.getArmorValue());
            }
            RenderUtils.renderCenteredIconAndText(guiGraphics, iconToUse, textToUse, x, y, barW, barH);
        }
    }

    private static void renderFoodBarLayers(GuiGraphics guiGraphics, int x, int y, int barW, int barH, float breathingAlpha, boolean leftSide, boolean verticalFlipped) {
        ResourceLocation foodFg = AresHudTextures.verticalVariant(leftSide ? AresHudTextures.FOOD_FG_LEFT : AresHudTextures.FOOD_FG, verticalFlipped);
        int capL = sideLeftCap(leftSide);
        int capR = sideRightCap(leftSide);
        boolean fillRtl = !leftSide;

        // The AppleSkin preview pulses with breathing alpha under the real fill. Exhaustion and
        // saturation overlays follow only when AppleSkin is loaded and their value is above zero.
        if (AresHudCompatManager.isAppleSkinLoaded && HudState.isAppleSkinFlashing) {
            RenderUtils.renderBar(guiGraphics, null, foodFg, x, y, barW, barH, HudState.potentialFood, capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, breathingAlpha);
        }
        RenderUtils.renderBar(guiGraphics, null, foodFg, x, y, barW, barH, HudState.food.get(), capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, 1.0f);

        if (AresHudCompatManager.isAppleSkinLoaded) {
            if (HudState.exhaustion.get() > 0.0f) {
                RenderUtils.renderBar(guiGraphics, null, AresHudTextures.verticalVariant(leftSide ? AresHudTextures.EXHAUSTION_FG_LEFT : AresHudTextures.EXHAUSTION_FG, verticalFlipped), x, y, barW, barH, HudState.exhaustion.get(), capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, 1.0f);
            }
            if (HudState.saturation.get() > 0.0f) {
                RenderUtils.renderBar(guiGraphics, null, AresHudTextures.verticalVariant(leftSide ? AresHudTextures.SATURATION_FG_LEFT : AresHudTextures.SATURATION_FG, verticalFlipped), x, y, barW, barH, HudState.saturation.get(), capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, 1.0f);
            }
        }
    }

    private static void renderThirstLayers(GuiGraphics guiGraphics, int x, int y, int barW, int barH, float breathingAlpha,
                                           boolean flipped, boolean leftSide, boolean verticalFlipped) {
        // The flipped flag picks the flipped texture set for every thirst layer; side and vertical
        // variants are then applied on top.
        ResourceLocation normalFg = flipped
                ? (leftSide ? AresHudTextures.THIRST_NORMAL_FG_FLIPPED_LEFT : AresHudTextures.THIRST_NORMAL_FG_FLIPPED)
                : (leftSide ? AresHudTextures.THIRST_NORMAL_FG_LEFT : AresHudTextures.THIRST_NORMAL_FG);
        ResourceLocation thirstEffectFg = flipped
                ? (leftSide ? AresHudTextures.THIRST_FG_FLIPPED_LEFT : AresHudTextures.THIRST_FG_FLIPPED)
                : (leftSide ? AresHudTextures.THIRST_FG_LEFT : AresHudTextures.THIRST_FG);
        ResourceLocation heatFg = flipped
                ? (leftSide ? AresHudTextures.THIRST_HEAT_FG_FLIPPED_LEFT : AresHudTextures.THIRST_HEAT_FG_FLIPPED)
                : (leftSide ? AresHudTextures.THIRST_HEAT_FG_LEFT : AresHudTextures.THIRST_HEAT_FG);
        ResourceLocation exhaustionFg = flipped
                ? (leftSide ? AresHudTextures.THIRST_EXHAUSTION_FG_FLIPPED_LEFT : AresHudTextures.THIRST_EXHAUSTION_FG_FLIPPED)
                : (leftSide ? AresHudTextures.THIRST_EXHAUSTION_FG_LEFT : AresHudTextures.THIRST_EXHAUSTION_FG);
        ResourceLocation saturationFg = flipped
                ? (leftSide ? AresHudTextures.THIRST_SATURATION_FG_FLIPPED_LEFT : AresHudTextures.THIRST_SATURATION_FG_FLIPPED)
                : (leftSide ? AresHudTextures.THIRST_SATURATION_FG_LEFT : AresHudTextures.THIRST_SATURATION_FG);
        normalFg = AresHudTextures.verticalVariant(normalFg, verticalFlipped);
        thirstEffectFg = AresHudTextures.verticalVariant(thirstEffectFg, verticalFlipped);
        heatFg = AresHudTextures.verticalVariant(heatFg, verticalFlipped);
        exhaustionFg = AresHudTextures.verticalVariant(exhaustionFg, verticalFlipped);
        saturationFg = AresHudTextures.verticalVariant(saturationFg, verticalFlipped);
        int capL = sideLeftCap(leftSide);
        int capR = sideRightCap(leftSide);
        boolean fillRtl = !leftSide;

        ResourceLocation thirstFg = normalFg;
        // Heat thirst texture wins over the plain thirst-effect texture, which wins over the
        // normal one.
        if (HudState.hasHeatThirstEffect) {
            thirstFg = heatFg;
        } else if (HudState.hasThirstEffect) {
            thirstFg = thirstEffectFg;
        }

        // The preview may also use the effect texture when only a potential effect is pending, so
        // the preview shows the effect that would follow.
        if (HudState.isLsoFlashing) {
            ResourceLocation previewFg = normalFg;
            if (HudState.hasHeatThirstEffect) {
                previewFg = heatFg;
            } else if (HudState.hasThirstEffect || HudState.potentialThirstEffect) {
                previewFg = thirstEffectFg;
            }
            RenderUtils.renderBar(guiGraphics, null, previewFg, x, y, barW, barH, HudState.potentialThirst, capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, breathingAlpha);
        }

        RenderUtils.renderBar(guiGraphics, null, thirstFg, x, y, barW, barH, HudState.thirst.get(), capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, 1.0f);

        if (HudState.thirstExhaustion.get() > 0.0f) {
            RenderUtils.renderBar(guiGraphics, null, exhaustionFg, x, y, barW, barH, HudState.thirstExhaustion.get(), capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, 1.0f);
        }

        // The saturation preview is drawn only when it would exceed current saturation, and before
        // it, so the real saturation covers the shared part.
        if (HudState.isLsoFlashing && HudState.potentialThirstSaturation > HudState.thirstSaturation.get()) {
            RenderUtils.renderBar(guiGraphics, null, saturationFg, x, y, barW, barH, HudState.potentialThirstSaturation, capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, breathingAlpha);
        }

        if (HudState.thirstSaturation.get() > 0.0f) {
            RenderUtils.renderBar(guiGraphics, null, saturationFg, x, y, barW, barH, HudState.thirstSaturation.get(), capL, capR, fillRtl, 1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

}
