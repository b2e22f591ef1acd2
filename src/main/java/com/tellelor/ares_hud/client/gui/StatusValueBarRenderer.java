/*
 * Draws a fixed-size strip of icon-and-number pairs for the stats that the active hotbar layout
 * shows, such as health, time, stamina, XP, mana, food, thirst, armor and air. Placement and scale
 * come from HudConfig, and most of the values come from HudState and the player. Entries are
 * collected into a list in a fixed order, then measured, and the leftover width is split into
 * equal gaps before they are drawn left to right. The pose pushed at the start must be popped on
 * every exit path.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.compat.LsoCompat;
import com.tellelor.ares_hud.compat.StaminaCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * 계기판(statusValueBar, 168x10) 렌더러.
 *
 * 현재 HUD 설정에서 보이는 항목들의 아이콘과 수치를 바 위에 균등 간격으로 배치한다.
 */
public class StatusValueBarRenderer {
    private static final Minecraft minecraft = Minecraft.getInstance();

    /**
     * All drawing after the translate and scale below uses the bar's unscaled coordinates, so each
     * offset in this method is in unscaled units of the 168x10 bar.
     */
    public static void renderStatusValueBar(GuiGraphics guiGraphics, int screenWidth, int screenHeight,
            LocalPlayer localPlayer) {
        HudProperties svBarProps = HudConfig.getStatusValueBarProperties(screenWidth, screenHeight);
        // This push is matched by the pop in the empty-list return and by the final pop; if an
        // exit path skipped it, later HUD layers would inherit this translate and scale.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(svBarProps.x, svBarProps.y, 0);
        guiGraphics.pose().scale(svBarProps.scale, svBarProps.scale, 1.0f);

        // 1. Draw Background (168x10)
        int barWidth = HudConfig.STATUS_VALUE_BAR_UNSCALED_WIDTH;
        int barHeight = HudConfig.STATUS_VALUE_BAR_UNSCALED_HEIGHT;
        // The alpha from DynamicHudRenderContext fades the background together with the icons and
        // text drawn later.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
        guiGraphics.blit(AresHudTextures.STATUS_VALUE_BAR, 0, 0, 0, 0, barWidth, barHeight, barWidth, barHeight);

        // 2. Measure Content (0.5x Scale)
        Font font = Minecraft.getInstance().font;
        float textScale = 0.5f;
        // Centres half-scale text in a 6-unit band, then shifts it down by 2.5; with a line height
        // of 9 this gives 2.5 + (6 - 4.5) / 2 = 3.25.
        float textYOffset = 2.5f + ((6 - (font.lineHeight * textScale)) / 2.0f); // Vertically centered, shifted down
        float iconYOffset = 2.0f;

        List<RenderUtils.IconText> elements = new ArrayList<>();

        HotbarType currentType = HudConfig.getHotbarType();
        // The shield from this data is added to the shown health, so it can push the current value
        // past the effective max.
        LsoCompat.LsoHealthData lsoData = LsoCompat.getHealthData(localPlayer);

        // 3. Collect Elements
        // Health
        if (HudConfig.isHealthBarEnabled(currentType)) {
            // The shown max is reduced by the penalty, so a max of 20 with a penalty of 4 is shown
            // as ".../16".
            float effectiveMax = HudState.stableMaxHealth - HudState.healthPenalty;
            float currentShowHp = localPlayer.getHealth() + localPlayer.getAbsorptionAmount() + lsoData.shield();

            String hpText;
            // When absorption is present, the current value is gold and bold; for example, 14
            // health plus 4 absorption is shown as a gold 18 over 20, and %.0f rounds 17.5 up to
            // 18.
            if (localPlayer.getAbsorptionAmount() > 0) {
                hpText = ChatFormatting.GOLD.toString() + ChatFormatting.BOLD +
                        String.format("%.0f", currentShowHp) + ChatFormatting.RESET +
                        ChatFormatting.WHITE + "/" + String.format("%.0f", effectiveMax);
            } else {
                hpText = String.format("%.0f/%.0f", currentShowHp, effectiveMax);
            }

            elements.add(new RenderUtils.IconText(AresHudTextures.HEALTH_ICON, 16, 16, hpText));
        }

        // Time
        if (HudConfig.isBarAssigned(currentType, com.tellelor.ares_hud.client.config.BarType.TIME)) {
            elements.add(new RenderUtils.IconText(AresHudTextures.TIME_ICON, 16, 16, TimeBarRenderer.getFormattedTime()));
        }

        // Stamina sources
        for (StaminaSource source : StaminaSource.values()) {
            if (HudConfig.isStaminaSourceAssigned(currentType, source)) {
                StaminaCompat.StaminaData staminaData = StaminaCompat.getStaminaData(localPlayer, source);
                elements.add(new RenderUtils.IconText(AresHudTextures.STAMINA_ICON, 16, 16, staminaData.displayText()));
            }
        }

        // Exp Level
        if (HudConfig.isXpBarEnabled(currentType)) {
            elements.add(new RenderUtils.IconText(AresHudTextures.EXP_ICON, 16, 16, String.valueOf(localPlayer.experienceLevel)));
        }

        boolean centerHudEnabled = HudConfig.isCenterHudEnabled(currentType);
        boolean mergedThirstVisible = HudConfig.shouldRenderMergedThirst(currentType);
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(
                currentType, HudState.isShowingMana, HudState.isShowingVampirismBlood);
        boolean manaOccupiesFoodSlot = HudConfig.isFoodBarEnabled(currentType)
                && foodSlotContent == FoodSlotContent.MANA;
        boolean manaExplicit = HudConfig.isBarAssigned(currentType, BarType.MANA);
        boolean hasTopRow = HudConfig.hasAdditionalCenterHudRow(currentType);
        // 명시적 MANA 배정이 없고 음식 슬롯이 음식 수치를 쓰는 동안 마나가 표시되면 ARMOR 슬롯을 차지한다
        boolean manaHijacksArmorSlot = !manaExplicit
                && HudConfig.isFoodBarEnabled(currentType)
                && foodSlotContent.usesFoodValue()
                && HudState.isShowingMana
                && HudConfig.isBarAssigned(currentType, BarType.ARMOR);
        // Air takes over the armor slot only when the center HUD is not separate, there is no
        // extra top row, and mana has not already claimed the armor slot.
        boolean airInArmorSlot = !HudConfig.isCenterHudSeparate(currentType)
                && !hasTopRow
                && !manaHijacksArmorSlot
                && HudConfig.isBarAssigned(currentType, BarType.ARMOR);

        // Mana가 중심 HUD에 보이는 경로: 명시적 MANA 배정, 음식 슬롯 점유, ARMOR 슬롯 점유
        boolean manaVisibleInHud = centerHudEnabled && HudState.isShowingMana
                && (manaExplicit || manaOccupiesFoodSlot || manaHijacksArmorSlot);
        // The focus flag forces the mana entry even when mana is not visible in the HUD; bloodlust
        // only swaps the icon, and the text is still manaText.
        if (manaVisibleInHud || HudConfig.focusDisplayStatusValueBarMana) {
            ResourceLocation iconTex = HudState.isShowingBloodlust
                    ? AresHudTextures.BLOODLUST_ICON
                    : AresHudTextures.MANA_ICON;
            elements.add(new RenderUtils.IconText(iconTex, 16, 16, HudState.manaText));
        }

        // The focus flag can show the food value even while the food bar is disabled, but only if
        // the slot content uses the food value.
        boolean showFoodValue = foodSlotContent.usesFoodValue()
                && (HudConfig.isFoodBarEnabled(currentType) || HudConfig.focusDisplayStatusValueBarFood);
        if (showFoodValue) {
            // In VAMPIRISM_BLOOD the food slot shows the blood count instead of the food level
            if (foodSlotContent == FoodSlotContent.VAMPIRISM_BLOOD) {
                String bloodText = HudState.vampirismBloodLevel + "/" + HudState.vampirismBloodMaxLevel;
                elements.add(new RenderUtils.IconText(AresHudTextures.VAMPIRISM_BLOOD_ICON, 9, 9, bloodText));
            } else {
                elements.add(new RenderUtils.IconText(AresHudTextures.FOOD_ICON, 16, 16,
                        String.valueOf(localPlayer.getFoodData().getFoodLevel())));
            }
        }

        boolean standaloneThirstVisible = centerHudEnabled && HudConfig.isBarAssigned(currentType, BarType.THIRST);
        // Merged thirst is listed only alongside the food value; the stored value is multiplied by
        // 20 and rounded, so 0.75 becomes "15".
        if (standaloneThirstVisible || (mergedThirstVisible && showFoodValue)) {
            String thText = String.valueOf(Math.round(HudState.thirst.get() * 20.0f));
            elements.add(new RenderUtils.IconText(AresHudTextures.THIRST_ICON, 7, 9, thText));
        }
        // ARMOR 슬롯은 airInArmorSlot이고 air가 보이는 동안 armor 대신 air를 표시한다
        boolean armorBarShowsArmor = HudConfig.isBarAssigned(currentType, BarType.ARMOR) && !manaHijacksArmorSlot;
        if (armorBarShowsArmor || HudConfig.focusDisplayStatusValueBarArmor) {
            // The air percentage is truncated, not rounded, so 0.999 is shown as "99%".
            if (airInArmorSlot && HudState.showAirBar) {
                elements.add(new RenderUtils.IconText(AresHudTextures.AIR_ICON, 16, 16,
                        (int) (HudState.air.get() * 100) + "%"));
            } else {
                elements.add(new RenderUtils.IconText(AresHudTextures.ARMOR_ICON, 16, 16,
                        String.valueOf(localPlayer.getArmorValue())));
            }
        }
        // 별도 air 슬롯
        if (HudState.showAirBar && !airInArmorSlot) {
            elements.add(new RenderUtils.IconText(AresHudTextures.AIR_ICON, 16, 16,
                    (int) (HudState.air.get() * 100) + "%"));
        }

        // With no entries there is nothing to lay out, so the outer pose is popped before
        // returning.
        int slotCount = elements.size();
        if (slotCount == 0) {
            guiGraphics.pose().popPose(); // Restore if nothing to render
            return;
        }

        // 4. Calculate Content Width for Alignment
        float iconVisualHeight = 6.0f; // Target visual height (unscaled) ~ matching text height roughly
        float totalAllContentsWidth = 0;
        float[] contentWidths = new float[slotCount];
        float[] iconVisualWidths = new float[slotCount];

        for (int i = 0; i < slotCount; i++) {
            RenderUtils.IconText el = elements.get(i);
            boolean hasIcon = el.icon != null;

            float iconVisW = 0;
            if (hasIcon) {
                float scale = iconVisualHeight / el.texHeight;
                iconVisW = el.texWidth * scale;
            }
            iconVisualWidths[i] = iconVisW;

            float textWidth = font.width(el.text) * textScale;
            // The 2-unit gap between icon and text exists only when an icon is present; the same
            // rule is repeated in the render loop, so the widths measured here match the positions
            // used there.
            float gap = hasIcon ? 2.0f : 0.0f;

            float w = iconVisW + gap + textWidth;
            contentWidths[i] = w;
            totalAllContentsWidth += w;
        }

        // 5. Distribute Space
        float paddingX = 2.0f;
        // 168 minus 2 on each side leaves 164 usable units.
        float usableWidth = barWidth - (paddingX * 2);
        float remainingSpace = usableWidth - totalAllContentsWidth;
        // The leftover is split into slotCount + 1 equal gaps, one before each entry and one after
        // the last; for example, 3 entries totalling 74 leave 90, giving a spacing of 22.5 and a
        // first x of 24.5. If the entries are wider than 164, the spacing is negative and
        // neighbours overlap.
        float spacing = remainingSpace / (slotCount + 1);

        float currentX = paddingX + spacing;

        // 6. Render
        for (int i = 0; i < slotCount; i++) {
            RenderUtils.IconText el = elements.get(i);
            boolean hasIcon = el.icon != null;
            float textWidth = font.width(el.text) * textScale;
            float gap = hasIcon ? 2.0f : 0.0f;

            if (hasIcon) {
                float scale = iconVisualHeight / el.texHeight;
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
                // The nested pose keeps the icon's scale from reaching the text drawn after it.
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(currentX, iconYOffset, 0);
                guiGraphics.pose().scale(scale, scale, 1.0f);
                guiGraphics.blit(el.icon, 0, 0, 0, 0, el.texWidth, el.texHeight, el.texWidth, el.texHeight);
                guiGraphics.pose().popPose();
            }

            float textRenderX = currentX + iconVisualWidths[i] + gap;
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(textRenderX, textYOffset, 0);
            guiGraphics.pose().scale(textScale, textScale, 1.0f);
            // The colour is white with the HUD alpha applied, and the false argument turns off the
            // drop shadow.
            guiGraphics.drawString(font, el.text, 0, 0, DynamicHudRenderContext.applyAlpha(0xFFFFFFFF), false);
            guiGraphics.pose().popPose();

            // Advances past the entry's measured width plus one gap, so the positions follow the
            // widths computed in the measuring pass.
            currentX += contentWidths[i] + spacing;
        }

        guiGraphics.pose().popPose();
    }
}
