// Stand-in for Minecraft 1.21.1's BossHealthOverlay (not served here): draws the boss bars of `events` as vanilla does; only members the mod calls or its mixin targets.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;

public class BossHealthOverlay {
    private final Minecraft minecraft;
    /** The boss bars shown, in order; the host adds and removes them as the server would. */
    public final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    public BossHealthOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics guiGraphics) {
        if (events.isEmpty()) {
            return;
        }
        int width = guiGraphics.guiWidth();
        int y = 12;
        for (LerpingBossEvent event : events.values()) {
            int x = width / 2 - 91;
            drawBar(guiGraphics, x, y, event);
            Component name = event.getName();
            int nameWidth = minecraft.font.width(name);
            guiGraphics.drawString(minecraft.font, name, width / 2 - nameWidth / 2, y - 9, 0xFFFFFF);
            y += 10 + minecraft.font.lineHeight;
            if (y >= guiGraphics.guiHeight() / 3) {
                break;
            }
        }
    }

    private void drawBar(GuiGraphics guiGraphics, int x, int y, BossEvent bossEvent) {
        drawBar(guiGraphics, x, y, bossEvent, 182, "background");
        int progress = (int) Math.floor(bossEvent.getProgress() * 182.0F);
        progress = Math.max(0, Math.min(182, progress));
        if (progress > 0) {
            drawBar(guiGraphics, x, y, bossEvent, progress, "progress");
        }
    }

    private void drawBar(GuiGraphics guiGraphics, int x, int y, BossEvent bossEvent, int progress, String part) {
        String color = bossEvent.getColor().name().toLowerCase(Locale.ROOT);
        guiGraphics.blitSprite(ResourceLocation.withDefaultNamespace("boss_bar/" + color + "_" + part), 182, 5, 0, 0, x, y, progress, 5);
        if (bossEvent.getOverlay() != BossEvent.BossBarOverlay.PROGRESS) {
            RenderSystem.enableBlend();
            String notches = bossEvent.getOverlay().name().toLowerCase(Locale.ROOT);
            guiGraphics.blitSprite(ResourceLocation.withDefaultNamespace("boss_bar/" + notches + "_" + part), 182, 5, 0, 0, x, y, progress, 5);
            RenderSystem.disableBlend();
        }
    }

    public void reset() {
        events.clear();
    }
}
