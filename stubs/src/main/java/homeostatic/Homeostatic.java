// Stand-in for Homeostatic's mod class (not served here): registers the thirst effect and adds the water and temperature layers.
package homeostatic;

import homeostatic.common.effect.HomeostaticEffects;
import homeostatic.overlay.HydrationOverlay;
import homeostatic.overlay.TemperatureGlobeOverlay;
import homeostatic.overlay.WaterHud;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@Mod("homeostatic")
public final class Homeostatic {
    private static final WaterHud WATER_HUD = new WaterHud();
    private static final HydrationOverlay HYDRATION_OVERLAY = new HydrationOverlay();
    private static final TemperatureGlobeOverlay TEMPERATURE_GLOBE = new TemperatureGlobeOverlay();

    public Homeostatic(IEventBus modEventBus) {
        HomeostaticEffects.THIRST.getColor();
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> {
            event.registerAbove(VanillaGuiLayers.FOOD_LEVEL, ResourceLocation.fromNamespaceAndPath("homeostatic", "water_level"), (graphics, delta) -> {
                Minecraft minecraft = Minecraft.getInstance();
                Player player = minecraft.player;
                if (player == null || player.isCreative() || player.isSpectator()) return;
                WATER_HUD.render(graphics, minecraft, player.blockPosition(), graphics.guiWidth(), graphics.guiHeight());
                HYDRATION_OVERLAY.render(graphics, minecraft, player.blockPosition(), graphics.guiWidth(), graphics.guiHeight());
            });
            event.registerAbove(VanillaGuiLayers.HOTBAR, ResourceLocation.fromNamespaceAndPath("homeostatic", "temperature"), (graphics, delta) -> {
                Minecraft minecraft = Minecraft.getInstance();
                Player player = minecraft.player;
                if (player == null || player.isCreative() || player.isSpectator()) return;
                TEMPERATURE_GLOBE.render(graphics, minecraft, player.blockPosition(), graphics.guiWidth(), graphics.guiHeight());
            });
        });
    }
}
