// Stand-in for DuelCraft's mod class (not served here): registers its food bags; using one (the use key with a bag in the main hand) puts every bag on a 100-tick cooldown.
package duelcraft;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod("duelcraft")
public final class DuelCraft {
    private static final List<String> BAGS = List.of("food_bag", "reinforced_food_bag", "glutton_food_bag");

    public DuelCraft(IEventBus modEventBus) {
        for (String bag : BAGS) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("duelcraft", bag);
            if (!BuiltInRegistries.ITEM.containsKey(id)) Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().stacksTo(1)));
        }
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> {
            Minecraft minecraft = Minecraft.getInstance();
            Player player = minecraft.player;
            while (minecraft.options.keyUse.consumeClick()) {
                Item held = player == null ? null : player.getMainHandItem().getItem();
                if (held == null || !BAGS.contains(BuiltInRegistries.ITEM.getKey(held).getPath())
                        || !BuiltInRegistries.ITEM.getKey(held).getNamespace().equals("duelcraft")
                        || player.getCooldowns().isOnCooldown(held)) continue;
                for (String bag : BAGS) {
                    player.getCooldowns().addCooldown(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("duelcraft", bag)), 100);
                }
            }
        });
    }
}
