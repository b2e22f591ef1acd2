// Stand-in for Homeostatic's WaterHud (not served here): draws the water drops above the food bar.
package homeostatic.overlay;

import homeostatic.common.attachments.WaterData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

public class WaterHud {
    public void render(GuiGraphics guiGraphics, Minecraft minecraft, BlockPos pos, int screenWidth, int screenHeight) {
        if (minecraft.player == null) return;
        int level = WaterData.getData(minecraft.player).map(WaterData::getWaterLevel).orElse(0);
        int right = screenWidth / 2 + 91;
        int top = screenHeight - 49;
        for (int i = 0; i < 10; i++) {
            int x = right - i * 8 - 9;
            // This stub draws each drop as a flat coloured square, where Homeostatic draws
            // textured icons.
            guiGraphics.fill(x, top, x + 7, top + 7, 0xFF1A2A50);
            if (i * 2 + 1 < level) guiGraphics.fill(x, top, x + 7, top + 7, 0xFF3A7AE0);
            else if (i * 2 + 1 == level) guiGraphics.fill(x + 4, top, x + 7, top + 7, 0xFF3A7AE0);
        }
    }
}
