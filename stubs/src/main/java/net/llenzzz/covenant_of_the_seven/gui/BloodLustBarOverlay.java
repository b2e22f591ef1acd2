// Stand-in for Covenant of the Seven's BloodLustBarOverlay (not served here): the blood lust bar layer.
package net.llenzzz.covenant_of_the_seven.gui;

import net.llenzzz.covenant_of_the_seven.data.ManaResourceData;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;

public final class BloodLustBarOverlay implements LayeredDraw.Layer {
    public static final BloodLustBarOverlay INSTANCE = new BloodLustBarOverlay();

    public static boolean shouldShowLPBar(LocalPlayer player) {
        return player != null && !player.isSpectator() && ManaResourceData.getMaxBloodlust() > 0;
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        if (!shouldShowLPBar(Minecraft.getInstance().player)) return;
        int max = ManaResourceData.getMaxBloodlust();
        int value = Math.max(0, Math.min(max, ManaResourceData.getBloodLust()));
        int x = graphics.guiWidth() / 2 + 91 - 80;
        int y = graphics.guiHeight() - 55;
        graphics.fill(x, y, x + 80, y + 4, 0xFF200000);
        graphics.fill(x, y, x + 80 * value / max, y + 4, 0xFFB01010);
    }
}
