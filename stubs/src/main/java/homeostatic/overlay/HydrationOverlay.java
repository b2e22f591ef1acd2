// Stand-in for Homeostatic's HydrationOverlay (not served here): draws the water saturation outline over the water drops.
package homeostatic.overlay;

import homeostatic.common.attachments.WaterData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

public class HydrationOverlay {
    public void render(GuiGraphics guiGraphics, Minecraft minecraft, BlockPos pos, int screenWidth, int screenHeight) {
        if (minecraft.player == null) return;
        float saturation = WaterData.getData(minecraft.player).map(WaterData::getWaterSaturationLevel).orElse(0.0F);
        int right = screenWidth / 2 + 91;
        int top = screenHeight - 49;
        int drops = (int) Math.ceil(Math.min(20.0F, saturation) / 2.0F);
        for (int i = 0; i < drops; i++) {
            int x = right - i * 8 - 9;
            guiGraphics.fill(x, top + 6, x + 7, top + 7, 0xFFFFD040);
        }
    }
}
