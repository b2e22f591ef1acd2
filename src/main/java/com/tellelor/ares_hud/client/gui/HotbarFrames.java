/*
 * Computes slot and selection-box positions for each hotbar layout and draws slot backgrounds, the
 * selection frame and the offhand slot in one of two looks. The CLASSIC appearance blits whole
 * textures. The other look fills a gradient per slot, then draws 9-slice frames from a 42x8 atlas
 * and batches each call's quads into one buffer inside withFrameState. withFrameState flushes
 * pending GUI draws, sets blend, shader color and texture, runs the callback that appends quads
 * through frame, horizontal, vertical and blit, then draws and restores color and blend. Those
 * four helpers only append vertices, so they must run inside that callback.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tellelor.ares_hud.client.config.HotbarAppearance;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public final class HotbarFrames {
    private static final ResourceLocation ATLAS =
            ResourceLocation.fromNamespaceAndPath("ares_hud", "textures/gui/hotbar_frame.png");
    private static final int ATLAS_WIDTH = 42;
    private static final int ATLAS_HEIGHT = 8;
    private static final int SLOT_SIZE = 20; // size of one slot cell in pixels

    private HotbarFrames() {
    }

    private static boolean classic() {
        return HudConfig.getHotbarAppearance(HudConfig.getHotbarType()) == HotbarAppearance.CLASSIC;
    }

    public static int selectionX(HotbarType type, int index) {
        if (!classic()) return slotX(type, index);
        // Classic selection boxes shift by -1 for 3x3, +1 for DEFAULT and the 1x9 layouts, and 0
        // otherwise; index 4 in a 9-wide grid gives x = 4 * 20 + 1 = 81.
        int offset = type == HotbarType.HOTBAR_3X3 ? -1 :
                type == HotbarType.DEFAULT || type == HotbarType.HOTBAR_1X9
                        || type == HotbarType.HOTBAR_1X9_VERTICAL ? 1 : 0;
        return index % type.getGridWidth() * pitch(type) + offset;
    }

    public static int selectionY(HotbarType type, int index) {
        if (!classic()) return slotY(type, index);
        int offset = type == HotbarType.HOTBAR_3X3 ? -1 : type == HotbarType.DEFAULT ? 1 : 0;
        return index / type.getGridWidth() * pitch(type) + offset;
    }

    public static int slotX(HotbarType visualType, int index) {
        return index % visualType.getGridWidth() * pitch(visualType) + inset(visualType);
    }

    public static int slotY(HotbarType visualType, int index) {
        return index / visualType.getGridWidth() * pitch(visualType) + inset(visualType);
    }

    private static int pitch(HotbarType type) {
        // 3x3 slots are spaced 21 pixels apart, leaving a one-pixel gap, so index 4 of a 3-wide
        // grid sits at (21, 21).
        return type == HotbarType.HOTBAR_3X3 ? SLOT_SIZE + 1 : SLOT_SIZE;
    }

    // 3x3 slots start flush at the origin; other layouts are inset by one pixel.
    private static int inset(HotbarType type) {
        return type == HotbarType.HOTBAR_3X3 ? 0 : 1;
    }

    public static void background(GuiGraphics g, HotbarType visualType, int selectedIndex) {
        if (classic()) {
            int width = visualType.getUnscaledWidth();
            int height = visualType.getUnscaledHeight();
            g.blit(visualType.getTexture(), 0, 0, 0, 0, width, height, width, height);
            return;
        }

        // Surfaces go through ordinary fills first, and the frames follow in one batch, so frames
        // sit on top.
        for (int i = 0; i < visualType.getGridWidth() * visualType.getGridHeight(); i++) {
            surface(g, slotX(visualType, i), slotY(visualType, i), i == selectedIndex);
        }
        // Slot frames use 72% of the current alpha, while the selection frame uses full alpha.
        withFrameState(g, 0.72F, vertices -> {
            for (int i = 0; i < visualType.getGridWidth() * visualType.getGridHeight(); i++) {
                frame(g, vertices, slotX(visualType, i), slotY(visualType, i));
            }
        });
    }

    public static void selection(GuiGraphics g, float x, float y) {
        if (classic()) {
            // The 24x24 selection texture starts 2 pixels up and left so it overlaps a 20-pixel
            // slot evenly on each side.
            g.blit(AresHudTextures.HOTBAR_SELECTION, Math.round(x) - 2, Math.round(y) - 2,
                    0, 0, 24, 24, 24, 24);
            return;
        }
        withFrameState(g, 1, vertices -> frame(g, vertices, Math.round(x), Math.round(y)));
    }

    public static void offhand(GuiGraphics g) {
        if (classic()) {
            g.blit(AresHudTextures.OFFHAND_SLOT, 0, 0, 0, 0, HudConfig.OFFHAND_SLOT_SIZE_UNSCALED, HudConfig.OFFHAND_SLOT_SIZE_UNSCALED, HudConfig.OFFHAND_SLOT_SIZE_UNSCALED, HudConfig.OFFHAND_SLOT_SIZE_UNSCALED);
            return;
        }
        surface(g, 1, 1, false);
        withFrameState(g, 0.72F, vertices -> frame(g, vertices, 1, 1));
    }

    private static void surface(GuiGraphics g, int x, int y, boolean selected) {
        // The gradient stays one pixel inside the 20-pixel cell (18x18); the selected slot gets
        // warmer and more opaque colors.
        g.fillGradient(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1,
                selected ? 0x905B3C26 : 0x781C1B26, selected ? 0x681F1920 : 0x5010131B);
    }

    private static void withFrameState(GuiGraphics g, float opacity, Consumer<BufferBuilder> draw) {
        // Flushes queued GUI draws before the shader and texture change, so earlier fills are not
        // drawn with the frame state.
        g.flush();
        // The shader color is copied so it can be restored exactly after its alpha is scaled.
        float[] color = RenderSystem.getShaderColor().clone();
        // Blending is disabled again in finally only if it was off before this call.
        boolean blending = GL11.glIsEnabled(GL11.GL_BLEND);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.setColor(color[0], color[1], color[2], color[3] * opacity);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, ATLAS);
        try {
            BufferBuilder vertices = Tesselator.getInstance().begin(
                    VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
            draw.accept(vertices);
            BufferUploader.drawWithShader(vertices.buildOrThrow());
        } finally {
            g.setColor(color[0], color[1], color[2], color[3]);
            if (!blending) RenderSystem.disableBlend();
        }
    }

    private static void frame(GuiGraphics g, BufferBuilder vertices, int x, int y) {
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        // Frames are laid out in a 40-unit space at half scale so they cover one 20-pixel slot.
        g.pose().scale(0.5F, 0.5F, 1);
        int size = 40;
        // Top edge uses atlas rows 0-2, and the bottom is a 5-row strip at y 35 from rows 3-7;
        // side rails sit at x 0 and 37, with caps from columns 33 and 36.
        horizontal(g, vertices, 0, 0, size, 0, 0, 3);
        horizontal(g, vertices, 0, size - 5, size, 0, 3, 5);
        vertical(g, vertices, 0, 3, size - 8, 33, 0);
        vertical(g, vertices, size - 3, 3, size - 8, 36, 1);
        g.pose().popPose();
    }

    private static void horizontal(GuiGraphics g, BufferBuilder vertices, int x, int y, int width, int u, int v, int height) {
        blit(g, vertices, x, y, 8, height, u, v, 8, height);
        // 9-slice: 8-pixel caps at both ends and a 17-pixel middle stretched to width - 16, which
        // is 24 for width 40.
        blit(g, vertices, x + 8, y, width - 16, height, u + 8, v, 17, height);
        blit(g, vertices, x + width - 8, y, 8, height, u + 25, v, 8, height);
    }

    private static void vertical(GuiGraphics g, BufferBuilder vertices, int x, int y, int height, int u, int railV) {
        blit(g, vertices, x, y, 3, 5, u, 0, 3, 5);
        // Stretches a 3x1 atlas strip from column 39 between the caps; for height 32 the caps and
        // rail span y 3 to 35, meeting the bottom strip.
        blit(g, vertices, x, y + 5, 3, height - 8, 39, railV, 3, 1);
        blit(g, vertices, x, y + height - 3, 3, 3, u, 5, 3, 3);
    }

    private static void blit(GuiGraphics g, BufferBuilder vertices, int x, int y, int width, int height,
                             int u, int v, int sourceWidth, int sourceHeight) {
        Matrix4f matrix = g.pose().last().pose();
        // UVs are atlas pixels divided by atlas size: u 25 with source width 8 gives 25/42 to
        // 33/42.
        float u0 = u / (float) ATLAS_WIDTH;
        float v0 = v / (float) ATLAS_HEIGHT;
        float u1 = (u + sourceWidth) / (float) ATLAS_WIDTH;
        float v1 = (v + sourceHeight) / (float) ATLAS_HEIGHT;
        // Four vertices (top-left, bottom-left, bottom-right, top-right) transformed by the
        // current pose form one QUADS quad.
        vertices.addVertex(matrix, x, y, 0).setUv(u0, v0);
        vertices.addVertex(matrix, x, y + height, 0).setUv(u0, v1);
        vertices.addVertex(matrix, x + width, y + height, 0).setUv(u1, v1);
        vertices.addVertex(matrix, x + width, y, 0).setUv(u1, v0);
    }
}
