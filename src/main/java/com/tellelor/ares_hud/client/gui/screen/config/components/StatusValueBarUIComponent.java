/*
 * Preview component that draws the status value bar backdrop and, when a local player exists, five
 * half-scale text readouts set at fifths of the bar width: health, stamina or time, hunger, armor
 * and experience level. The stamina slot is resolved on every render from the hotbar config. If no
 * stamina bar is assigned and the time bar is enabled, it shows the formatted time next to a small
 * time icon. Otherwise it picks the first assigned stamina source in a fixed order and asks
 * StaminaCompat for its display text. Each readout has its own push/pop of the pose stack, so one
 * readout's translate and scale never carry into the next.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.client.gui.AresHudTextures;
import com.tellelor.ares_hud.client.gui.TimeBarRenderer;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;
import com.tellelor.ares_hud.compat.StaminaCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

/**
 * Status value bar: shows HP, stamina, hunger, armor, and XP on a horizontally fitted backdrop of {@code 168 x 10}.
 * <p>
 * Stamina display respects the hotbar config: only one stamina source shows
 * (Epic Fight > Parcool > Peak Stamina > Feathers > Paragliders).
 * When no stamina bar is assigned and the time bar is enabled, the current time is shown instead.
 */
public class StatusValueBarUIComponent extends AresUIComponent {

    public StatusValueBarUIComponent(int x, int y, float initialScale, AresUISetupScreen parentScreen, AresUIComponent.SaveAction propertiesSaver) {
        super(x, y, HudConfig.STATUS_VALUE_BAR_UNSCALED_WIDTH, HudConfig.STATUS_VALUE_BAR_UNSCALED_HEIGHT, initialScale, parentScreen, propertiesSaver);
    }

    @Override
    public void updateUnscaledDimensions() {
        this.unscaledWidth = HudConfig.STATUS_VALUE_BAR_UNSCALED_WIDTH;
        this.unscaledHeight = HudConfig.STATUS_VALUE_BAR_UNSCALED_HEIGHT;
        updateScaledDimensions();
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer localPlayer = mc.player;

        // The backdrop is drawn before the null-player check, so the empty bar still shows without
        // a player. The texture size equals the region size, so the whole texture covers the bar
        // once.
        guiGraphics.blit(AresHudTextures.STATUS_VALUE_BAR, 0, 0, 0, 0, this.unscaledWidth, this.unscaledHeight, unscaledWidth, unscaledHeight);

        if (localPlayer == null) {
            return;
        }

        Font font = mc.font;
        float textScale = 0.5f;
        int textColor = 0xFFFFFFFF;
        // Vertically centres the half-scale text. With the vanilla 9-pixel line height and a
        // 10-unit bar, (int)(9 * 0.5) = 4, so textY = (10 - 4) / 2 = 3.
        int textY = (this.unscaledHeight - (int)(font.lineHeight * textScale)) / 2;

        // %.0f rounds the float health to a whole number, so 19.5 displays as 20.
        String hpText = String.format("HP: %.0f/%.0f", localPlayer.getHealth(), localPlayer.getMaxHealth());
        guiGraphics.pose().pushPose();
        // Translate happens before scale, so the position is in bar units and only the glyphs are
        // halved. Drawing at 0,0 then lands on the translated point.
        guiGraphics.pose().translate(4, textY, 0);
        guiGraphics.pose().scale(textScale, textScale, 1f);
        guiGraphics.drawString(font, hpText, 0, 0, textColor, false);
        guiGraphics.pose().popPose();

        // Stamina section - respects config and mod priority
        boolean staminaAssigned = HudConfig.isBarAssigned(HudConfig.getHotbarType(), BarType.STAMINA);
        // Time mode applies only when no stamina bar is assigned, so an assigned stamina bar
        // always takes precedence over the time bar.
        boolean timeMode = !staminaAssigned && HudConfig.isTimeBarEnabled(HudConfig.getHotbarType());

        String stVal;
        if (timeMode) {
            stVal = TimeBarRenderer.getFormattedTime();
        } else {
            StaminaSource source;
            // The first assigned source in this chain wins, so only one source is shown even when
            // several are assigned. If none is assigned, the configured stamina source for the
            // hotbar is used.
            if (HudConfig.isStaminaSourceAssigned(HudConfig.getHotbarType(), StaminaSource.EPIC_FIGHT)) source = StaminaSource.EPIC_FIGHT;
            else if (HudConfig.isStaminaSourceAssigned(HudConfig.getHotbarType(), StaminaSource.PARCOOL)) source = StaminaSource.PARCOOL;
            else if (HudConfig.isStaminaSourceAssigned(HudConfig.getHotbarType(), StaminaSource.PEAK_STAMINA)) source = StaminaSource.PEAK_STAMINA;
            else if (HudConfig.isStaminaSourceAssigned(HudConfig.getHotbarType(), StaminaSource.FEATHERS)) source = StaminaSource.FEATHERS;
            else if (HudConfig.isStaminaSourceAssigned(HudConfig.getHotbarType(), StaminaSource.PARAGLIDER)) source = StaminaSource.PARAGLIDER;
            else source = HudConfig.getStaminaSource(HudConfig.getHotbarType());

            StaminaCompat.StaminaData data = StaminaCompat.getStaminaData(localPlayer, source);
            stVal = "ST: " + data.displayText();
        }

        // Each readout starts at 4 plus a multiple of one fifth of the width. With a 168-unit
        // width a fifth is 33.6, so stamina starts at 37.6, hunger at 71.2, armor at 104.8 and XP
        // at 138.4.
        float stX = 4 + (this.unscaledWidth / 5.0f);

        if (timeMode) {
            // Shrinks the 16-pixel time icon to 6 units, placed 2 units below the top edge.
            float iconScale = 6.0f / 16.0f;
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(stX, 2, 0);
            guiGraphics.pose().scale(iconScale, iconScale, 1f);
            guiGraphics.blit(AresHudTextures.TIME_ICON, 0, 0, 0, 0, 16, 16, 16, 16);
            guiGraphics.pose().popPose();
            // Moves the time text 8 units right, past the 6-unit icon plus a 2-unit gap.
            stX += 8;
        }

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(stX, textY, 0);
        guiGraphics.pose().scale(textScale, textScale, 1f);
        guiGraphics.drawString(font, stVal, 0, 0, textColor, false);
        guiGraphics.pose().popPose();

        // Hunger
        String hgVal = String.format("HG: %d", localPlayer.getFoodData().getFoodLevel());
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(4 + (this.unscaledWidth / 5.0f * 2), textY, 0);
        guiGraphics.pose().scale(textScale, textScale, 1f);
        guiGraphics.drawString(font, hgVal, 0, 0, textColor, false);
        guiGraphics.pose().popPose();

        // Armor
        String amVal = String.format("AM: %d", localPlayer.getArmorValue());
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(4 + (this.unscaledWidth / 5.0f * 3), textY, 0);
        guiGraphics.pose().scale(textScale, textScale, 1f);
        guiGraphics.drawString(font, amVal, 0, 0, textColor, false);
        guiGraphics.pose().popPose();

        // XP Level
        String xpVal = String.format("XP: %d", localPlayer.experienceLevel);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(4 + (this.unscaledWidth / 5.0f * 4), textY, 0);
        guiGraphics.pose().scale(textScale, textScale, 1f);
        guiGraphics.drawString(font, xpVal, 0, 0, textColor, false);
        guiGraphics.pose().popPose();
    }
}
