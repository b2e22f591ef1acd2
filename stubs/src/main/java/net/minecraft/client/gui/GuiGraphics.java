// Stand-in for Minecraft 1.21.1's GuiGraphics (not served here): records draw calls in DRAW_LOG (rectangles after the pose transform) and paints each rectangle into the bound framebuffer with real OpenGL; only members the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector2ic;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/**
 * Logs each GUI draw call as a text line in the shared DRAW_LOG, with coordinates taken through
 * the current pose, and paints its rectangle as a coloured quad when an OpenGL context is current.
 * Text, items and sprites become plain rectangles. Unlike the game's GuiGraphics, nothing is
 * batched into the buffer source, and no glyph, texture or item model is drawn. The pose and
 * scissor stacks belong to each instance.
 */
public class GuiGraphics {
    /** One line per draw call, e.g. {@code fill 10,20,30,40 #ff00ff00}; the host prints and clears it. */
    public static final List<String> DRAW_LOG = new ArrayList<>();
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<ScreenRectangle> scissorStack = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    /**
     * Empty here, while the game's flush ends the buffer source's batch, so setColor in this stub
     * only changes the shader colour.
     */
    public void flush() {
    }

    public void setColor(float red, float green, float blue, float alpha) {
        flush();
        RenderSystem.setShaderColor(red, green, blue, alpha);
    }

    public void hLine(int minX, int maxX, int y, int color) {
        if (maxX < minX) {
            int swap = minX;
            minX = maxX;
            maxX = swap;
        }
        fill(minX, y, maxX + 1, y + 1, color);
    }

    public void vLine(int x, int minY, int maxY, int color) {
        if (maxY < minY) {
            int swap = minY;
            minY = maxY;
            maxY = swap;
        }
        fill(x, minY + 1, x + 1, maxY, color);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        ScreenRectangle rectangle = transformed(minX, minY, maxX, maxY);
        ScreenRectangle top = scissorStack.peekLast();
        if (top != null) {
            int left = Math.max(rectangle.left(), top.left());
            int upper = Math.max(rectangle.top(), top.top());
            int right = Math.min(rectangle.right(), top.right());
            int bottom = Math.min(rectangle.bottom(), top.bottom());
            rectangle = new ScreenRectangle(left, upper, Math.max(0, right - left), Math.max(0, bottom - upper));
        }
        scissorStack.addLast(rectangle);
        applyScissor(rectangle);
    }

    public void disableScissor() {
        if (scissorStack.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissorStack.removeLast();
        applyScissor(scissorStack.peekLast());
    }

    public boolean containsPointInScissor(int x, int y) {
        ScreenRectangle top = scissorStack.peekLast();
        return top == null || top.containsPoint(x, y);
    }

    /**
     * Without a current GL context the stack is kept but nothing reaches OpenGL; the game always
     * applies the change, flushing pending draws first.
     */
    private void applyScissor(@Nullable ScreenRectangle rectangle) {
        if (!glReady()) {
            return;
        }
        if (rectangle == null) {
            RenderSystem.disableScissor();
            return;
        }
        Window window = minecraft.getWindow();
        double scale = window.getGuiScale();
        double x = rectangle.left() * scale;
        double y = window.getHeight() - rectangle.bottom() * scale;
        RenderSystem.enableScissor((int) x, (int) y, Math.max(0, (int) (rectangle.width() * scale)), Math.max(0, (int) (rectangle.height() * scale)));
    }

    private ScreenRectangle transformed(int minX, int minY, int maxX, int maxY) {
        float[] box = box(minX, minY, maxX, maxY);
        int left = (int) Math.floor(box[0]);
        int top = (int) Math.floor(box[1]);
        return new ScreenRectangle(left, top, (int) Math.ceil(box[2]) - left, (int) Math.ceil(box[3]) - top);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fill(minX, minY, maxX, maxY, 0, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        if (minX < maxX) {
            int swap = minX;
            minX = maxX;
            maxX = swap;
        }
        if (minY < maxY) {
            int swap = minY;
            minY = maxY;
            maxY = swap;
        }
        float[] box = box(maxX, maxY, minX, minY);
        DRAW_LOG.add("fill " + number(box[0]) + "," + number(box[1]) + "," + number(box[2]) + "," + number(box[3]) + " " + color(color));
        paint(maxX, maxY, minX, minY, z, color, color, true);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fillGradient(x1, y1, x2, y2, 0, colorFrom, colorTo);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int z, int colorFrom, int colorTo) {
        float[] box = box(x1, y1, x2, y2);
        DRAW_LOG.add("gradient " + number(box[0]) + "," + number(box[1]) + "," + number(box[2]) + "," + number(box[3]) + " "
                + color(colorFrom) + " " + color(colorTo));
        paint(x1, y1, x2, y2, z, colorFrom, colorTo, true);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        FormattedCharSequence sequence = Language.getInstance().getVisualOrder(text);
        drawString(font, sequence, x - font.width(sequence) / 2, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : drawText(font, text, font.width(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, @Nullable String text, float x, float y, int color, boolean dropShadow) {
        return text == null ? 0 : drawText(font, text, font.width(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawText(font, Font.plain(text), font.width(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, float x, float y, int color, boolean dropShadow) {
        return drawText(font, Font.plain(text), font.width(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Language.getInstance().getVisualOrder(text), x, y, color, dropShadow);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += 9;
        }
    }

    public int drawStringWithBackdrop(Font font, Component text, int x, int y, int xOffset, int color) {
        int background = minecraft.options.getBackgroundColor(0.0F);
        if (background != 0) {
            fill(x - 2, y - 2, x + xOffset + 2, y + 9 + 2, multiply(background, color));
        }
        return drawString(font, text, x, y, color, true);
    }

    private static int multiply(int first, int second) {
        int alpha = (first >>> 24) * (second >>> 24) / 255;
        int red = (first >> 16 & 0xFF) * (second >> 16 & 0xFF) / 255;
        int green = (first >> 8 & 0xFF) * (second >> 8 & 0xFF) / 255;
        int blue = (first & 0xFF) * (second & 0xFF) / 255;
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Paints one solid block of the string's width and lineHeight minus one, plus a block shifted
     * by one for the shadow, where the game draws the font's glyphs.
     */
    private int drawText(Font font, String text, int width, float x, float y, int color, boolean dropShadow) {
        int adjusted = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        Vector3f position = pose.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        DRAW_LOG.add("text \"" + text + "\" " + number(position.x) + "," + number(position.y) + " " + color(adjusted));
        if (width > 0) {
            if (dropShadow) {
                int shadow = adjusted & 0xFF000000 | (adjusted >> 16 & 0xFF) / 4 << 16 | (adjusted >> 8 & 0xFF) / 4 << 8 | (adjusted & 0xFF) / 4;
                paint(x + 1, y + 1, x + 1 + width, y + 1 + font.lineHeight - 1, 0, shadow, shadow, true);
            }
            paint(x, y, x + width, y + font.lineHeight - 1, 0, adjusted, adjusted, true);
        }
        return (int) x + width + (dropShadow ? 1 : 0);
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        blitSpriteRecord(sprite.contents().name(), x, y, blitOffset, width, height);
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite, float red, float green, float blue, float alpha) {
        float[] previous = RenderSystem.getShaderColor().clone();
        RenderSystem.setShaderColor(previous[0] * red, previous[1] * green, previous[2] * blue, previous[3] * alpha);
        try {
            blitSpriteRecord(sprite.contents().name(), x, y, blitOffset, width, height);
        } finally {
            RenderSystem.setShaderColor(previous[0], previous[1], previous[2], previous[3]);
        }
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        blit(atlasLocation, x, y, 0, (float) uOffset, (float) vOffset, uWidth, vHeight, 256, 256);
    }

    /**
     * uOffset, vOffset and the texture size are ignored here, while the game uses them to choose
     * the part of the texture mapped onto the rectangle.
     */
    public void blit(ResourceLocation atlasLocation, int x, int y, int blitOffset, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blitRecord(atlasLocation, x, y, x + uWidth, y + vHeight, blitOffset);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blitRecord(atlasLocation, x, y, x + width, y + height, 0);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        blit(atlasLocation, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blitSprite(sprite, x, y, 0, width, height);
    }

    /**
     * The name is only logged and painted as a plain rectangle, while the game looks the sprite up
     * in the GUI atlas and applies its stretch, tile or nine-slice scaling.
     */
    public void blitSprite(ResourceLocation sprite, int x, int y, int blitOffset, int width, int height) {
        blitSpriteRecord(sprite, x, y, blitOffset, width, height);
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int uPosition, int vPosition, int x, int y, int uWidth, int vHeight) {
        blitSprite(sprite, textureWidth, textureHeight, uPosition, vPosition, x, y, 0, uWidth, vHeight);
    }

    /**
     * The texture size and u, v position are ignored, so the whole uWidth by vHeight rectangle is
     * logged, where the game draws only that part of the sprite.
     */
    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int uPosition, int vPosition, int x, int y, int blitOffset, int uWidth, int vHeight) {
        if (uWidth != 0 && vHeight != 0) {
            blitSpriteRecord(sprite, x, y, blitOffset, uWidth, vHeight);
        }
    }

    private void blitRecord(ResourceLocation texture, int x1, int y1, int x2, int y2, int z) {
        float[] box = box(x1, y1, x2, y2);
        DRAW_LOG.add("blit " + texture + " " + number(box[0]) + "," + number(box[1]) + " " + number(box[2] - box[0]) + "x" + number(box[3] - box[1]));
        RenderSystem.setShaderTexture(0, texture);
        paint(x1, y1, x2, y2, z, 0xFFFFFFFF, 0xFFFFFFFF, false);
    }

    private void blitSpriteRecord(ResourceLocation sprite, int x, int y, int z, int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        float[] box = box(x, y, x + width, y + height);
        DRAW_LOG.add("sprite " + sprite + " " + number(box[0]) + "," + number(box[1]) + " " + number(box[2] - box[0]) + "x" + number(box[3] - box[1]));
        paint(x, y, x + width, y + height, z, 0xFFFFFFFF, 0xFFFFFFFF, false);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        renderItem(stack, x, y, 0);
    }

    /**
     * The seed is dropped, and the item paints as an opaque white 16 by 16 square at z 150 instead
     * of the game's item model.
     */
    public void renderItem(ItemStack stack, int x, int y, int seed) {
        renderItemRecord(stack, x, y);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        renderItemRecord(stack, x, y);
    }

    private void renderItemRecord(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        Vector3f position = pose.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        DRAW_LOG.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " "
                + number(position.x) + "," + number(position.y));
        paint(x, y, x + 16, y + 16, 150, 0xFFFFFFFF, 0xFFFFFFFF, true);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y, null);
    }

    /**
     * Only the count or the given text is drawn; the game also draws the durability bar and the
     * cooldown overlay.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (stack.isEmpty()) {
            return;
        }
        pose.pushPose();
        if (stack.getCount() != 1 || text != null) {
            String count = text == null ? String.valueOf(stack.getCount()) : text;
            pose.translate(0.0F, 0.0F, 200.0F);
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
        }
        pose.popPose();
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(Language.getInstance().getVisualOrder(text)), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> tooltipLines, int mouseX, int mouseY) {
        renderTooltip(font, tooltipLines.stream().map(line -> Language.getInstance().getVisualOrder(line)).toList(), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> tooltipLines, int mouseX, int mouseY) {
        renderTooltip(font, List.copyOf(tooltipLines), DefaultTooltipPositioner.INSTANCE, mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> tooltipLines, ClientTooltipPositioner tooltipPositioner, int mouseX, int mouseY) {
        if (tooltipLines.isEmpty()) {
            return;
        }
        int width = 0;
        for (FormattedCharSequence line : tooltipLines) {
            width = Math.max(width, font.width(line));
        }
        int height = tooltipLines.size() == 1 ? -2 : 0;
        height += tooltipLines.size() * 10;
        if (tooltipLines.size() > 1) {
            height += 2;
        }
        Vector2ic position = tooltipPositioner.positionTooltip(guiWidth(), guiHeight(), mouseX, mouseY, width, height);
        int x = position.x();
        int y = position.y();
        pose.pushPose();
        pose.translate(0.0F, 0.0F, 400.0F);
        int background = 0xF0100010;
        fill(x - 3, y - 4, x + width + 3, y - 3, background);
        fill(x - 3, y + height + 3, x + width + 3, y + height + 4, background);
        fill(x - 3, y - 3, x + width + 3, y + height + 3, background);
        fill(x - 4, y - 3, x - 3, y + height + 3, background);
        fill(x + width + 3, y - 3, x + width + 4, y + height + 3, background);
        fillGradient(x - 3, y - 2, x - 2, y + height + 2, 0x505000FF, 0x5028007F);
        fillGradient(x + width + 2, y - 2, x + width + 3, y + height + 2, 0x505000FF, 0x5028007F);
        fill(x - 3, y - 3, x + width + 3, y - 2, 0x505000FF);
        fill(x - 3, y + height + 2, x + width + 3, y + height + 3, 0x5028007F);
        int lineY = y;
        for (int i = 0; i < tooltipLines.size(); i++) {
            drawString(font, tooltipLines.get(i), x, lineY, 0xFFFFFFFF, true);
            lineY += i == 0 ? 12 : 10;
        }
        pose.popPose();
    }

    private float[] box(float x1, float y1, float x2, float y2) {
        Matrix4f matrix = pose.last().pose();
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        float[][] corners = {{x1, y1}, {x2, y1}, {x2, y2}, {x1, y2}};
        Vector3f point = new Vector3f();
        for (float[] corner : corners) {
            matrix.transformPosition(corner[0], corner[1], 0.0F, point);
            minX = Math.min(minX, point.x);
            minY = Math.min(minY, point.y);
            maxX = Math.max(maxX, point.x);
            maxY = Math.max(maxY, point.y);
        }
        return new float[]{minX, minY, maxX, maxY};
    }

    private static String number(float value) {
        if (Math.abs(value - Math.round(value)) < 0.005F) {
            return Integer.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.2f", value).replaceAll("0+$", "");
    }

    private static String color(int argb) {
        return String.format(Locale.ROOT, "#%08x", argb);
    }

    private static boolean glReady() {
        try {
            GL.getCapabilities();
            return true;
        } catch (IllegalStateException exception) {
            return false;
        }
    }

    /**
     * Paints the rectangle (under the current pose) in the given colours times the shader colour.
     * Fills and text blend as the game's translucent GUI render types do; blits use the blend state
     * the caller set. Nothing loads textures, so a blit paints its rectangle in the shader colour.
     */
    private void paint(float x1, float y1, float x2, float y2, float z, int colorTop, int colorBottom, boolean translucent) {
        // With no current GL context nothing is painted and only the log line remains.
        if (!glReady() || x1 == x2 || y1 == y2) {
            return;
        }
        Matrix4f matrix = pose.last().pose();
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        builder.addVertex(matrix, x1, y1, z).setColor(colorTop);
        builder.addVertex(matrix, x1, y2, z).setColor(colorBottom);
        builder.addVertex(matrix, x2, y2, z).setColor(colorBottom);
        builder.addVertex(matrix, x2, y1, z).setColor(colorTop);
        MeshData mesh = builder.buildOrThrow();
        if (!translucent) {
            BufferUploader.paint(mesh);
            return;
        }
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        int sourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        int destinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        int sourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        int destinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        try {
            GL11.glEnable(GL11.GL_BLEND);
            GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
            BufferUploader.paint(mesh);
        } finally {
            GL14.glBlendFuncSeparate(sourceRgb, destinationRgb, sourceAlpha, destinationAlpha);
            if (!blend) {
                GL11.glDisable(GL11.GL_BLEND);
            }
        }
    }
}
