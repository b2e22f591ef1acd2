// Stand-in for Goety's mod class (not served here): registers the totem of souls and adds the soul energy layer.
package com.Polarice3.Goety;

import com.Polarice3.Goety.common.items.magic.TotemOfSouls;
import com.Polarice3.Goety.config.MainConfig;
import com.Polarice3.Goety.utils.SEHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("goety")
public final class Goety {
    public Goety(IEventBus modEventBus) {
        ResourceLocation totem = ResourceLocation.fromNamespaceAndPath("goety", "totem_of_souls");
        if (!BuiltInRegistries.ITEM.containsKey(totem)) {
            Registry.register(BuiltInRegistries.ITEM, totem, new TotemOfSouls(new Item.Properties().stacksTo(1)));
        }
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAbove(VanillaGuiLayers.HOTBAR,
            ResourceLocation.fromNamespaceAndPath("goety", "soul_energy_hud"), (graphics, delta) -> {
                Player player = Minecraft.getInstance().player;
                if (player == null || !SEHelper.getSEActive(player)) return;
                int max = Math.max(1, MainConfig.MaxArcaSouls.get());
                int souls = Math.max(0, Math.min(max, SEHelper.getSESouls(player)));
                int x = graphics.guiWidth() - 110;
                int y = graphics.guiHeight() - 20;
                // Both the bar and its fill are flat coloured rectangles in this stub, where
                // Goety's own soul energy display draws textured sprites.
                graphics.fill(x, y, x + 100, y + 6, 0xFF202030);
                graphics.fill(x, y, x + 100 * souls / max, y + 6, 0xFF8040E0);
                graphics.drawString(Minecraft.getInstance().font, souls + "/" + max, x, y - 10, 0xFFFFFFFF);
            }));
    }
}
