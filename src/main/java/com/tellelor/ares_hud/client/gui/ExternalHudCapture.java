/*
 * Draws HUD content into an offscreen, fully transparent framebuffer the size of the window. It
 * can then read that framebuffer back to find the box around the visible pixels, optionally
 * keeping a cropped copy as a texture, or it can composite it back onto the screen at a chosen
 * opacity. begin captures the current GL state in a Session and binds the offscreen target; the
 * caller draws, may call measure while the target is still bound, and then calls end, which
 * flushes and restores the saved state. The shared static state is the single target, the current
 * preview id and region, the per-id snapshot textures and bounds, and a running pixel total that
 * caps snapshot memory.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryUtil;

public final class ExternalHudCapture {
    /**
     * Opacity that renderHiddenPreview applies when compositing the target.
     */
    public static final float HIDDEN_PREVIEW_OPACITY = 0.35f;

    private static TextureTarget target;
    private static ResourceLocation previewId;
    private static ExternalHudConfig.Bounds previewBounds;
    private static final Map<ResourceLocation, DynamicTexture> snapshots = new LinkedHashMap<>();

    /**
     * An id can have bounds here without a texture in snapshots, when measure stored only the
     * bounds because the pixel budget was exceeded.
     */
    private static final Map<ResourceLocation, ExternalHudConfig.Bounds> snapshotBounds = new LinkedHashMap<>();
    /**
     * Sum of width*height over the stored snapshot images; measure keeps it at or under 4,194,304
     * and discardSnapshot subtracts from it.
     */
    private static int snapshotPixels;

    private ExternalHudCapture() {
    }

    /**
     * Flushes batched draws first so they land in the caller's framebuffer before the switch; the
     * Session is created before any state changes. The size budget allows 3840x2160 (8,294,400
     * pixels) but rejects 4096x2160 (8,847,360).
     */
    static Session begin(GuiGraphics graphics) {
        graphics.flush();
        var session = new Session();

        try {
            var window = Minecraft.getInstance().getWindow();
            int width = window.getWidth();
            int height = window.getHeight();

            if (width <= 0 || height <= 0 || (long) width * height > 8_388_608L) {
                throw new IllegalStateException("Framebuffer exceeds HUD measurement budget");
            }

            // The target is rebuilt only when the window size changes, and otherwise reused from
            // frame to frame.
            if (target == null || target.width != width || target.height != height) {
                if (target != null) {
                    target.destroyBuffers();
                }

                target = null;
                target = new TextureTarget(width, height, true, Minecraft.ON_OSX);
            }

            // Clears any earlier preview so drawPreview cannot show old bounds over the new
            // contents.
            previewId = null;
            previewBounds = null;
            // Scissor is turned off so the clear covers the whole target, not just a clipped box.
            RenderSystem.disableScissor();
            // A transparent clear makes alpha 0 mean empty, which measure relies on.
            target.setClearColor(0f, 0f, 0f, 0f);
            target.clear(Minecraft.ON_OSX);
            target.bindWrite(true);
            // Only the drawing state is reapplied, not the framebuffer bindings or the viewport,
            // so the offscreen target stays bound for the caller's drawing.
            session.restoreDrawingState();
            return session;
        } catch (RuntimeException exception) {
            session.restore();
            throw exception;
        }
    }

    static ExternalHudConfig.Bounds measure() {
        return measure(null);
    }

    /**
     * Reads whatever framebuffer is bound for reading, so it must run after begin and before end;
     * target must be non-null.
     */
    static ExternalHudConfig.Bounds measure(ResourceLocation snapshotId) {
        // Four bytes per pixel, RGBA, in native memory that the finally block frees.
        var pixels = MemoryUtil.memAlloc(target.width * target.height * 4);
        // The caller's pack settings are saved, then reset so rows are read tightly packed into
        // client memory rather than into a bound pack buffer.
        int packBuffer = GL11.glGetInteger(GL21.GL_PIXEL_PACK_BUFFER_BINDING);
        int alignment = GL11.glGetInteger(GL11.GL_PACK_ALIGNMENT);
        int rowLength = GL11.glGetInteger(GL11.GL_PACK_ROW_LENGTH);
        int skipRows = GL11.glGetInteger(GL11.GL_PACK_SKIP_ROWS);
        int skipPixels = GL11.glGetInteger(GL11.GL_PACK_SKIP_PIXELS);

        try {
            GL15.glBindBuffer(GL21.GL_PIXEL_PACK_BUFFER, 0);
            GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
            GL11.glPixelStorei(GL11.GL_PACK_ROW_LENGTH, 0);
            GL11.glPixelStorei(GL11.GL_PACK_SKIP_ROWS, 0);
            GL11.glPixelStorei(GL11.GL_PACK_SKIP_PIXELS, 0);
            GL11.glReadPixels(0, 0, target.width, target.height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
            // Extremes start inverted, so if no pixel qualifies, right stays -1 and is less than
            // left.
            int left = target.width;
            int bottom = target.height;
            int right = -1;
            int top = -1;

            for (int y = 0; y < target.height; y++) {
                for (int x = 0; x < target.width; x++) {
                    // Alpha of 3 or less counts as empty, so faint near-transparent pixels do not
                    // widen the box.
                    int alpha = pixels.get((y * target.width + x) * 4 + 3) & 255;
                        if (alpha > 3) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        // Rows are counted from the bottom in GL, so bottom is the smallest y and
                        // top the largest.
                        bottom = Math.min(bottom, y);
                        top = Math.max(top, y);
                    }
                }
            }

            if (right < left) {
                return null;
            }

            // Normalised to 0..1 with y flipped to count from the top. On a 1000x500 target with
            // pixels x 100..199 and rows 400..449, the result is x 0.1, y (500-449-1)/500=0.1,
            // width 0.1, height 0.1.
            var bounds = new ExternalHudConfig.Bounds(
                    (float) left / target.width,
                    (float) (target.height - top - 1) / target.height,
                    (float) (right - left + 1) / target.width,
                    (float) (top - bottom + 1) / target.height);

            if (snapshotId == null) {
                return bounds;
            }

            int snapshotWidth = right - left + 1;
            int snapshotHeight = top - bottom + 1;
            var previous = snapshots.get(snapshotId);
            var previousImage = previous == null ? null : previous.getPixels();
            // Pixels of a snapshot that is about to be replaced are subtracted, because that
            // snapshot will be discarded.
            int oldPixels = previousImage == null ? 0 : previousImage.getWidth() * previousImage.getHeight();

            // Over budget, a new id gets only its bounds recorded and no texture, while an id that
            // already has a snapshot keeps its old texture and returns its old stored bounds
            // instead of the fresh ones.
            if (snapshotPixels - oldPixels + (long) snapshotWidth * snapshotHeight > 4_194_304L) {
                if (previous == null) {
                    snapshotBounds.put(snapshotId, bounds);
                    return bounds;
                }

                return snapshotBounds.get(snapshotId);
            }

            var image = new NativeImage(snapshotWidth, snapshotHeight, false);

            try {
                for (int y = 0; y < snapshotHeight; y++) {
                    for (int x = 0; x < snapshotWidth; x++) {
                        // Reading source row top - y makes image row 0 the topmost visible row,
                        // which undoes GL's bottom-up row order; each pixel is packed with red in
                        // the lowest byte and alpha in the highest.
                        int source = ((top - y) * target.width + left + x) * 4;
                        int red = pixels.get(source) & 255;
                        int green = pixels.get(source + 1) & 255;
                        int blue = pixels.get(source + 2) & 255;
                        int alpha = pixels.get(source + 3) & 255;
                        image.setPixelRGBA(x, y, red | green << 8 | blue << 16 | alpha << 24);
                    }
                }

                // The new texture is built before the old one is discarded; discardSnapshot
                // subtracts the old pixels before the new ones are added.
                var texture = new DynamicTexture(image);
                discardSnapshot(snapshotId);
                snapshots.put(snapshotId, texture);
                snapshotBounds.put(snapshotId, bounds);
                snapshotPixels += snapshotWidth * snapshotHeight;
                return bounds;
            } catch (RuntimeException exception) {
                image.close();
                throw exception;
            }
        } finally {
            GL15.glBindBuffer(GL21.GL_PIXEL_PACK_BUFFER, packBuffer);
            GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, alignment);
            GL11.glPixelStorei(GL11.GL_PACK_ROW_LENGTH, rowLength);
            GL11.glPixelStorei(GL11.GL_PACK_SKIP_ROWS, skipRows);
            GL11.glPixelStorei(GL11.GL_PACK_SKIP_PIXELS, skipPixels);
            MemoryUtil.memFree(pixels);
        }
    }

    /**
     * Flushing before restore makes sure the batched content lands in the target before the
     * previous framebuffer is bound again.
     */
    static void end(GuiGraphics graphics, Session session) {
        try {
            graphics.flush();
        } finally {
            session.restore();
        }
    }

    /**
     * Chooses which id and which region of the target drawPreview will show; begin and
     * releaseTarget clear it.
     */
    static void setPreview(ResourceLocation id, ExternalHudConfig.Bounds bounds) {
        previewId = id;
        previewBounds = bounds;
    }

    static void drawFull(GuiGraphics graphics) {
        drawOpacityTarget(graphics, 1f);
    }

    /**
     * Fits the region into a width x height box while keeping its pixel aspect ratio. For bounds
     * 0.2x0.1 on a 1000x500 target, aspect is 200/50=4; a box of 80x40 gives drawWidth
     * min(80,160)=80 and drawHeight 20.
     */
    public static boolean drawPreview(GuiGraphics graphics, ResourceLocation id, int x, int y, int width, int height) {
        if (!id.equals(previewId) || target == null || previewBounds == null) {
            return false;
        }

        float aspect = (previewBounds.width() * target.width) / (previewBounds.height() * target.height);
        float drawWidth = Math.min(width, height * aspect);
        float drawHeight = drawWidth / aspect;
        draw(graphics, x, y, drawWidth, drawHeight,
                previewBounds.x(), previewBounds.y(),
                previewBounds.x() + previewBounds.width(), previewBounds.y() + previewBounds.height());
        return true;
    }

    /**
     * The target texture is bottom-up and the bounds are top-down, so each v is turned into 1 - v.
     */
    private static void draw(GuiGraphics graphics, float x, float y, float width, float height,
                             float u0, float v0, float u1, float v1) {
        drawTexture(graphics, target.getColorTextureId(), x, y, width, height,
                u0, 1f - v0, u1, 1f - v1);
    }

    public static boolean hasSnapshot(ResourceLocation id) {
        return snapshots.containsKey(id);
    }

    public static ExternalHudConfig.Bounds snapshotBounds(ResourceLocation id) {
        return snapshotBounds.get(id);
    }

    public static void drawSnapshot(GuiGraphics graphics, ResourceLocation id, int width, int height) {
        drawSnapshot(graphics, id, width, height, 1f);
    }

    /**
     * Stretches the whole texture over 0,0 to width,height in the current pose; if there is no
     * snapshot for the id, nothing is drawn.
     */
    public static void drawSnapshot(GuiGraphics graphics, ResourceLocation id, int width, int height,
                                    float opacity) {
        var texture = snapshots.get(id);

        if (texture != null) {
            drawTexture(graphics, texture.getId(), 0f, 0f, width, height,
                    0f, 0f, 1f, 1f, opacity);
        }
    }

    public static void renderHiddenPreview(GuiGraphics graphics, Runnable renderContent) {
        renderWithOpacity(graphics, HIDDEN_PREVIEW_OPACITY, renderContent);
    }

    /**
     * If begin fails, the content is drawn straight to the screen at full opacity. If
     * renderContent throws, end still restores the state, but nothing is composited.
     */
    public static void renderWithOpacity(GuiGraphics graphics, float opacity, Runnable renderContent) {
        Session session;

        try {
            session = begin(graphics);
        } catch (RuntimeException exception) {
            renderContent.run();
            return;
        }

        try {
            renderContent.run();
        } finally {
            end(graphics, session);
        }

        drawOpacityTarget(graphics, opacity);
    }

    /**
     * The size in GUI units is the pixel size divided by the GUI scale. The pose is briefly set to
     * identity so the target covers the whole screen whatever the caller's transform, then the
     * saved copy is put back; v runs from 1 to 0 to flip the rows.
     */
    static void drawOpacityTarget(GuiGraphics graphics, float opacity) {
        var window = Minecraft.getInstance().getWindow();
        float width = (float) (window.getWidth() / window.getGuiScale());
        float height = (float) (window.getHeight() / window.getGuiScale());
        var pose = new Matrix4f(graphics.pose().last().pose());

        try {
            graphics.pose().last().pose().identity();
            drawTexture(graphics, target.getColorTextureId(), 0f, 0f, width, height,
                    0f, 1f, 1f, 0f, opacity);
        } finally {
            graphics.pose().last().pose().set(pose);
        }
    }

    /**
     * Removes both the texture and the bounds; the pixel count drops only if the texture still
     * holds its image.
     */
    public static void discardSnapshot(ResourceLocation id) {
        var texture = snapshots.remove(id);
        snapshotBounds.remove(id);

        if (texture == null) {
            return;
        }

        var image = texture.getPixels();

        if (image != null) {
            snapshotPixels -= image.getWidth() * image.getHeight();
        }

        texture.close();
    }

    private static void drawTexture(GuiGraphics graphics, int textureId, float x, float y, float width, float height,
                                    float u0, float v0, float u1, float v1) {
        drawTexture(graphics, textureId, x, y, width, height, u0, v0, u1, v1, 1f);
    }

    /**
     * Blends with ONE / ONE_MINUS_SRC_ALPHA, treating the texture as premultiplied, so opacity
     * scales all four channels; at 0.35 the colour and the alpha both drop to 35%. All changed
     * state is restored from a Session afterwards.
     */
    private static void drawTexture(GuiGraphics graphics, int textureId, float x, float y, float width, float height,
                                    float u0, float v0, float u1, float v1, float opacity) {
        graphics.flush();
        var state = new Session();

        try {
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.blendFuncSeparate(
                    GlStateManager.SourceFactor.ONE,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                    GlStateManager.SourceFactor.ONE,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            RenderSystem.setShaderColor(opacity, opacity, opacity, opacity);
            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            RenderSystem.setShaderTexture(0, textureId);
            var pose = graphics.pose().last().pose();
            // The quad's corners go top-left, bottom-left, bottom-right, top-right, each with its
            // matching uv.
            var buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
            buffer.addVertex(pose, x, y, 0f).setUv(u0, v0);
            buffer.addVertex(pose, x, y + height, 0f).setUv(u0, v1);
            buffer.addVertex(pose, x + width, y + height, 0f).setUv(u1, v1);
            buffer.addVertex(pose, x + width, y, 0f).setUv(u1, v0);
            BufferUploader.drawWithShader(buffer.buildOrThrow());
        } finally {
            state.restore();
        }
    }

    /**
     * Deleting the buffers happens inside a Session so the bindings that were current beforehand
     * are reapplied afterwards.
     */
    public static void releaseTarget() {
        if (target == null) {
            return;
        }

        var state = new Session();

        try {
            target.destroyBuffers();
            target = null;
            previewId = null;
            previewBounds = null;
        } finally {
            state.restore();
        }
    }

    /**
     * Closes every snapshot texture and zeroes the counter before releasing the target.
     */
    public static void release() {
        for (var texture : snapshots.values()) {
            texture.close();
        }

        snapshots.clear();
        snapshotBounds.clear();
        snapshotPixels = 0;
        releaseTarget();
    }

    /**
     * Construction records the framebuffer, viewport, scissor, clear, blend, depth and shader
     * state through its field initialisers and constructor; restore and restoreDrawingState
     * reapply it.
     */
    static final class Session {
        private final int drawFramebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        private final int readFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        private final int[] viewport = new int[4];
        private final int[] scissorBox = new int[4];
        private final float[] clearColor = new float[4];
        private final double clearDepth = GL11.glGetDouble(GL11.GL_DEPTH_CLEAR_VALUE);
        private final boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        private final boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        private final boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        private final boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        private final int sourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        private final int destinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        private final int sourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        private final int destinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        /**
         * The array is copied so the saved colour stays independent of the array that was
         * returned.
         */
        private final float[] color = RenderSystem.getShaderColor().clone();
        private final ShaderInstance shader = RenderSystem.getShader();
        private final int texture = RenderSystem.getShaderTexture(0);

        private Session() {
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
            GL11.glGetIntegerv(GL11.GL_SCISSOR_BOX, scissorBox);
            GL11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor);
        }

        /**
         * Rebinds the draw and read framebuffers and the viewport before reapplying the drawing
         * state.
         */
        private void restore() {
            GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
            GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFramebuffer);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            restoreDrawingState();
        }

        private void restoreDrawingState() {
            RenderSystem.clearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            RenderSystem.clearDepth(clearDepth);

            if (scissor) {
                RenderSystem.enableScissor(scissorBox[0], scissorBox[1], scissorBox[2], scissorBox[3]);
            } else {
                RenderSystem.disableScissor();
            }

            RenderSystem.blendFuncSeparate(sourceRgb, destinationRgb, sourceAlpha, destinationAlpha);

            if (blend) {
                RenderSystem.enableBlend();
            } else {
                RenderSystem.disableBlend();
            }

            if (depth) {
                RenderSystem.enableDepthTest();
            } else {
                RenderSystem.disableDepthTest();
            }

            RenderSystem.depthMask(depthMask);
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
            // Reinstalls the saved shader through a supplier that returns it.
            RenderSystem.setShader(() -> shader);
            RenderSystem.setShaderTexture(0, texture);
        }
    }
}
