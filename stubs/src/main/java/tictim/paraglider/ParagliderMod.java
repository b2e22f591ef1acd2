// Stand-in for Paraglider's mod class (not served here): adds the stamina wheel layer.
package tictim.paraglider;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import tictim.paraglider.api.stamina.Stamina;

@Mod("paraglider")
public final class ParagliderMod {
    public ParagliderMod(IEventBus modEventBus) {
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.HOTBAR,
            ResourceLocation.fromNamespaceAndPath("paraglider", "stamina_wheel"), (graphics, delta) -> {
                Player player = Minecraft.getInstance().player;
                if (player == null) return;
                Stamina stamina = Stamina.get(player);
                if (stamina.maxStamina() <= 0 || stamina.stamina() >= stamina.maxStamina()) return;
                int x = graphics.guiWidth() / 2 + 20;
                int y = graphics.guiHeight() / 2 - 10;
                int filled = (int) (20 * Math.max(0.0, stamina.stamina()) / stamina.maxStamina());
                // A flat 5 by 20 bar replaces Paraglider's round wheel texture.
                graphics.fill(x, y, x + 5, y + 20, 0xFF303030);
                graphics.fill(x, y + 20 - filled, x + 5, y + 20, stamina.isDepleted() ? 0xFFE03030 : 0xFF40E040);
            }));
    }
}
