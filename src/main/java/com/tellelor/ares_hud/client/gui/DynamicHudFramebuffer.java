/*
 * Draws the hotbar or offhand into an off-screen texture sized to that element's on-screen area,
 * then draws the texture back as one quad at a given alpha, so overlapping parts fade as a single
 * image. Calls must go in this order: begin, render the element, end to restore the previous
 * framebuffer and viewport, then draw with the same session. Each element keeps one render target
 * in a static map; it is reused and resized only when the pixel region changes. Only HOTBAR and
 * OFFHAND get a region, so for any other element begin returns null.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;

import java.nio.IntBuffer;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryStack;

final class DynamicHudFramebuffer {
    /**
     * Raw OpenGL binding target used when rebinding the previous framebuffer.
     */
    private static final int GL_FRAMEBUFFER = 0x8D40;
    /**
     * Margin in unscaled GUI units around the content box. It is scaled with the element, and one
     * extra unit is added, so drawing that spills slightly past the box still lands in the
     * texture.
     */
    private static final float CONTENT_PADDING = 8.0F;
    /**
     * Keyed per element so the hotbar and offhand never share a texture. Entries are created on
     * demand and never removed in this class.
     */
    private static final Map<DynamicHudElement, TargetState> TARGETS =
            new EnumMap<>(DynamicHudElement.class);

    private DynamicHudFramebuffer() {
    }

    /**
     * The flush sends pending batched GUI draws to the current framebuffer before switching
     * targets. A null result means there is nothing to capture, and end and draw must not be
     * called.
     */
    static Session begin(GuiGraphics guiGraphics, DynamicHudElement element, float moveY) {
        guiGraphics.flush();
        Minecraft minecraft = Minecraft.getInstance();
        Window window = minecraft.getWindow();
        Region region = calculateRegion(guiGraphics, window, element, moveY);
        if (region == null) {
            return null;
        }

        // The current binding and viewport are saved before anything changes, so end, or the catch
        // block below, can restore them.
        int previousFramebuffer = GlStateManager.getBoundFramebuffer();
        int[] previousViewport = captureViewport();
        TargetState state = TARGETS.computeIfAbsent(element, ignored -> new TargetState());
        RenderTarget target = state.ensure(region.width(), region.height());

        try {
            target.clear(Minecraft.ON_OSX);
            target.bindWrite(false);
            // The viewport keeps the full window size but is shifted so the region's lower-left
            // corner lands at the texture origin; GL counts y from the bottom. For example, a
            // 1920x1080 window with region left 800 and bottom 1060 gives a viewport origin of
            // (-800, -20). GUI drawing then hits the same texels it would have hit on screen.
            GlStateManager._viewport(
                    -region.left(),
                    -(window.getHeight() - region.bottom()),
                    window.getWidth(),
                    window.getHeight()
            );
            // Depth testing and writes go to the target's own depth buffer, which ensure creates.
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            return new Session(target, region, previousFramebuffer, previousViewport);
        } catch (RuntimeException exception) {
            GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, previousFramebuffer);
            restoreViewport(previousViewport);
            throw exception;
        }
    }

    /**
     * Flushing before the rebind makes the element's batched draws land in the off-screen target
     * and not in the restored framebuffer.
     */
    static void end(GuiGraphics guiGraphics, Session session) {
        guiGraphics.flush();
        GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, session.previousFramebuffer);
        restoreViewport(session.previousViewport);
    }

    static void draw(GuiGraphics guiGraphics, Session session, float alpha) {
        Region region = session.region;

        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The alpha tints the whole texture. Texels the element never touched keep the transparent
        // clear color, so they stay invisible.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        RenderSystem.setShaderTexture(0, session.target.getColorTextureId());
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        Matrix4f matrix = guiGraphics.pose().last().pose();
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_TEX
        );
        // The V coordinate is flipped (v is 1 at the top edge) because texture rows start at the
        // bottom, matching the bottom-origin viewport used in begin.
        buffer.addVertex(matrix, region.guiLeft(), region.guiTop(), 0.0F).setUv(0.0F, 1.0F);
        buffer.addVertex(matrix, region.guiLeft(), region.guiBottom(), 0.0F).setUv(0.0F, 0.0F);
        buffer.addVertex(matrix, region.guiRight(), region.guiBottom(), 0.0F).setUv(1.0F, 0.0F);
        buffer.addVertex(matrix, region.guiRight(), region.guiTop(), 0.0F).setUv(1.0F, 1.0F);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        // The shader color is reset to the combined alpha of the context stack rather than to
        // opaque, so later draws inside an active fade keep their alpha.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, DynamicHudRenderContext.getAlpha());
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Builds the box in GUI units, then converts it to physical pixels. Example: a 480x270 GUI in
     * a 1920x1080 window has scale 4. With x=150, y=240, scale 1, content 182x22 and moveY 0,
     * padding is 9 and the GUI box is 141..341 by 231..271. That gives pixels 564..1364 by
     * 924..1080, with the bottom clamped from 1084.
     */
    private static Region calculateRegion(
            GuiGraphics guiGraphics,
            Window window,
            DynamicHudElement element,
            float moveY
    ) {
        int guiWidth = guiGraphics.guiWidth();
        int guiHeight = guiGraphics.guiHeight();
        int framebufferWidth = window.getWidth();
        int framebufferHeight = window.getHeight();
        if (guiWidth <= 0 || guiHeight <= 0 || framebufferWidth <= 0 || framebufferHeight <= 0) {
            return null;
        }

        HudProperties properties;
        float contentWidth;
        float contentHeight;
        if (element == DynamicHudElement.HOTBAR) {
            HotbarType hotbarType = HudConfig.getHotbarType();
            HotbarType visualHotbarType = HudConfig.getHotbarVisualType(hotbarType);
            properties = HudConfig.getHotbarProperties(guiWidth, guiHeight, hotbarType);
            contentWidth = visualHotbarType.getUnscaledWidth();
            contentHeight = visualHotbarType.getUnscaledHeight();
        } else if (element == DynamicHudElement.OFFHAND) {
            properties = HudConfig.getOffhandProperties(guiWidth, guiHeight);
            contentWidth = HudConfig.OFFHAND_SLOT_SIZE_UNSCALED;
            contentHeight = HudConfig.OFFHAND_SLOT_SIZE_UNSCALED;
        } else {
            return null;
        }

        // Only the magnitude of the scale is used, so a negative configured scale still gives a
        // box that extends right and down from x,y.
        float scale = Math.abs(properties.scale);
        float padding = CONTENT_PADDING * scale + 1.0F;
        float leftGui = properties.x - padding;
        float topGui = properties.y + moveY - padding;
        float rightGui = properties.x + contentWidth * scale + padding;
        float bottomGui = properties.y + moveY + contentHeight * scale + padding;

        double physicalScaleX = (double) framebufferWidth / guiWidth;
        double physicalScaleY = (double) framebufferHeight / guiHeight;
        // Low edges are floored and high edges are ceiled so the pixel box fully covers the GUI
        // box, and both are clamped to the window. A box that is empty after clamping, for example
        // one fully off-screen, returns null.
        int left = Math.max(0, (int) Math.floor(leftGui * physicalScaleX));
        int top = Math.max(0, (int) Math.floor(topGui * physicalScaleY));
        int right = Math.min(framebufferWidth, (int) Math.ceil(rightGui * physicalScaleX));
        int bottom = Math.min(framebufferHeight, (int) Math.ceil(bottomGui * physicalScaleY));
        if (right <= left || bottom <= top) {
            return null;
        }

        // The GUI-space edges are recomputed from the clamped pixel edges, so the quad in draw
        // covers exactly the captured texels. In the example above, the bottom becomes 270, not
        // 271.
        return new Region(
                left,
                top,
                right,
                bottom,
                (float) (left / physicalScaleX),
                (float) (top / physicalScaleY),
                (float) (right / physicalScaleX),
                (float) (bottom / physicalScaleY)
        );
    }

    /**
     * Reads the current viewport from GL into a short-lived native buffer, which is released when
     * the try block exits.
     */
    private static int[] captureViewport() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer viewport = stack.mallocInt(4);
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
            return new int[]{viewport.get(0), viewport.get(1), viewport.get(2), viewport.get(3)};
        }
    }

    private static void restoreViewport(int[] viewport) {
        GlStateManager._viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /**
     * Only begin creates a Session. It carries what end needs to restore and what draw needs to
     * put the texture on screen.
     */
    static final class Session {
        private final RenderTarget target;
        private final Region region;
        private final int previousFramebuffer;
        private final int[] previousViewport;

        private Session(
                RenderTarget target,
                Region region,
                int previousFramebuffer,
                int[] previousViewport
        ) {
            this.target = target;
            this.region = region;
            this.previousFramebuffer = previousFramebuffer;
            this.previousViewport = previousViewport;
        }
    }

    private static final class TargetState {
        private RenderTarget target;

        /**
         * Creates the target lazily with a depth buffer and a fully transparent clear color. Later
         * calls resize it only when the pixel size differs.
         */
        private RenderTarget ensure(int width, int height) {
            if (target == null) {
                target = new TextureTarget(width, height, true, Minecraft.ON_OSX);
                target.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            } else if (target.width != width || target.height != height) {
                target.resize(width, height, Minecraft.ON_OSX);
            }
            return target;
        }
    }

    /**
     * The int edges are physical pixels measured from the top-left of the window. The float edges
     * are the same edges in GUI units.
     */
    private record Region(
            int left,
            int top,
            int right,
            int bottom,
            float guiLeft,
            float guiTop,
            float guiRight,
            float guiBottom
    ) {
        private int width() {
            return right - left;
        }

        private int height() {
            return bottom - top;
        }
    }
}
