// Stand-in for Homeostatic's TemperatureGlobeOverlay (not served here): draws the body temperature globe at its configured place.
package homeostatic.overlay;

import homeostatic.config.ConfigHandler;
import homeostatic.platform.Services;
import homeostatic.util.Alignment;
import homeostatic.util.TempHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

public class TemperatureGlobeOverlay {
    public static final int GLOBE_SIZE = 18;

    public void render(GuiGraphics guiGraphics, Minecraft minecraft, BlockPos pos, int screenWidth, int screenHeight) {
        if (minecraft.player == null) return;
        float core = Services.PLATFORM.getTemperatureData(minecraft.player).map(data -> data.getCoreTemperature())
            .orElse(TempHelper.NORMAL_BODY_TEMPERATURE);
        TempHelper.RangeStep rangeStep = TempHelper.getBodyTemperatureRangeStep(core);
        Alignment.AlignmentType position = ConfigHandler.Client.globePosition();
        int x = Alignment.getX(position, screenWidth, GLOBE_SIZE, ConfigHandler.Client.globeOffsetX());
        int y = Alignment.getY(position, screenHeight, ConfigHandler.Client.globeOffsetY());
        int color = rangeStep.getA() < 0 ? 0xFF40A0FF : rangeStep.getA() > 0 ? 0xFFFF5030 : 0xFF60D060;
        guiGraphics.fill(x, y, x + GLOBE_SIZE, y + GLOBE_SIZE, 0xFF303030);
        guiGraphics.fill(x + 2, y + 2, x + GLOBE_SIZE - 2, y + GLOBE_SIZE - 2, color);
    }
}
