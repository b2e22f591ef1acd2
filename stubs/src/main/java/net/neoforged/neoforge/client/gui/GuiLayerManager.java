// Stand-in for NeoForge 1.21.1's GuiLayerManager (not served here): the ordered, named GUI layers and the frame loop over them.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GuiLayerManager {
    public static final float Z_SEPARATION = 200.0F;

    private final List<NamedLayer> layers = new ArrayList<>();
    private boolean initialized;
    /** Names of the layers whose Pre event was cancelled in the last render. */
    public final List<ResourceLocation> cancelledLayers = new ArrayList<>();

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }

    public GuiLayerManager add(ResourceLocation name, LayeredDraw.Layer layer) {
        layers.add(new NamedLayer(name, layer));
        return this;
    }

    public GuiLayerManager add(GuiLayerManager child, BooleanSupplier shouldRender) {
        for (NamedLayer entry : child.layers) {
            add(entry.name(), (guiGraphics, partialTick) -> {
                if (shouldRender.getAsBoolean()) {
                    entry.layer().render(guiGraphics, partialTick);
                }
            });
        }
        return this;
    }

    public List<NamedLayer> getLayers() {
        return layers;
    }

    public int getLayerCount() {
        return layers.size();
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker partialTick) {
        // NeoForge's GuiLayerManager keeps no cancelled-layer list; this stub clears it before the
        // whole-GUI Pre event, so a cancelled frame leaves it empty.
        cancelledLayers.clear();
        if (NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(guiGraphics, partialTick)).isCanceled()) {
            return;
        }
        renderInner(guiGraphics, partialTick);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, partialTick));
    }

    private void renderInner(GuiGraphics guiGraphics, DeltaTracker partialTick) {
        guiGraphics.pose().pushPose();
        for (NamedLayer layer : layers) {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(guiGraphics, partialTick, layer.name(), layer.layer())).isCanceled()) {
                layer.layer().render(guiGraphics, partialTick);
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(guiGraphics, partialTick, layer.name(), layer.layer()));
            } else {
                // NeoForge skips a cancelled layer without recording its name; here too the depth
                // step below runs either way.
                cancelledLayers.add(layer.name());
            }
            guiGraphics.pose().translate(0.0F, 0.0F, Z_SEPARATION);
        }
        guiGraphics.pose().popPose();
    }

    public void initModdedLayers() {
        if (initialized) {
            throw new IllegalStateException("Duplicate initialization of GuiLayerManager");
        }
        initialized = true;
        ModLoader.postEvent(new RegisterGuiLayersEvent(layers));
    }
}
