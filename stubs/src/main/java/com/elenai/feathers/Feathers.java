// Stand-in for Feathers' mod class (not served here): adds the feathers layer.
package com.elenai.feathers;

import com.elenai.feathers.client.ClientFeathersData;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("feathers")
public final class Feathers {
    public Feathers(IEventBus modEventBus) {
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.FOOD_LEVEL,
            ResourceLocation.fromNamespaceAndPath("feathers", "feathers"), (graphics, delta) -> {
                if (Minecraft.getInstance().player == null) return;
                int right = graphics.guiWidth() / 2 + 91;
                int top = graphics.guiHeight() - 49;
                int max = Math.max(0, ClientFeathersData.getMaxFeathers());
                for (int i = 0; i < (max + 1) / 2; i++) {
                    int x = right - i * 8 - 9;
                    // Each pair of feathers is a plain white or grey square in this stub, where
                    // the Feathers mod draws textured feather icons.
                    graphics.fill(x, top, x + 7, top + 7, i * 2 < ClientFeathersData.getFeathers() ? 0xFFF0F0F0 : 0xFF505050);
                }
            }));
    }
}
