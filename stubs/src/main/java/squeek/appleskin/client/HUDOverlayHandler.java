// Stand-in for AppleSkin's HUDOverlayHandler (not served here): its layers post HUDOverlayEvents and draw the exhaustion, saturation and restored-value previews.
package squeek.appleskin.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import squeek.appleskin.api.event.HUDOverlayEvent;
import squeek.appleskin.helpers.FoodHelper;

public final class HUDOverlayHandler {
    private HUDOverlayHandler() {
    }

    public static void register(RegisterGuiLayersEvent event) {
        event.registerBelow(VanillaGuiLayers.PLAYER_HEALTH, id("health_offset"), (graphics, delta) -> { });
        event.registerAbove(VanillaGuiLayers.PLAYER_HEALTH, id("health_restored"), HUDOverlayHandler::renderHealthRestored);
        event.registerBelow(VanillaGuiLayers.FOOD_LEVEL, id("food_offset"), (graphics, delta) -> { });
        event.registerBelow(VanillaGuiLayers.FOOD_LEVEL, id("exhaustion_level"), HUDOverlayHandler::renderExhaustion);
        event.registerAbove(VanillaGuiLayers.FOOD_LEVEL, id("saturation_level"), HUDOverlayHandler::renderSaturation);
        event.registerAbove(VanillaGuiLayers.FOOD_LEVEL, id("hunger_restored"), HUDOverlayHandler::renderHungerRestored);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("appleskin", path);
    }

    private static Player survivalPlayer() {
        Player player = Minecraft.getInstance().player;
        return player == null || player.isCreative() || player.isSpectator() ? null : player;
    }

    private static ItemStack heldFood(Player player) {
        ItemStack main = player.getMainHandItem();
        if (FoodHelper.isFood(main, player)) return main;
        ItemStack off = player.getOffhandItem();
        return FoodHelper.isFood(off, player) ? off : ItemStack.EMPTY;
    }

    private static int right(GuiGraphics graphics) {
        return graphics.guiWidth() / 2 + 91;
    }

    private static int foodTop(GuiGraphics graphics) {
        return graphics.guiHeight() - 39;
    }

    /**
     * Unlike AppleSkin, which skips each overlay when its client config option is off, this stub
     * has no config check.
     */
    private static void renderExhaustion(GuiGraphics graphics, DeltaTracker delta) {
        Player player = survivalPlayer();
        if (player == null) return;
        HUDOverlayEvent.Exhaustion event = new HUDOverlayEvent.Exhaustion(player.getFoodData().getExhaustionLevel(), right(graphics), foodTop(graphics), graphics);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        int width = (int) (81 * Math.min(1.0F, event.exhaustion / 4.0F));
        // This stub fills a plain translucent bar, unlike AppleSkin, which draws a textured
        // exhaustion underlay; the saturation, hunger and health previews below are also plain
        // fills here, where AppleSkin draws flashing icons.
        if (width > 0) graphics.fill(event.x - width, event.y, event.x, event.y + 9, 0x60FFFFFF);
    }

    private static void renderSaturation(GuiGraphics graphics, DeltaTracker delta) {
        Player player = survivalPlayer();
        if (player == null) return;
        ItemStack held = heldFood(player);
        FoodProperties properties = held.isEmpty() ? null : FoodHelper.query(held, player).modifiedFoodProperties;
        HUDOverlayEvent.Saturation event = new HUDOverlayEvent.Saturation(player.getFoodData().getSaturationLevel(), properties, right(graphics), foodTop(graphics), graphics);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        int icons = (int) Math.ceil(Math.min(20.0F, event.saturationLevel) / 2.0F);
        for (int i = 0; i < icons; i++) {
            int x = event.x - i * 8 - 9;
            graphics.fill(x, event.y, x + 9, event.y + 1, 0xFFFFC000);
        }
    }

    private static void renderHungerRestored(GuiGraphics graphics, DeltaTracker delta) {
        Player player = survivalPlayer();
        if (player == null) return;
        ItemStack held = heldFood(player);
        if (held.isEmpty()) return;
        FoodProperties properties = FoodHelper.query(held, player).modifiedFoodProperties;
        if (!FoodHelper.canConsume(player, properties)) return;
        int current = player.getFoodData().getFoodLevel();
        HUDOverlayEvent.HungerRestored event = new HUDOverlayEvent.HungerRestored(current, held, properties, right(graphics), foodTop(graphics), graphics);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        int restored = Math.min(20, current + properties.nutrition());
        for (int point = current; point < restored; point += 2) {
            int x = event.x - (point / 2) * 8 - 9;
            graphics.fill(x, event.y, x + 9, event.y + 9, 0x80C08040);
        }
    }

    private static void renderHealthRestored(GuiGraphics graphics, DeltaTracker delta) {
        Player player = survivalPlayer();
        if (player == null) return;
        ItemStack held = heldFood(player);
        if (held.isEmpty()) return;
        FoodProperties properties = FoodHelper.query(held, player).modifiedFoodProperties;
        if (!FoodHelper.canConsume(player, properties)) return;
        HUDOverlayEvent.HealthRestored event = new HUDOverlayEvent.HealthRestored(player.getHealth(), held, properties,
            graphics.guiWidth() / 2 - 91, foodTop(graphics), graphics);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        float gain = FoodHelper.getEstimatedHealthIncrement(player, properties);
        int from = (int) Math.ceil(event.currentHealth);
        int to = (int) Math.min(player.getMaxHealth(), Math.ceil(event.currentHealth + gain));
        for (int point = from; point < to; point += 2) {
            int x = event.x + (point / 2) * 8;
            graphics.fill(x, event.y, x + 9, event.y + 9, 0x80FF6060);
        }
    }
}
