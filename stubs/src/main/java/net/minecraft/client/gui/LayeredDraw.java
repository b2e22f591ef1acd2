// Stand-in for Minecraft 1.21.1's LayeredDraw (not served here): layers drawn in order, each 200 z above the last.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.DeltaTracker;

/**
 * Renders its layers in insertion order inside one pushed pose, raising z by 200 after each, as
 * the game's LayeredDraw does.
 */
public class LayeredDraw {
    public static final float Z_SEPARATION = 200.0F;
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    public LayeredDraw add(LayeredDraw layeredDraw, BooleanSupplier renderInner) {
        return add((guiGraphics, deltaTracker) -> {
            if (renderInner.getAsBoolean()) {
                layeredDraw.renderInner(guiGraphics, deltaTracker);
            }
        });
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        guiGraphics.pose().pushPose();
        renderInner(guiGraphics, deltaTracker);
        guiGraphics.pose().popPose();
    }

    private void renderInner(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (Layer layer : layers) {
            layer.render(guiGraphics, deltaTracker);
            guiGraphics.pose().translate(0.0F, 0.0F, Z_SEPARATION);
        }
    }

    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
