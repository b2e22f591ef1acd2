/*
 * Provides a draggable, rescalable preview widget that an editor host can select, drawing its
 * subclass content translated and scaled to the widget's position. A valid click inside the padded
 * hitbox tells the host a drag began and records the mouse and widget origin. onDrag then moves
 * the widget by the total mouse offset from that origin. Scale changes are clamped to 0.1–5.0,
 * recompute width and height from the unscaled size, and pass position and scale to the save
 * callback through commitChanges, which does nothing while the widget is inactive. Rendering takes
 * one of three paths: hidden-preview capture, display rendering with preview visibility, or direct
 * drawing.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.gui.ExternalHudCapture;
import com.tellelor.ares_hud.client.gui.HudDisplayController;
import com.tellelor.ares_hud.client.gui.HudDisplayRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Purpose: Base draggable/scalable configuration preview component.
 * Layer: Client UI.
 * Inputs/Outputs: Persists position and scale changes through a save callback.
 */
public abstract class AresUIComponent extends Button {
    /**
     * Extra pixels around the scaled bounds that still count as hovering, so small or thin
     * previews remain easy to grab.
     */
    private static final int HITBOX_PADDING = 2;
    /**
     * Non-null only when the host is an AresUISetupScreen; dragging and selection checks go
     * through editorHost instead.
     */
    protected final AresUISetupScreen parentScreen;
    private final EditorHost editorHost;
    private final SaveAction propertiesSaver;
    /**
     * Size at scale 1.0; updateScaledDimensions derives width and height from these and
     * currentScale.
     */
    public int unscaledWidth;
    public int unscaledHeight;
    protected float currentScale;
    private boolean previewHidden;
    private String displayId;
    /**
     * Drag origin captured on click; onDrag measures the offset from here each time, so int
     * truncation never accumulates across drag events.
     */
    private double initialMouseX;
    private double initialMouseY;
    private int initialComponentX;
    private int initialComponentY;

    /** HUD display id whose preview visibility applies to this component, or null. */
    public String getDisplayId() { return displayId; }
    public void setDisplayId(String id) { this.displayId = id; }
    /** When set, the content is drawn through the hidden-preview capture. */
    public boolean isPreviewHidden() { return previewHidden; }
    public void setPreviewHidden(boolean previewHidden) { this.previewHidden = previewHidden; }

    public AresUIComponent(int x, int y, int width, int height, float scale,
                           AresUISetupScreen parentScreen, SaveAction propertiesSaver) {
        // The cast picks the EditorHost overload below.
        this(x, y, width, height, scale, (EditorHost) parentScreen, propertiesSaver);
    }

    public AresUIComponent(int x, int y, int width, int height, float scale,
                           EditorHost parentScreen, SaveAction propertiesSaver) {
        // The size passed here is recomputed by updateScaledDimensions at the end of the
        // constructor; the press action is a no-op because mouseClicked handles clicks itself.
        super(x, y, (int)(width * scale), (int)(height * scale), Component.literal(""), button -> {}, Button.DEFAULT_NARRATION);
        this.editorHost = parentScreen;
        this.parentScreen = parentScreen instanceof AresUISetupScreen setup ? setup : null;
        this.propertiesSaver = propertiesSaver;
        this.currentScale = scale;
        this.unscaledWidth = width;
        this.unscaledHeight = height;
        updateScaledDimensions();
    }

    public int getRenderX() {
        return this.getX();
    }

    public int getRenderY() {
        return this.getY();
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public void setScale(float newScale) {
        // Out-of-range values are clamped first, e.g. 7.0 becomes 5.0; if the scale is already
        // 5.0, the tolerance check skips the resize and the save.
        newScale = Math.max(0.1f, Math.min(5.0f, newScale));
        if (Math.abs(this.currentScale - newScale) > 0.001f) {
            this.currentScale = newScale;
            updateScaledDimensions();
            commitChanges();
        }
    }

    /**
     * Shifts the position so the visual center stays put: width 100 at x=50 and scale 1 has center
     * 100; at scale 2 the new center would be 150, so deltaX is -50 and x becomes 0.
     */
    public void setScaleKeepingCenter(float newScale) {
        newScale = Math.max(0.1f, Math.min(5.0f, newScale));
        if (Math.abs(this.currentScale - newScale) > 0.001f) {
            float oldCenterX = getRenderX() + (unscaledWidth * currentScale) / 2f;
            float oldCenterY = getRenderY() + (unscaledHeight * currentScale) / 2f;

            this.currentScale = newScale;
            updateScaledDimensions();

            float newCenterX = getRenderX() + (unscaledWidth * currentScale) / 2f;
            float newCenterY = getRenderY() + (unscaledHeight * currentScale) / 2f;

            // Rounding to whole pixels means the center can drift by up to half a pixel per
            // change.
            int deltaX = Math.round(oldCenterX - newCenterX);
            int deltaY = Math.round(oldCenterY - newCenterY);

            this.setX(this.getX() + deltaX);
            this.setY(this.getY() + deltaY);

            commitChanges();
        }
    }

    public void updateUnscaledDimensions() { }

    public void updateScaledDimensions() {
        // Truncates toward zero, e.g. 33 × 0.5 gives 16.
        width = (int) (unscaledWidth * currentScale);
        height = (int) (unscaledHeight * currentScale);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // With the padding, a widget at x=10 and width 20 reacts to mouseX from 8 up to, but not
        // including, 32.
        return this.active && this.visible &&
                mouseX >= getRenderX() - HITBOX_PADDING && mouseY >= getRenderY() - HITBOX_PADDING &&
                mouseX < getRenderX() + width + HITBOX_PADDING && mouseY < getRenderY() + height + HITBOX_PADDING;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.active && this.visible && isMouseOver(mouseX, mouseY) && this.isValidClickButton(button)) {
            // The host is told before the origin is stored; returning true marks the click as
            // consumed by this widget.
            editorHost.beginToDrag(this, mouseX, mouseY);
            initialMouseX = mouseX;
            initialMouseY = mouseY;
            initialComponentX = getX();
            initialComponentY = getY();
            this.playDownSound(Minecraft.getInstance().getSoundManager());
            return true;
        }
        return false;
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        if (this.active) {
            // Example: clicked at mouseX 100 with the widget at x 40; with the mouse now at 130, x
            // becomes 70.
            this.setX(initialComponentX + (int) (mouseX - initialMouseX));
            this.setY(initialComponentY + (int) (mouseY - initialMouseY));
        }
    }

    public void commitChanges() {
        if (this.active) {
            propertiesSaver.save(this.getX(), this.getY(), this.currentScale);
        }
    }

    public void drawOutline(GuiGraphics guiGraphics) {
        // The frame starts 1 px outside the bounds and is 2 px thick, so each side covers one
        // pixel outside the widget and one inside.
        int outlineColor = 0xFF45A6F4;
        int x = getRenderX() - 1;
        int y = getRenderY() - 1;
        int w = width + 2;
        int h = height + 2;

        guiGraphics.fill(x, y, x + w, y + 2, outlineColor); // Top
        guiGraphics.fill(x, y + h - 2, x + w, y + h, outlineColor); // Bottom
        guiGraphics.fill(x, y, x + 2, y + h, outlineColor); // Left
        guiGraphics.fill(x + w - 2, y, x + w, y + h, outlineColor); // Right
    }

    @Override
    public void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        if (!this.visible) return;

        // Selection outline is drawn before the content
        if (this.active && editorHost.isSelected(this)) {
            drawOutline(guiGraphics);
        }

        // A hidden preview takes priority over display-specific rendering; without a display id
        // the content is drawn plainly.
        if (previewHidden) {
            ExternalHudCapture.renderHiddenPreview(guiGraphics,
                    () -> renderPositionedContent(guiGraphics, mouseX, mouseY, partialTicks));
        } else if (displayId != null) {
            HudDisplayRenderer.render(guiGraphics, displayId, HudDisplayController.previewVisibility(displayId),
                    () -> renderPositionedContent(guiGraphics, mouseX, mouseY, partialTicks));
        } else {
            renderPositionedContent(guiGraphics, mouseX, mouseY, partialTicks);
        }
    }

    /** Renders the content translated to the component position and scaled, restoring the shader color afterwards. */
    private void renderPositionedContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Flush pending draws so this component's content is batched separately.
        graphics.flush();
        // Save the shader color so the content can't leak a changed color.
        float[] savedShaderColor = RenderSystem.getShaderColor().clone();
        // The pose push and the shader-colour restore are paired with the finally block, so an
        // exception in renderContent cannot leave the stack transformed or the colour changed.
        graphics.pose().pushPose();
        try {
            // Translate to our absolute render position
            graphics.pose().translate(this.getRenderX(), this.getRenderY(), 0.0f);
            // Scale is applied after translate, so content coordinates are unscaled units with
            // (0,0) at the widget's top-left corner.
            graphics.pose().scale(currentScale, currentScale, 1.0f);

            renderContent(graphics, mouseX, mouseY, partialTicks);
        } finally {
            // The nested finally runs popPose and restores the colour even if the second flush
            // throws.
            try { graphics.flush(); }
            finally { graphics.pose().popPose(); RenderSystem.setShaderColor(savedShaderColor[0], savedShaderColor[1], savedShaderColor[2], savedShaderColor[3]); }
        }
    }

    /**
     * Implementations draw in local unscaled coordinates; position and scale are already applied.
     */
    protected abstract void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks);

    @FunctionalInterface
    public interface SaveAction { void save(int x, int y, float scale); }
    public interface EditorHost {
        /**
         * Only this form must be implemented; the position-aware overload falls back to it unless
         * a host overrides it.
         */
        void beginToDrag(AresUIComponent component);

        default void beginToDrag(AresUIComponent component, double mouseX, double mouseY) {
            beginToDrag(component);
        }

        boolean isSelected(AresUIComponent component);
    }
}
