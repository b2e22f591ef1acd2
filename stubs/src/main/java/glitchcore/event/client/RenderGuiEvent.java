// Stand-in for GlitchCore's RenderGuiEvent (not served here): fired around each vanilla HUD element, by type.
package glitchcore.event.client;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiEvent extends Event {
    public enum Type { HEALTH, ARMOR, FOOD, AIR, MOUNT_HEALTH, EXPERIENCE, HOTBAR, OTHER }

    private final Type type;
    private final GuiGraphics guiGraphics;
    private final float partialTicks;
    private final int screenWidth;
    private final int screenHeight;

    protected RenderGuiEvent(Type type, GuiGraphics guiGraphics, float partialTicks, int screenWidth, int screenHeight) {
        this.type = type;
        this.guiGraphics = guiGraphics;
        this.partialTicks = partialTicks;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public Type getType() {
        return type;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public float getPartialTicks() {
        return partialTicks;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public static class Pre extends RenderGuiEvent implements ICancellableEvent {
        public Pre(Type type, GuiGraphics guiGraphics, float partialTicks, int screenWidth, int screenHeight) {
            super(type, guiGraphics, partialTicks, screenWidth, screenHeight);
        }
    }
}
