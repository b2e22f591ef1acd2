/*
 * Draws and hit-tests the draggable preview of the center status-bar HUD in the setup screen.
 * Finality hotbar types get one block drawn by FinalityHudRenderer; every other type gets a grid
 * of 100x12 bar slots. Size, top offset and slot positions are all derived from the hotbar type
 * currently in HudConfig, so after that type changes updateUnscaledDimensions must run to keep the
 * box consistent. slotPreviewY is shared by renderContent and isMouseOver, so the clickable area
 * matches what is drawn. renderSlotPreview picks a background texture for each slot's bar type,
 * and columnTopPreviewY places the Valheim food slots.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.AresHudTextures;
import com.tellelor.ares_hud.client.gui.BuffRenderer;
import com.tellelor.ares_hud.client.gui.FinalityHudRenderer;
import com.tellelor.ares_hud.client.gui.GoetySoulRenderer;
import com.tellelor.ares_hud.client.gui.HudState;
import com.tellelor.ares_hud.client.gui.TimeBarRenderer;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class CenterHudUIComponent extends AresUIComponent {

    /**
     * Unscaled distance from the component's Y to the anchor line the layout hangs from; it is
     * kept so a resize can hold that anchor still on screen.
     */
    private int topOffsetUnscaled;

    public CenterHudUIComponent(int x, int y, float initialScale, AresUISetupScreen parentScreen, SaveAction propertiesSaver) {
        super(
                x, y,
                getComponentWidth(),
                getComponentHeight(),
                initialScale,
                parentScreen,
                propertiesSaver
        );
        // Read only after super because getTopOffset is static and uses config, not instance
        // state.
        this.topOffsetUnscaled = getTopOffset();
    }

    @Override
    public void updateUnscaledDimensions() {
        HudConfig.getHotbarType();
        // Recovers the on-screen anchor with the old offset before it is replaced. Example: y 100,
        // old offset 10, scale 2 gives anchor 120; with a new offset of 4, setY gets 120 - 8 =
        // 112, so the anchor stays at 120.
        int baseAnchorY = getY() + Math.round(this.topOffsetUnscaled * this.currentScale);
        this.topOffsetUnscaled = getTopOffset();
        setY(baseAnchorY - Math.round(this.topOffsetUnscaled * this.currentScale));
        this.unscaledWidth = getComponentWidth();
        this.unscaledHeight = getComponentHeight();
        // Runs last because the scaled size is built from the unscaled values set just above.
        updateScaledDimensions();
    }

    @Override
    public void updateScaledDimensions() {
        super.updateScaledDimensions();

        HotbarType type = HudConfig.getHotbarType();
        if (!type.isFinality()) {
            // For non-Finality types the width becomes the right column's scaled x plus one scaled
            // 100-pixel bar, rounded up so the last partial pixel is covered. Example: right x 150
            // at scale 1.5 gives 150 + 150 = 300.
            this.width = HudConfig.getRightStatusBarXGui(type, this.currentScale) + (int) Math.ceil(100f * this.currentScale);
        }
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // The outer box is checked first, so the per-slot test below only refines hits that are
        // already inside it.
        if (!super.isMouseOver(mouseX, mouseY)) {
            return false;
        }

        final HotbarType type = HudConfig.getHotbarType();
        // A Finality preview counts as one solid block, so any point inside the box is a hit.
        if (type.isFinality()) {
            return true;
        }

        // Check the actual rendered status bar slots, not the full cached dimensions.
        final double localX = mouseX - getRenderX();
        final double localY = mouseY - getRenderY();
        final double barWidth = 100.0 * this.currentScale;
        final double barHeight = 12.0 * this.currentScale;
        // Each visible slot is tested as a scaled 100x12 rectangle in local coordinates, so gaps
        // between rows and between the two columns do not count as hits.
        for (BarSlot slot : BarSlot.values()) {
            int previewY = slotPreviewY(type, slot);
            if (previewY < 0) {
                continue;
            }
            // Left bars start at local x 0, and right bars start at the column x that HudConfig
            // gives for this scale.
            double x = slot.leftSide ? 0.0 : HudConfig.getRightStatusBarXGui(type, this.currentScale);
            double y = previewY * (double) this.currentScale;
            if (localX >= x && localX < x + barWidth && localY >= y && localY < y + barHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the unscaled Y of a slot's row, or -1 when the slot sits in the top row and this
     * hotbar type has no extra top row.
     */
    private int slotPreviewY(HotbarType type, BarSlot slot) {
        boolean hasTopRow = HudConfig.hasAdditionalCenterHudRow(type);
        if (slot.isTopRow() && !hasTopRow) {
            return -1;
        }
        // Without the top row, middle slots move to row 0 and bottom slots to row 1. Each row step
        // is 12 plus the spacing. Example: spacing 2 with a top row puts a bottom slot at 2 * 14 =
        // 28.
        final int rowIndex = slot.isTopRow() ? 0 : (slot.isMiddleRow() ? (hasTopRow ? 1 : 0) : (hasTopRow ? 2 : 1));
        return rowIndex * (12 + HudConfig.getStatusBarVerticalSpacingUnscaled(type));
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        HotbarType currentType = HudConfig.getHotbarType();
        // The Finality preview replaces the bar grid entirely, so the method returns right after
        // drawing it.
        if (currentType.isFinality()) {
            FinalityHudRenderer.renderPreview(guiGraphics, currentType);
            return;
        }

        final int barWidthUnscaled = 100;
        final int barHeightUnscaled = 12;
        // The same row step used by slotPreviewY, passed on to columnTopPreviewY.
        final int rowOffset = barHeightUnscaled + HudConfig.getStatusBarVerticalSpacingUnscaled(currentType);

        final boolean hasTopRow = HudConfig.hasAdditionalCenterHudRow(currentType);
        int leftBarX = 0;
        int rightBarX = HudConfig.getRightStatusBarXUnscaled(currentType, this.currentScale);
        // The right column is placed by an integer x plus a fractional translation, both taken
        // from HudConfig for the current scale.
        float rightTranslation = HudConfig.getRightStatusBarTranslation(currentType, this.currentScale);
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(
                currentType,
                HudState.isShowingMana,
                HudState.isShowingVampirismBlood);

        for (BarSlot slot : BarSlot.values()) {
            int y = slotPreviewY(currentType, slot);
            if (y < 0) {
                continue;
            }
            int x = slot.leftSide ? leftBarX : rightBarX;
            // Each slot gets its own push and pop, so the right-side translation is applied once
            // per slot and never builds up.
            guiGraphics.pose().pushPose();
            if (!slot.leftSide) {
                guiGraphics.pose().translate(rightTranslation, 0.0F, 0.0F);
            }
            renderSlotPreview(guiGraphics, currentType, slot, foodSlotContent, x, y, barWidthUnscaled, barHeightUnscaled);
            guiGraphics.pose().popPose();
        }

        // The Valheim food slots are drawn against the right column with the same translation,
        // starting at its highest non-empty row.
        if (HudConfig.shouldRenderValheimFoodHud(currentType)) {
            int rightTopY = columnTopPreviewY(currentType, false, hasTopRow, rowOffset);
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(rightTranslation, 0.0F, 0.0F);
            BuffRenderer.renderValheimFoodSlots(guiGraphics, rightBarX, rightTopY, barWidthUnscaled, Minecraft.getInstance().player);
            guiGraphics.pose().popPose();
        }
    }

    /**
     * These helpers are static because the constructor calls them inside super, before the
     * instance exists.
     */
    private static int getComponentWidth() {
        HotbarType type = HudConfig.getHotbarType();
        return type.isFinality() ? FinalityHudRenderer.getUnscaledWidth(type) : HudConfig.getTotalCenterHudWidthUnscaled(type);
    }

    private static int getComponentHeight() {
        HotbarType type = HudConfig.getHotbarType();
        return type.isFinality() ? FinalityHudRenderer.getUnscaledHeight(type) : HudConfig.getTotalCenterHudHeightUnscaled(type);
    }

    private static int getTopOffset() {
        HotbarType type = HudConfig.getHotbarType();
        return type.isFinality() ? 0 : HudConfig.getCenterHudTopOffsetUnscaled(type);
    }

    /**
     * Returns the unscaled Y of the highest non-empty slot in one column. It checks the top slot
     * (only if that row exists), then the middle, then the bottom, and falls back to the middle
     * row when all are empty. Example: with a top row, an empty top slot, HEALTH in the middle and
     * a rowOffset of 14, the result is 14.
     */
    private int columnTopPreviewY(HotbarType type, boolean leftSide, boolean hasTopRow, int rowOffset) {
        BarSlot top = leftSide ? BarSlot.TOP_LEFT : BarSlot.TOP_RIGHT;
        BarSlot middle = leftSide ? BarSlot.MIDDLE_LEFT : BarSlot.MIDDLE_RIGHT;
        BarSlot bottom = leftSide ? BarSlot.BOTTOM_LEFT : BarSlot.BOTTOM_RIGHT;
        if (hasTopRow && HudConfig.getEffectiveBarType(type, top) != BarType.EMPTY) {
            return 0;
        }
        if (HudConfig.getEffectiveBarType(type, middle) != BarType.EMPTY) {
            return hasTopRow ? rowOffset : 0;
        }
        if (HudConfig.getEffectiveBarType(type, bottom) != BarType.EMPTY) {
            return hasTopRow ? rowOffset * 2 : rowOffset;
        }
        return hasTopRow ? rowOffset : 0;
    }

    private void renderSlotPreview(GuiGraphics guiGraphics, HotbarType currentType, BarSlot slot, FoodSlotContent foodSlotContent, int x, int y, int width, int height) {
        BarType bar = HudConfig.getEffectiveBarType(currentType, slot);
        boolean left = slot.leftSide;
        // The flipped texture variant is chosen whenever the bar's vertical style differs from the
        // style of the slot it sits in.
        boolean verticalFlipped = bar.getVerticalStyle() != slot.getVerticalStyle();

        switch (bar) {
            case GOETY_SOULS -> GoetySoulRenderer.render(guiGraphics, x, y, width, height, left, verticalFlipped, true);
            case TIME -> {
                TimeBarRenderer.render(guiGraphics, x, y, width, height, left, verticalFlipped);
                // The centered time text is drawn only when the status value bar is off for this
                // type.
                if (!HudConfig.isStatusValueBarEnabled(currentType)) {
                    TimeBarRenderer.renderCenteredTime(guiGraphics, x, y, width, height);
                }
            }
            case ARMOR -> blitPreview(
                    guiGraphics,
                    AresHudTextures.verticalVariant(left ? AresHudTextures.ARMOR_BG_LEFT : AresHudTextures.ARMOR_BG, verticalFlipped),
                    x,
                    y,
                    width,
                    height);
            case HEALTH -> blitPreview(
                    guiGraphics,
                    AresHudTextures.verticalVariant(left ? AresHudTextures.HEALTH_BG : AresHudTextures.HEALTH_BG_RIGHT, verticalFlipped),
                    x,
                    y,
                    width,
                    height);
            case STAMINA,
                    STAMINA_EPIC_FIGHT,
                    STAMINA_PARCOOL,
                    STAMINA_PEAK_STAMINA,
                    STAMINA_FEATHERS,
                    STAMINA_PARAGLIDER -> blitPreview(
                    guiGraphics,
                    AresHudTextures.verticalVariant(left ? AresHudTextures.STAMINA_BG : AresHudTextures.STAMINA_BG_RIGHT, verticalFlipped),
                    x,
                    y,
                    width,
                    height);
            case FOOD -> {
                // The != on booleans works as XOR, so a bloodlust texture and a flipped slot
                // cancel out. Example: both true gives an unflipped texture.
                boolean textureVerticalFlipped = (foodSlotContent.usesBloodlustTexture() || (foodSlotContent == FoodSlotContent.MANA && HudState.isShowingBloodlust)) != verticalFlipped;
                blitPreview(
                        guiGraphics,
                        AresHudTextures.verticalVariant(getFoodSlotPreviewTexture(foodSlotContent, left), textureVerticalFlipped),
                        x,
                        y,
                        width,
                        height);
            }
            case THIRST -> blitPreview(
                    guiGraphics,
                    AresHudTextures.verticalVariant(left ? AresHudTextures.THIRST_BG_LEFT : AresHudTextures.THIRST_BG, verticalFlipped),
                    x,
                    y,
                    width,
                    height);
            case MANA,
                    MANA_IRONS_SPELLBOOKS,
                    MANA_ARS_NOUVEAU -> {
                // Every mana-style bar swaps to the bloodlust background while
                // HudState.isShowingBloodlust is set.
                ResourceLocation manaBg = HudState.isShowingBloodlust
                        ? (left ? AresHudTextures.BLOODLUST_BAR_BG_LEFT : AresHudTextures.BLOODLUST_BAR_BG)
                        : (left ? AresHudTextures.MANA_BAR_BG_LEFT : AresHudTextures.MANA_BAR_BG);
                blitPreview(
                        guiGraphics,
                        AresHudTextures.verticalVariant(manaBg, verticalFlipped),
                        x,
                        y,
                        width,
                        height);
            }
            case EXPERIENCE,
                    EMPTY -> {
                // EXPERIENCE and EMPTY show a placeholder: the armor background tinted to 35%
                // colour and alpha. Its flip is measured against ARMOR's style because that
                // texture is the one drawn.
                RenderSystem.setShaderColor(0.35f, 0.35f, 0.35f, 0.35f);
                ResourceLocation placeholder = left ? AresHudTextures.ARMOR_BG_LEFT : AresHudTextures.ARMOR_BG;
                boolean placeholderFlipped = BarType.ARMOR.getVerticalStyle() != slot.getVerticalStyle();
                guiGraphics.blit(AresHudTextures.verticalVariant(placeholder, placeholderFlipped), x, y, 0.0f, 0.0f, width, height, width, height);
                // The tint is reset so later draws are not dimmed.
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
        }
    }

    /**
     * The texture size is passed equal to the draw size, so the whole image maps onto the
     * rectangle.
     */
    private void blitPreview(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height) {
        guiGraphics.blit(texture, x, y, 0.0f, 0.0f, width, height, width, height);
    }

    /**
     * MANA in the food slot uses the TCR mana textures, not the ones the MANA bar case uses,
     * unless bloodlust is showing.
     */
    private ResourceLocation getFoodSlotPreviewTexture(FoodSlotContent content, boolean left) {
        return switch (content) {
            case FOOD -> left ? AresHudTextures.FOOD_BG_LEFT : AresHudTextures.FOOD_BG;
            case VAMPIRISM_BLOOD -> left ? AresHudTextures.BLOODLUST_BAR_BG_LEFT : AresHudTextures.BLOODLUST_BAR_BG;
            case MANA -> HudState.isShowingBloodlust
                    ? (left ? AresHudTextures.BLOODLUST_BAR_BG_LEFT : AresHudTextures.BLOODLUST_BAR_BG)
                    : (left ? AresHudTextures.MANA_BAR_BG_TCR_LEFT : AresHudTextures.MANA_BAR_BG_TCR);
        };
    }
}
