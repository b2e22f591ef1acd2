// Stand-in for Mana Unification's mod class (not served here): adds the mana bar layer.
package com.nyfaria.manaunification;

import com.nyfaria.manaunification.api.ManaAPI;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("manaunification")
public final class ManaUnification {
    public ManaUnification(IEventBus modEventBus) {
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.EXPERIENCE_BAR,
            ResourceLocation.fromNamespaceAndPath("manaunification", "mana_bar"), (graphics, delta) -> {
                Player player = Minecraft.getInstance().player;
                if (player == null || ManaAPI.getMaxMana(player) <= 0) return;
                int x = graphics.guiWidth() / 2 - 91;
                int y = graphics.guiHeight() - 33;
                graphics.fill(x, y, x + 182, y + 2, 0xFF101040);
                graphics.fill(x, y, x + (int) (182 * ManaAPI.getManaPercentage(player)), y + 2, 0xFF4070FF);
            }));
    }
}
