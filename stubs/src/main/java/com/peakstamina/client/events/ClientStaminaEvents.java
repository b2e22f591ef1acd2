// Stand-in for Peak Stamina's ClientStaminaEvents (not served here): draws the stamina bar after the experience bar layer.
package com.peakstamina.client.events;

import com.peakstamina.capabilities.StaminaCapability;
import com.peakstamina.config.StaminaConfig;
import com.peakstamina.data.StaminaData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public final class ClientStaminaEvents {
    private ClientStaminaEvents() {
    }

    @SubscribeEvent
    public static void onRenderGuiLayerPost(RenderGuiLayerEvent.Post event) {
        if (!VanillaGuiLayers.EXPERIENCE_BAR.equals(event.getName())) return;
        renderStaminaHUD(event.getGuiGraphics());
    }

    private static void renderStaminaHUD(GuiGraphics guiGraphics) {
        Player player = Minecraft.getInstance().player;
        if (player == null || !StaminaConfig.COMMON.enableStamina.get()) return;
        StaminaData data = player.getData(StaminaCapability.STAMINA);
        float max = Math.max(1.0F, data.maxStamina);
        float ratio = Math.max(0.0F, Math.min(1.0F, data.stamina / max));
        int color = 0xFF000000 | (ratio < 0.25F ? StaminaConfig.CLIENT.colorDanger.get() : StaminaConfig.CLIENT.colorSafe.get());
        int width = guiGraphics.guiWidth();
        int height = guiGraphics.guiHeight();
        if (StaminaConfig.CLIENT.hudStyle.get() == StaminaConfig.Client.HudStyle.ICON) {
            int x = width / 2 - 90 + StaminaConfig.CLIENT.iconXOffset.get();
            int y = height - 59 - StaminaConfig.CLIENT.iconYOffset.get();
            int full = Math.round(ratio * 10);
            for (int i = 0; i < 10; i++) {
                guiGraphics.fill(x + i * 8, y, x + i * 8 + 7, y + 9, i < full ? color : 0xFF303030);
            }
            return;
        }
        int barWidth = StaminaConfig.CLIENT.barWidth.get();
        int barHeight = StaminaConfig.CLIENT.barHeight.get();
        int x = width / 2 - barWidth / 2 + StaminaConfig.CLIENT.barXOffset.get();
        int y = height - 24 - StaminaConfig.CLIENT.barYOffset.get();
        guiGraphics.fill(x, y, x + barWidth, y + barHeight, 0xFF303030);
        guiGraphics.fill(x, y, x + Math.round(barWidth * ratio), y + barHeight, color);
    }
}
