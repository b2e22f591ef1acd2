// Stand-in for ParCool's mod class (not served here): adds the stamina layer.
package com.alrex.parcool;

import com.alrex.parcool.api.stamina.IReadableStamina;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("parcool")
public final class ParCool {
    public ParCool(IEventBus modEventBus) {
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.HOTBAR,
            ResourceLocation.fromNamespaceAndPath("parcool", "hud.stamina"), (graphics, delta) -> {
                IReadableStamina stamina = IReadableStamina.get(Minecraft.getInstance().player);
                if (stamina == null || stamina.max() <= 0) return;
                int x = graphics.guiWidth() - 90;
                int y = graphics.guiHeight() - 12;
                // Both the stamina bar and its fill are flat coloured rectangles in this stub,
                // where ParCool draws its stamina display from textures.
                graphics.fill(x, y, x + 80, y + 4, 0xFF303030);
                graphics.fill(x, y, x + 80 * Math.max(0, Math.min(stamina.max(), stamina.value())) / stamina.max(), y + 4, 0xFF40E0E0);
            }));
    }
}
