// Stand-in for AppleSkin's HUDOverlayEvent (not served here): posted before each AppleSkin HUD overlay draws; cancel to hide it.
package squeek.appleskin.api.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class HUDOverlayEvent extends Event implements ICancellableEvent {
    public final int x;
    public final int y;
    public final GuiGraphics guiGraphics;

    private HUDOverlayEvent(int x, int y, GuiGraphics guiGraphics) {
        this.x = x;
        this.y = y;
        this.guiGraphics = guiGraphics;
    }

    public static class Exhaustion extends HUDOverlayEvent {
        public final float exhaustion;

        public Exhaustion(float exhaustion, int x, int y, GuiGraphics guiGraphics) {
            super(x, y, guiGraphics);
            this.exhaustion = exhaustion;
        }
    }

    public static class Saturation extends HUDOverlayEvent {
        public final float saturationLevel;
        public final FoodProperties modifiedFoodProperties;

        public Saturation(float saturationLevel, FoodProperties modifiedFoodProperties, int x, int y, GuiGraphics guiGraphics) {
            super(x, y, guiGraphics);
            this.saturationLevel = saturationLevel;
            this.modifiedFoodProperties = modifiedFoodProperties;
        }
    }

    public static class HungerRestored extends HUDOverlayEvent {
        public final int currentFoodLevel;
        public final ItemStack itemStack;
        public final FoodProperties modifiedFoodProperties;

        public HungerRestored(int currentFoodLevel, ItemStack itemStack, FoodProperties modifiedFoodProperties, int x, int y, GuiGraphics guiGraphics) {
            super(x, y, guiGraphics);
            this.currentFoodLevel = currentFoodLevel;
            this.itemStack = itemStack;
            this.modifiedFoodProperties = modifiedFoodProperties;
        }
    }

    public static class HealthRestored extends HUDOverlayEvent {
        public final float currentHealth;
        public final ItemStack itemStack;
        public final FoodProperties modifiedFoodProperties;

        public HealthRestored(float currentHealth, ItemStack itemStack, FoodProperties modifiedFoodProperties, int x, int y, GuiGraphics guiGraphics) {
            super(x, y, guiGraphics);
            this.currentHealth = currentHealth;
            this.itemStack = itemStack;
            this.modifiedFoodProperties = modifiedFoodProperties;
        }
    }
}
