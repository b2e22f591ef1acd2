// Stand-in for Vampirism's VIngameOverlays (not served here): the vampirism:blood_bar layer, which replaces the food bar for vampires.
package de.teamlapen.vampirism.api.client;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.player.vampire.IBloodStats;
import de.teamlapen.vampirism.util.Helper;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class VIngameOverlays {
    public static final ResourceLocation BLOOD_BAR_ID = ResourceLocation.fromNamespaceAndPath("vampirism", "blood_bar");

    private VIngameOverlays() {
    }

    public static void renderBloodBar(GuiGraphics graphics, DeltaTracker delta) {
        Player player = Minecraft.getInstance().player;
        if (player == null || !Helper.isVampire(player)) return;
        VampirismAPI.getVampirePlayer(player).ifPresent(vampire -> {
            IBloodStats stats = vampire.getBloodStats();
            int right = graphics.guiWidth() / 2 + 91;
            int top = graphics.guiHeight() - 39;
            for (int i = 0; i < stats.getMaxBlood() / 2; i++) {
                int x = right - i * 8 - 9;
                // This stub fills flat colored squares, unlike Vampirism, which draws blood drop
                // textures; here a half drop fills only the right three pixels.
                graphics.fill(x, top, x + 7, top + 7, 0xFF300000);
                if (i * 2 + 1 < stats.getBloodLevel()) graphics.fill(x, top, x + 7, top + 7, 0xFFC00000);
                else if (i * 2 + 1 == stats.getBloodLevel()) graphics.fill(x + 4, top, x + 7, top + 7, 0xFFC00000);
            }
        });
    }
}
