// Stand-in for Epic Fight's mod class (not served here): adds the stamina bar layer.
package yesman.epicfight.main;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Draws a plain 60 by 3 stamina strip above the experience bar, filled by the ratio of stamina to
 * max, and skipped when max is not positive.
 */
@Mod("epicfight")
public final class EpicFightMod {
    public EpicFightMod(IEventBus modEventBus) {
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.EXPERIENCE_BAR,
            ResourceLocation.fromNamespaceAndPath("epicfight", "stamina_bar"), (graphics, delta) -> {
                PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(Minecraft.getInstance().player);
                if (patch == null || patch.getMaxStamina() <= 0.0F) return;
                int x = graphics.guiWidth() / 2 + 91 - 60;
                int y = graphics.guiHeight() - 62;
                graphics.fill(x, y, x + 60, y + 3, 0xFF303030);
                graphics.fill(x, y, x + (int) (60 * patch.getStamina() / patch.getMaxStamina()), y + 3, 0xFFE0C020);
            }));
    }
}
