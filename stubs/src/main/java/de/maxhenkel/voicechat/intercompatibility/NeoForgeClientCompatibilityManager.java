// Stand-in for Simple Voice Chat's NeoForgeClientCompatibilityManager (not served here): draws the voice state icon after the hotbar layer.
package de.maxhenkel.voicechat.intercompatibility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class NeoForgeClientCompatibilityManager {
    public static final NeoForgeClientCompatibilityManager INSTANCE = new NeoForgeClientCompatibilityManager();

    public static boolean talking = false;
    public static boolean muted = false;
    public static boolean disconnected = false;

    @SubscribeEvent
    public void onRenderOverlay(RenderGuiLayerEvent.Post event) {
        if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) return;
        if (Minecraft.getInstance().player == null) return;
        GuiGraphics graphics = event.getGuiGraphics();
        int color = disconnected ? 0xFF808080 : muted ? 0xFFE03030 : talking ? 0xFF30E030 : 0x00000000;
        if (color == 0) return;
        int x = 16;
        int y = graphics.guiHeight() - 32;
        // Only a flat colored square is filled here, unlike Simple Voice Chat, which draws icon
        // textures for these states.
        graphics.fill(x, y, x + 16, y + 16, color);
    }
}
