/*
 * Wraps one external HUD layer's editor state as a draggable component for AresUISetupScreen. Its
 * position callback writes the new position back as offsets from the entry's bounds anchor, stores
 * the scale and commits through ExternalHudEditor. sync pulls position, size, scale, active and
 * visible state back from the entry. renderContent draws the captured snapshot, or an example when
 * there is none, and for minecraft:title may show editor tips in its place.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.gui.ExternalHudCapture;
import com.tellelor.ares_hud.client.gui.ExternalHudEditor;
import com.tellelor.ares_hud.client.gui.ExternalHudExamples;
import com.tellelor.ares_hud.client.gui.HudDisplayRegistry;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public final class ExternalLayerUIComponent extends AresUIComponent {
    public final ExternalHudEditor.State state;

    public ExternalLayerUIComponent(ExternalHudEditor.State state, AresUISetupScreen screen) {
        super(
                0,
                0,
                1,
                1,
                state.entry.scale,
                screen,
                (newX, newY, newScale) -> {
                    var entry = state.entry;
                    // The offset is the new position minus the bounds anchor; e.g. bounds x 0.25
                    // at width 400 gives anchor 100, so newX 130 stores offsetX 30.
                    entry.offsetX = newX - entry.bounds.x() * screen.width;
                    entry.offsetY = newY - entry.bounds.y() * screen.height;
                    entry.scale = newScale;
                    ExternalHudEditor.commit(state);
                }
        );
        this.state = state;
        setDisplayId(HudDisplayRegistry.layerId(state.layer.id));
        sync();
    }

    public void sync() {
        var entry = state.entry;
        setX(Math.round(entry.bounds.x() * parentScreen.width + entry.offsetX));
        setY(Math.round(entry.bounds.y() * parentScreen.height + entry.offsetY));
        unscaledWidth = Math.max(1, Math.round(entry.bounds.width() * parentScreen.width));
        unscaledHeight = Math.max(1, Math.round(entry.bounds.height() * parentScreen.height));
        currentScale = entry.scale;
        // Dragging is possible only while the config can save, and the component shows only while
        // the editor has a preview for it.
        active = ExternalHudConfig.canSave();
        visible = ExternalHudEditor.hasPreview(state);
        // Marked preview-hidden only when the layer is hidden and no snapshot exists.
        setPreviewHidden(state.entry.hidden
                && !ExternalHudCapture.hasSnapshot(state.layer.id));
        updateScaledDimensions();
    }

    public Component label() {
        String key = "gui.ares_hud.external.layer." + state.layer.id.getNamespace() + "." + state.layer.id.getPath();
        Component name = I18n.exists(key) ? Component.translatable(key) : Component.literal(state.layer.id.toString());
        return state.entry.hidden
                ? Component.translatable("gui.ares_hud.unified.hidden_layer", name)
                : name;
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (ExternalHudCapture.hasSnapshot(state.layer.id)) {
            ExternalHudCapture.drawSnapshot(graphics, state.layer.id,
                    unscaledWidth, unscaledHeight, state.entry.hidden ? 0.35f : 1f);
        } else {
            if (state.layer.id.toString().equals("minecraft:title")) {
                // Editor tips take the title area when enough of it lies between the tip edges.
                int left = Math.max(0, (int) Math.ceil((parentScreen.editorTipLeftEdge() - getRenderX()) / currentScale));
                int right = Math.min(unscaledWidth,
                        (int) Math.floor((parentScreen.editorTipRightEdge() - getRenderX()) / currentScale));
                if (right - left >= 64) {
                    graphics.pose().pushPose();
                    graphics.pose().translate(left, 0, 0);
                    HudEditorTips.render(graphics, parentScreen.currentEditorTip(),
                            parentScreen.currentLongEditorTip(), right - left, unscaledHeight);
                    graphics.pose().popPose();
                } else {
                    ExternalHudExamples.draw(graphics, state.layer.id, unscaledWidth, unscaledHeight);
                }
            } else {
                ExternalHudExamples.draw(graphics, state.layer.id, unscaledWidth, unscaledHeight);
            }
        }
        // The outline turns orange for hidden layers and is drawn in every case.
        graphics.renderOutline(0, 0, unscaledWidth, unscaledHeight,
                state.entry.hidden ? 0xFFFFAA44 : 0x6645A6F4);
    }
}
