/*
 * Draws the player's active mob effects as framed icons above the HUD bars, plus the food slots
 * reported by SolValheimCompat, either anchored to the left and right bars or as freely placed
 * groups laid out from a local origin. renderBuffs makes two passes through BuffHudLayer,
 * beneficial then detrimental, and each pass calls renderEffectIcons, which rebuilds the side
 * lists and draws only that pass's category. The separate-group methods grow rows upward from y 0,
 * and getSeparateGroupBounds repeats their arithmetic to report the covered rectangle. Every icon
 * goes through renderSingleBuff or renderSingleFoodSlot, which push and pop the pose and restore
 * the shader color to DynamicHudRenderContext.getAlpha() afterwards.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.AuxiliaryHudGroup;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.compat.SolValheimCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class BuffRenderer {
    private static final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Paired index for index with ROMAN_NUMERALS; the descending order with subtractive pairs such
     * as 900 and 4 is what lets toRomanNumeral convert greedily.
     */
    private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] ROMAN_NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /**
     * The right-side translation is applied to the food slots only inside a push/pop pair, so it
     * never carries into later HUD drawing.
     */
    public static void renderBuffs(GuiGraphics guiGraphics,
                             int leftBarX, int rightBarX,
                             int baseLeftUpperY, int baseRightUpperY,
                             int barWidthUnscaled, int totalCenterHudWidthUnscaled,
                             LocalPlayer localPlayer,
                             HotbarType currentHotbarType,
                             float rightTranslation) {
        // The boolean passed to the layer matches the one passed to renderEffectIcons: true
        // selects beneficial and neutral effects, false detrimental ones.
        BuffHudLayer.render(guiGraphics, true,
                () -> renderEffectIcons(guiGraphics, leftBarX, rightBarX, baseLeftUpperY, baseRightUpperY,
                        barWidthUnscaled, totalCenterHudWidthUnscaled, localPlayer, currentHotbarType,
                        rightTranslation, true));
        BuffHudLayer.render(guiGraphics, false,
                () -> renderEffectIcons(guiGraphics, leftBarX, rightBarX, baseLeftUpperY, baseRightUpperY,
                        barWidthUnscaled, totalCenterHudWidthUnscaled, localPlayer, currentHotbarType,
                        rightTranslation, false));
        if (HudConfig.shouldRenderValheimFoodHud(currentHotbarType)) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(rightTranslation, 0, 0);
            DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.VALHEIM_FOOD,
                    () -> renderValheimFoodSlots(guiGraphics, rightBarX, baseRightUpperY, barWidthUnscaled, localPlayer));
            guiGraphics.pose().popPose();
        }
    }

    /**
     * Both passes rebuild the same side lists and skip effects of the other category without
     * compacting indices, so an effect keeps the same slot in either pass and the two passes
     * interleave without overlapping.
     */
    private static void renderEffectIcons(GuiGraphics guiGraphics,
                                          int leftBarX, int rightBarX,
                                          int baseLeftUpperY, int baseRightUpperY,
                                          int barWidthUnscaled, int totalCenterHudWidthUnscaled,
                                          LocalPlayer localPlayer,
                                          HotbarType currentHotbarType,
                                          float rightTranslation,
                                          boolean beneficialOnly) {
        boolean isHealthEnabled = HudConfig.hasAnyLeftBar(currentHotbarType);
        boolean isFoodEnabled = HudConfig.hasAnyRightBar(currentHotbarType);
        boolean renderValheimFoodHud = HudConfig.shouldRenderValheimFoodHud(currentHotbarType);

        // With the external editor open and no bar or food HUD enabled, both sides are treated as
        // enabled so the buffs still appear and can be positioned.
        if (ExternalHudEditor.active() && !isHealthEnabled && !isFoodEnabled && !renderValheimFoodHud) {
            isHealthEnabled = true;
            isFoodEnabled = true;
        }
        boolean hasAnyHudForBuffs = isHealthEnabled || isFoodEnabled || renderValheimFoodHud;
        if (!hasAnyHudForBuffs) {
            return;
        }

        int buffRenderSize = HudConfig.BUFF_SLOT_RENDER_SIZE;
        int horizontalGap = HudConfig.BUFF_ICON_HORIZONTAL_GAP;
        int verticalRowGap = HudConfig.BUFF_ROW_VERTICAL_GAP;
        // The first row's top edge sits one icon size plus the configured offset above the bar's
        // upper y, so the icon's bottom is the offset above the bar.
        int currentLeftBuffDrawY = baseLeftUpperY - HudConfig.BUFF_BAR_VERTICAL_OFFSET_UNSCALED - buffRenderSize;
        int currentRightBuffDrawY = baseRightUpperY - HudConfig.BUFF_BAR_VERTICAL_OFFSET_UNSCALED - buffRenderSize;

        List<MobEffectInstance> beneficialAndNeutral = new ArrayList<>();
        List<MobEffectInstance> detrimental = new ArrayList<>();
        for (MobEffectInstance effect : BuffHudLayer.effectsForRender(localPlayer.getActiveEffects())) {
            if (!effect.isVisible()) continue;
            // Neutral effects are grouped with beneficial ones here and in every other
            // classification in this class, so neutral effects always get the positive frame.
            if (effect.getEffect().value().isBeneficial() || effect.getEffect().value().getCategory().equals(MobEffectCategory.NEUTRAL)) {
                beneficialAndNeutral.add(effect);
            } else {
                detrimental.add(effect);
            }
        }

        List<MobEffectInstance> leftSideBuffs = new ArrayList<>();
        List<MobEffectInstance> rightSideBuffs = new ArrayList<>();

        // The food slots take the right side, so all effects go left; with both bars the split is
        // beneficial left and detrimental right, and with one bar everything goes to that bar's
        // side. With neither bar and no food HUD the method has already returned.
        if (renderValheimFoodHud) {
            leftSideBuffs.addAll(beneficialAndNeutral);
            leftSideBuffs.addAll(detrimental);
        } else if (isHealthEnabled && isFoodEnabled) {
            leftSideBuffs.addAll(beneficialAndNeutral);
            rightSideBuffs.addAll(detrimental);
        } else if (isHealthEnabled && !isFoodEnabled) {
            leftSideBuffs.addAll(beneficialAndNeutral);
            leftSideBuffs.addAll(detrimental);
        } else if (!isHealthEnabled && isFoodEnabled) {
            rightSideBuffs.addAll(beneficialAndNeutral);
            rightSideBuffs.addAll(detrimental);
        }

        MobEffectTextureManager mobEffectTexMgr = minecraft.getMobEffectTextures();

        // Per-side row capacity from half the center width: with a width of 182, gap 2 and size 18
        // it is (91 - 2) / 20 = 4. Math.max keeps it at least 1 so the division and modulo below
        // never divide by zero.
        int maxBuffsPerSideRow = Math.max(1, ((totalCenterHudWidthUnscaled / 2 - horizontalGap) / (buffRenderSize + horizontalGap)));
        for (int i = 0; i < leftSideBuffs.size(); i++) {
            MobEffectInstance effect = leftSideBuffs.get(i);
            boolean isPositiveOrNeutral = effect.getEffect().value().isBeneficial() || effect.getEffect().value().getCategory().equals(MobEffectCategory.NEUTRAL);
            if (isPositiveOrNeutral != beneficialOnly) {
                continue;
            }
            ResourceLocation frameTexture = isPositiveOrNeutral ? AresHudTextures.BUFF_FRAME_POSITIVE : AresHudTextures.BUFF_FRAME_NEGATIVE;
            // Row and column come from the index in the full side list, including effects skipped
            // in this pass, which keeps positions stable between the two passes.
            int row = i / maxBuffsPerSideRow;
            int col = i % maxBuffsPerSideRow;

            // Left-side icons grow rightward from the left bar's x.
            int x = leftBarX + col * (buffRenderSize + horizontalGap);
            // Later rows stack upward, each one icon size plus the row gap above the previous.
            int y = currentLeftBuffDrawY - row * (buffRenderSize + verticalRowGap);
            DynamicHudElement element = isPositiveOrNeutral ? DynamicHudElement.BENEFICIAL_BUFFS : DynamicHudElement.DETRIMENTAL_BUFFS;
            DynamicHudRenderContext.render(guiGraphics, element,
                    () -> renderSingleBuff(guiGraphics, mobEffectTexMgr, effect, x, y, frameTexture));
        }

        // The translation covers only the right-side loop, so left icons stay in place.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(rightTranslation, 0, 0);
        for (int i = 0; i < rightSideBuffs.size(); i++) {
            MobEffectInstance effect = rightSideBuffs.get(i);
            boolean isPositiveOrNeutral = effect.getEffect().value().isBeneficial() || effect.getEffect().value().getCategory().equals(MobEffectCategory.NEUTRAL);
            if (isPositiveOrNeutral != beneficialOnly) {
                continue;
            }
            ResourceLocation frameTexture = isPositiveOrNeutral ? AresHudTextures.BUFF_FRAME_POSITIVE : AresHudTextures.BUFF_FRAME_NEGATIVE;
            int row = i / maxBuffsPerSideRow;
            int col = i % maxBuffsPerSideRow;

            // Right-side icons are right-aligned to the bar's right edge and grow leftward: with
            // rightBarX 100, bar width 80, size 18 and gap 2, column 0 is at x 162 and column 1 at
            // x 142.
            int x = rightBarX + barWidthUnscaled - (col + 1) * buffRenderSize - col * horizontalGap;
            int y = currentRightBuffDrawY - row * (buffRenderSize + verticalRowGap);
            DynamicHudElement element = isPositiveOrNeutral ? DynamicHudElement.BENEFICIAL_BUFFS : DynamicHudElement.DETRIMENTAL_BUFFS;
            DynamicHudRenderContext.render(guiGraphics, element,
                    () -> renderSingleBuff(guiGraphics, mobEffectTexMgr, effect, x, y, frameTexture));
        }
        guiGraphics.pose().popPose();
    }

    /**
     * Draws the food slots in one right-aligned row with no wrapping, at the same y as the first
     * buff row; renderBuffs applies the right translation around this call.
     */
    public static void renderValheimFoodSlots(GuiGraphics guiGraphics, int rightBarX, int baseRightUpperY,
                                              int barWidthUnscaled, LocalPlayer localPlayer) {
        int slotSize = HudConfig.BUFF_SLOT_RENDER_SIZE;
        int horizontalGap = HudConfig.BUFF_ICON_HORIZONTAL_GAP;
        int y = baseRightUpperY - HudConfig.BUFF_BAR_VERTICAL_OFFSET_UNSCALED - slotSize;
        List<SolValheimCompat.FoodSlotData> foodSlots = SolValheimCompat.getFoodSlots(localPlayer);
        for (int index = 0; index < foodSlots.size(); index++) {
            int x = rightBarX + barWidthUnscaled - (index + 1) * slotSize - index * horizontalGap;
            renderSingleFoodSlot(guiGraphics, foodSlots.get(index), x, y);
        }
    }

    /**
     * The caller positions the group; these coordinates are relative to its origin.
     */
    public static void renderSeparateBeneficialBuffs(GuiGraphics guiGraphics, int groupWidth, LocalPlayer localPlayer) {
        renderSeparateEffectGroup(guiGraphics, groupWidth, localPlayer, true);
    }

    public static void renderSeparateDetrimentalBuffs(GuiGraphics guiGraphics, int groupWidth, LocalPlayer localPlayer) {
        renderSeparateEffectGroup(guiGraphics, groupWidth, localPlayer, false);
    }

    /**
     * A single row right-aligned within groupWidth at y 0; when more slots exist than fit, x goes
     * negative instead of wrapping, which getSeparateGroupBounds mirrors by using itemCount as the
     * row capacity.
     */
    public static void renderSeparateValheimFoodSlots(GuiGraphics guiGraphics, int groupWidth, LocalPlayer localPlayer) {
        int slotSize = HudConfig.BUFF_SLOT_RENDER_SIZE;
        int horizontalGap = HudConfig.BUFF_ICON_HORIZONTAL_GAP;
        List<SolValheimCompat.FoodSlotData> foodSlots = SolValheimCompat.getFoodSlots(localPlayer);
        for (int index = 0; index < foodSlots.size(); index++) {
            int x = groupWidth - (index + 1) * slotSize - index * horizontalGap;
            renderSingleFoodSlot(guiGraphics, foodSlots.get(index), x, 0);
        }
    }

    /**
     * Returns null when the group has nothing to draw, so callers must handle a missing rectangle.
     */
    public static SeparateGroupBounds getSeparateGroupBounds(AuxiliaryHudGroup group, int groupWidth, LocalPlayer localPlayer) {
        int itemCount = switch (group) {
            case BENEFICIAL_BUFFS -> getVisibleEffects(localPlayer, true).size();
            case DETRIMENTAL_BUFFS -> getVisibleEffects(localPlayer, false).size();
            case VALHEIM_FOOD -> SolValheimCompat.getFoodSlots(localPlayer).size();
        };
        if (itemCount == 0) {
            return null;
        }

        int slotSize = HudConfig.BUFF_SLOT_RENDER_SIZE;
        int horizontalGap = HudConfig.BUFF_ICON_HORIZONTAL_GAP;
        int verticalGap = HudConfig.BUFF_ROW_VERTICAL_GAP;
        // This must match the layout in renderSeparateEffectGroup and renderSeparateValheimFoodSlots
        // so the bounds cover what is drawn. Food slots are a single row with no wrapping.
        int maxPerRow = group == AuxiliaryHudGroup.VALHEIM_FOOD
                ? itemCount
                : Math.max(1, (groupWidth - horizontalGap) / (slotSize + horizontalGap));
        // Ceiling division: 5 items at 2 per row gives (5 + 1) / 2 = 3 rows.
        int rowCount = (itemCount + maxPerRow - 1) / maxPerRow;
        int columnCount = Math.min(itemCount, maxPerRow);
        // For 5 items at 2 per row with size 18 and gap 2, width is 2 * 18 + 2 = 38 and height is
        // 3 * 18 + 2 * the row gap.
        int width = columnCount * slotSize + Math.max(0, columnCount - 1) * horizontalGap;
        int height = rowCount * slotSize + Math.max(0, rowCount - 1) * verticalGap;
        // Beneficial effects are drawn from the left edge; detrimental effects and food slots are
        // right-aligned, so their box starts at groupWidth minus its width.
        int x = group == AuxiliaryHudGroup.BENEFICIAL_BUFFS ? 0 : groupWidth - width;
        // Rows grow upward from y 0, so the top row and therefore the box start at -(rowCount - 1)
        // * (size + gap); with one row y is 0.
        int y = -(rowCount - 1) * (slotSize + verticalGap);

        return new SeparateGroupBounds(x, y, width, height);
    }

    /**
     * Unlike renderEffectIcons, the index counts only effects of the requested category, so there
     * are no gaps; beneficial icons fill left to right and detrimental icons right to left.
     */
    private static void renderSeparateEffectGroup(GuiGraphics guiGraphics, int groupWidth,
                                                  LocalPlayer localPlayer, boolean beneficial) {
        int slotSize = HudConfig.BUFF_SLOT_RENDER_SIZE;
        int horizontalGap = HudConfig.BUFF_ICON_HORIZONTAL_GAP;
        int verticalGap = HudConfig.BUFF_ROW_VERTICAL_GAP;
        int maxPerRow = Math.max(1, (groupWidth - horizontalGap) / (slotSize + horizontalGap));
        MobEffectTextureManager textureManager = minecraft.getMobEffectTextures();
        List<MobEffectInstance> effects = getVisibleEffects(localPlayer, beneficial);
        ResourceLocation frame = beneficial ? AresHudTextures.BUFF_FRAME_POSITIVE : AresHudTextures.BUFF_FRAME_NEGATIVE;
        for (int index = 0; index < effects.size(); index++) {
            int row = index / maxPerRow;
            int column = index % maxPerRow;
            int x = beneficial
                    ? column * (slotSize + horizontalGap)
                    : groupWidth - (column + 1) * slotSize - column * horizontalGap;
            int y = -row * (slotSize + verticalGap);
            renderSingleBuff(guiGraphics, textureManager, effects.get(index), x, y, frame);
        }
    }

    /**
     * Uses the same BuffHudLayer.effectsForRender source, visibility filter and
     * neutral-counts-as-beneficial rule as renderEffectIcons, keeping the source order, so bounds
     * and drawing see the same items.
     */
    private static List<MobEffectInstance> getVisibleEffects(LocalPlayer localPlayer, boolean beneficial) {
        List<MobEffectInstance> effects = new ArrayList<>();
        for (MobEffectInstance effect : BuffHudLayer.effectsForRender(localPlayer.getActiveEffects())) {
            if (!effect.isVisible()) {
                continue;
            }
            boolean positiveOrNeutral = effect.getEffect().value().isBeneficial()
                    || effect.getEffect().value().getCategory().equals(MobEffectCategory.NEUTRAL);
            if (positiveOrNeutral == beneficial) {
                effects.add(effect);
            }
        }
        return effects;
    }

    /**
     * Rectangle relative to the group's origin; y is zero or negative because rows grow upward.
     */
    public record SeparateGroupBounds(int x, int y, int width, int height) {
    }

    /**
     * Empty slots show only a frame at 0.45 alpha; filled slots add the item and the remaining
     * minutes.
     */
    private static void renderSingleFoodSlot(GuiGraphics guiGraphics, SolValheimCompat.FoodSlotData foodSlot, int x, int y) {
        float frameScale = HudConfig.BUFF_FRAME_SCALE_FACTOR;
        int frameSize = HudConfig.BUFF_FRAME_TEXTURE_SIZE;
        float alpha = foodSlot.isEmpty() ? 0.45F : 1.0F;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0);
        guiGraphics.pose().scale(frameScale, frameScale, 1.0F);
        // The slot's alpha goes through DynamicHudRenderContext.applyAlpha, and the shader color
        // is reset to the context alpha right after the frame so later draws are not left dimmed.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.applyAlpha(alpha));
        guiGraphics.blit(AresHudTextures.BUFF_FRAME_POSITIVE, 0, 0, 0, 0, frameSize, frameSize, frameSize, frameSize);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
        guiGraphics.pose().popPose();

        if (foodSlot.isEmpty()) {
            return;
        }

        renderFoodItem(guiGraphics, foodSlot.item(), x, y);
        renderFoodDuration(guiGraphics, foodSlot.remainingMinutes(), x, y);
    }

    private static void renderFoodItem(GuiGraphics guiGraphics, ItemStack item, int x, int y) {
        // Items render at 16 GUI pixels natively; scaling by 0.75 of the frame scale and
        // offsetting by half the leftover space centers the item in the slot, and z 10 puts it
        // above the frame.
        float itemScale = 0.75f * HudConfig.BUFF_FRAME_SCALE_FACTOR;
        float itemSize = 16.0f * itemScale;
        float itemX = x + (HudConfig.BUFF_SLOT_RENDER_SIZE - itemSize) / 2.0f;
        float itemY = y + (HudConfig.BUFF_SLOT_RENDER_SIZE - itemSize) / 2.0f;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(itemX, itemY, 10.0f);
        guiGraphics.pose().scale(itemScale, itemScale, 1.0f);
        guiGraphics.renderItem(item, 0, 0);
        guiGraphics.pose().popPose();
    }

    private static void renderFoodDuration(GuiGraphics guiGraphics, int minutes, int x, int y) {
        String text = String.valueOf(minutes);
        // One minute or less, including zero, shows in red; longer durations show in white.
        int color = minutes <= 1 ? 0xFFFF5555 : 0xFFFFFFFF;
        renderBottomRightSlotText(guiGraphics, text, x, y, color);
    }

    private static void renderBuffLevel(GuiGraphics guiGraphics, MobEffectInstance effect, int x, int y, float alpha) {
        if (effect.getAmplifier() <= 0) {
            return;
        }
        String text = toRomanNumeral(effect.getAmplifier() + 1);
        // The flash alpha goes into the top byte over white, so alpha 0.5 gives 128 << 24 |
        // 0xFFFFFF and the label fades together with its icon.
        int color = Math.round(255f * alpha) << 24 | 0xFFFFFF;
        renderBottomRightSlotText(guiGraphics, text, x, y, color);
    }

    /**
     * Text is scaled to 0.35 and placed 1.5 pixels in from the slot's bottom-right corner using
     * its scaled width and height; z 200 puts it above the frame and any item.
     */
    private static void renderBottomRightSlotText(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        float textScale = 0.35F;
        float innerPadding = 1.5F;
        float textWidth = minecraft.font.width(text) * textScale;
        float textHeight = minecraft.font.lineHeight * textScale;
        float textX = x + HudConfig.BUFF_SLOT_RENDER_SIZE - textWidth - innerPadding;
        float textY = y + HudConfig.BUFF_SLOT_RENDER_SIZE - textHeight - innerPadding;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(textX, textY, 200);
        guiGraphics.pose().scale(textScale, textScale, 1.0f);
        guiGraphics.drawString(minecraft.font, text, 0, 0, DynamicHudRenderContext.applyAlpha(color), true);
        guiGraphics.pose().popPose();
    }

    /**
     * Greedy conversion: 14 takes X, then skips to IV, giving "XIV".
     */
    private static String toRomanNumeral(int value) {
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < ROMAN_VALUES.length; index++) {
            while (value >= ROMAN_VALUES[index]) {
                result.append(ROMAN_NUMERALS[index]);
                value -= ROMAN_VALUES[index];
            }
        }
        return result.toString();
    }

    /**
     * Effects with no sprite from the texture manager draw nothing, including no level text.
     */
    private static void renderSingleBuff(GuiGraphics guiGraphics, MobEffectTextureManager mgr, MobEffectInstance effect, int x, int y, ResourceLocation frameTexture) {
        TextureAtlasSprite sprite = mgr.get(effect.getEffect());
        if (sprite != null) {
            float alpha = 1.0f;
            // In the last BUFF_FLASH_DURATION_TICKS ticks, alpha follows cos(tickCount * pi / 10)
            // * 0.25 + 0.75, swinging between 0.5 and 1.0 every 20 ticks; a duration of zero or
            // less keeps full alpha.
            if (effect.getDuration() < HudConfig.BUFF_FLASH_DURATION_TICKS && effect.getDuration() > 0 && minecraft.player != null) {
                alpha = (float) (Math.cos(minecraft.player.tickCount * Math.PI / 10.0) * 0.25 + 0.75);
            }

            int frameSize = HudConfig.BUFF_FRAME_TEXTURE_SIZE;
            int iconSize = HudConfig.BUFF_ICON_TEXTURE_SIZE;
            // The icon is centered in the frame in texture pixels before the shared scale is
            // applied.
            int iconOffset = (frameSize - iconSize) / 2;

            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(x, y, 0);
            guiGraphics.pose().scale(HudConfig.BUFF_FRAME_SCALE_FACTOR, HudConfig.BUFF_FRAME_SCALE_FACTOR, 1.0f);

            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.applyAlpha(alpha));
            guiGraphics.blit(frameTexture, 0, 0, 0, 0, frameSize, frameSize, frameSize, frameSize);
            guiGraphics.blit(iconOffset, iconOffset, 0, iconSize, iconSize, sprite);

            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
            guiGraphics.pose().popPose();

            // Drawn after the pop, so the level text uses unscaled slot coordinates and the icon's
            // flash alpha.
            renderBuffLevel(guiGraphics, effect, x, y, alpha);
        }
    }
}
