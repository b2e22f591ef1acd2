// Stand-in for SoL Valheim Reforged's OverlayProcedure (not served here): draws the three food slots in game and over screens.
package sol_valheim_reforged.procedures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import sol_valheim_reforged.network.SolValheimReforgedModVariables;

public final class OverlayProcedure {
    private OverlayProcedure() {
    }

    @SubscribeEvent
    public static void renderGUI(RenderGuiEvent.Pre event) {
        draw(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void renderScreen(ScreenEvent.Render.Post event) {
        draw(event.getGuiGraphics());
    }

    private static void draw(GuiGraphics graphics) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        SolValheimReforgedModVariables.PlayerVariables variables = player.getData(SolValheimReforgedModVariables.PLAYER_VARIABLES);
        ItemStack[] items = {variables.last_consumed_1, variables.last_consumed_2, variables.last_consumed_3};
        double[] durations = {variables.last_consumed_1_duration, variables.last_consumed_2_duration, variables.last_consumed_3_duration};
        int x = graphics.guiWidth() / 2 + 96;
        int y = graphics.guiHeight() - 20;
        for (int slot = 0; slot < 3; slot++) {
            int left = x + slot * 20;
            graphics.fill(left, y, left + 18, y + 18, 0xFF3A2A1A);
            if (items[slot] != null && !items[slot].isEmpty() && durations[slot] > 0) {
                graphics.renderItem(items[slot], left + 1, y + 1);
            }
        }
    }
}
