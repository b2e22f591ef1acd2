// Stand-in for Tough As Nails' mod class (not served here): registers its effect, drinks and drink tags, and fires GlitchCore's food render event.
package toughasnails.core;

import glitchcore.event.client.RenderGuiEvent;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import toughasnails.api.potion.TANEffects;
import toughasnails.init.ModTags;
import toughasnails.temperature.TemperatureOverlayRenderer;

/**
 * Registers two plain drink items, and adds the drink tags to those items and to the vanilla
 * potion in code rather than loading them from data. For example, the potion gets
 * THIRST_RESTORED[3] for 4 thirst. It also turns NeoForge's pre-render of the food layer into a
 * GlitchCore food event for the temperature overlay.
 */
@Mod("toughasnails")
public final class ToughAsNails {
    public ToughAsNails(IEventBus modEventBus) {
        TANEffects.THIRST.value();
        item("purified_water_bottle");
        item("apple_juice");
        drink(ResourceLocation.withDefaultNamespace("potion"), 4, ModTags.Items.TWENTY_HYDRATION_DRINKS, ModTags.Items.SEVENTY_FIVE_POISON_CHANCE_DRINKS);
        drink(id("purified_water_bottle"), 6, ModTags.Items.FOURTY_HYDRATION_DRINKS);
        drink(id("apple_juice"), 8, ModTags.Items.EIGHTY_HYDRATION_DRINKS);
        NeoForge.EVENT_BUS.addListener(RenderGuiLayerEvent.Pre.class, event -> {
            if (!VanillaGuiLayers.FOOD_LEVEL.equals(event.getName())) return;
            TemperatureOverlayRenderer.onBeginRenderFood(new RenderGuiEvent.Pre(RenderGuiEvent.Type.FOOD, event.getGuiGraphics(),
                event.getPartialTick().getGameTimeDeltaPartialTick(false), event.getGuiGraphics().guiWidth(), event.getGuiGraphics().guiHeight()));
        });
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("toughasnails", path);
    }

    private static void item(String path) {
        if (!BuiltInRegistries.ITEM.containsKey(id(path))) Registry.register(BuiltInRegistries.ITEM, id(path), new Item(new Item.Properties().stacksTo(1)));
    }

    @SafeVarargs
    private static void drink(ResourceLocation item, int thirst, TagKey<Item>... extra) {
        BuiltInRegistries.ITEM.getHolder(item).ifPresent(holder -> {
            holder.tags().add(ModTags.Items.DRINKS);
            holder.tags().add(ModTags.Items.THIRST_RESTORED[thirst - 1]);
            holder.tags().addAll(List.of(extra));
        });
    }
}
