// Stand-in for Tough As Nails' ThirstOverlayRenderer (not served here): draws the ten thirst drops right-aligned at rowTop.
package toughasnails.thirst;

import net.minecraft.client.gui.GuiGraphics;
import toughasnails.init.ModConfig;

public final class ThirstOverlayRenderer {
    private ThirstOverlayRenderer() {
    }

    public static void drawThirst(GuiGraphics guiGraphics, int screenWidth, int rowTop, int thirstLevel, float hydrationLevel) {
        int right = screenWidth / 2 + 91 + ModConfig.client.thirstLeftOffset;
        int top = rowTop + ModConfig.client.thirstTopOffset;
        for (int i = 0; i < 10; i++) {
            int x = right - i * 8 - 9;
            // Flat fills replace the mod's textured drop icons.
            guiGraphics.fill(x, top, x + 7, top + 7, 0xFF0A1A3A);
            if (i * 2 + 1 < thirstLevel) guiGraphics.fill(x, top, x + 7, top + 7, 0xFF3080FF);
            else if (i * 2 + 1 == thirstLevel) guiGraphics.fill(x + 4, top, x + 7, top + 7, 0xFF3080FF);
            if (i * 2 < hydrationLevel) guiGraphics.fill(x, top + 6, x + 7, top + 7, 0xFFFFFFFF);
        }
    }
}
