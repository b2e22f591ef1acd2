// Stand-in for Legendary Survival Overhaul's mod class (not served here): registers its effects and drinks and adds its HUD layers.
package sfiomn.legendarysurvivaloverhaul;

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
import sfiomn.legendarysurvivaloverhaul.client.render.RenderBodyDamageGui;
import sfiomn.legendarysurvivaloverhaul.client.render.RenderTemperatureGui;
import sfiomn.legendarysurvivaloverhaul.client.render.RenderWetnessGui;
import sfiomn.legendarysurvivaloverhaul.common.attachments.thirst.ThirstAttachment;
import sfiomn.legendarysurvivaloverhaul.common.items.drink.CanteenItem;
import sfiomn.legendarysurvivaloverhaul.registry.MobEffectRegistry;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

/**
 * Resolves its two thirst effects and registers the canteens and the purified bottle only where
 * their ids are free. It then adds HUD layers: a thirst row above the food bar, with one square
 * per two hydration points, and temperature, wetness and body-damage layers above the hotbar.
 */
@Mod("legendarysurvivaloverhaul")
public final class LegendarySurvivalOverhaul {
    public static final String MOD_ID = "legendarysurvivaloverhaul";

    public LegendarySurvivalOverhaul(IEventBus modEventBus) {
        MobEffectRegistry.THIRST.value();
        MobEffectRegistry.HEAT_THIRST.value();
        item("canteen", new CanteenItem(new Item.Properties().durability(3)));
        item("purified_canteen", new CanteenItem(new Item.Properties().durability(3)));
        item("purified_water_bottle", new Item(new Item.Properties().stacksTo(16)));
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> {
            event.registerAbove(VanillaGuiLayers.FOOD_LEVEL, id("thirst"), (graphics, delta) -> {
                Player player = Minecraft.getInstance().player;
                if (player == null || player.isCreative() || player.isSpectator()) return;
                ThirstAttachment thirst = AttachmentUtil.getThirstAttachment(player);
                int right = graphics.guiWidth() / 2 + 91;
                int top = graphics.guiHeight() - 49;
                for (int i = 0; i < 10; i++) {
                    int x = right - i * 8 - 9;
                    graphics.fill(x, top, x + 7, top + 7, i * 2 < thirst.getHydrationLevel() ? 0xFF40A0E0 : 0xFF203040);
                }
            });
            event.registerAbove(VanillaGuiLayers.HOTBAR, id("temperature"), RenderTemperatureGui::render);
            event.registerAbove(VanillaGuiLayers.HOTBAR, id("wetness"), RenderWetnessGui::render);
            event.registerAbove(VanillaGuiLayers.HOTBAR, id("body_damage"), RenderBodyDamageGui::render);
        });
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private static void item(String path, Item item) {
        if (!BuiltInRegistries.ITEM.containsKey(id(path))) Registry.register(BuiltInRegistries.ITEM, id(path), item);
    }
}
