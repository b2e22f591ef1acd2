package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Collection of utility methods for rendering GUI elements
 */
public class RenderUtils {
    private static final Minecraft minecraft = Minecraft.getInstance();
    
    /**
     * Renders the left and right edges of a texture in a converging manner.
     * Each edge covers half of the given percentage of the width, growing towards the center.
     *
     * @param guiGraphics The GuiGraphics instance to use for rendering
     * @param texture     The texture resource location to render
     * @param x           The x position to render at
     * @param y           The y position to render at
     * @param width       The width of the texture
     * @param height      The height of the texture
     * @param percentage  The fraction of the texture width to draw (0.0-1.0)
     */
    public static void renderConvergingTexture(GuiGraphics guiGraphics, ResourceLocation texture, float x, float y,
                                               float width, float height, float percentage) {
        // Ensure percentage is within valid range
        percentage = Math.max(0.0f, Math.min(1.0f, percentage));
        
        // Calculate the width of each edge portion
        int edgeWidth = Math.round(width * percentage / 2.0f);
        // Rounding means tiny percentages draw nothing: width 20 at 0.02 gives round(0.2) = 0. At
        // 1.0 the edges meet, and an odd width such as 21 gives 11 per edge, so they overlap by
        // one column.
        if (edgeWidth <= 0) {
            return;
        }
        
        // Round coordinates and size for precise pixel alignment
        int roundedX = Math.round(x);
        int roundedY = Math.round(y);
        // The rounded width is also the texture size passed to blit. Texture pixels therefore map
        // one to one onto the screen, and the right edge's U equals its screen offset.
        int intWidth = Math.round(width);
        int intHeight = Math.round(height);
        
        // Draw left edge
        guiGraphics.blit(texture, roundedX, roundedY, 0, 0, edgeWidth, intHeight, intWidth, intHeight);
        
        // Draw right edge
        guiGraphics.blit(texture, roundedX + intWidth - edgeWidth, roundedY,
                intWidth - edgeWidth, 0, edgeWidth, intHeight, intWidth, intHeight);
    }
    
    /**
     * Renders a centered portion of a texture in an anti-converging manner.
     * The visible portion grows from the center towards both edges.
     *
     * @param guiGraphics The GuiGraphics instance to use for rendering
     * @param texture     The texture resource location to render
     * @param x           The x position to render at
     * @param y           The y position to render at
     * @param width       The width of the texture
     * @param height      The height of the texture
     * @param percentage  The fraction of the texture width to draw (0.0-1.0)
     */
    public static void renderAntiConvergingTexture(GuiGraphics guiGraphics, ResourceLocation texture, float x, float y,
                                                   float width, float height, float percentage) {
        // Ensure percentage is within valid range
        percentage = Math.max(0.0f, Math.min(1.0f, percentage));
        
        // Calculate visible width based on the percentage
        int visibleWidth = Math.round(width * percentage);
        
        // If visible width is too small, don't render anything
        if (visibleWidth <= 0) {
            return;
        }
        
        // Round coordinates and size for precise pixel alignment
        int intWidth = Math.round(width);
        int intHeight = Math.round(height);
        
        // Calculate the starting UV position to render from center
        int uStart = (intWidth - visibleWidth) / 2;
        // uStart is both the screen offset and the U, so the slice sits where it lies in the full
        // texture. Width 100 at 0.3 gives 30 columns starting at 35. An odd remainder leaves the
        // extra column on the right.
        int roundedX = Math.round(x);
        int roundedY = Math.round(y);
        // Render the visible portion of the texture from the starting UV position
        guiGraphics.blit(texture, roundedX + uStart, roundedY, uStart, 0, visibleWidth, intHeight, intWidth, intHeight);
    }

    /**
     * Draws a left-aligned slice starting at U 0, so the texture is revealed left to right. Width
     * 80 at 0.25 shows the first 20 columns, and a fill that rounds to zero draws nothing.
     */
    public static void renderLeftToRightTexture(GuiGraphics guiGraphics, ResourceLocation texture, float x, float y,
                                          float width, float height, float percentage) {
        percentage = Math.max(0.0f, Math.min(1.0f, percentage));
        int visibleWidth = Math.round(width * percentage);
        if (visibleWidth <= 0) {
            return;
        }
        int roundedX = Math.round(x);
        int roundedY = Math.round(y);
        int intWidth = Math.round(width);
        int intHeight = Math.round(height);
        guiGraphics.blit(texture, roundedX, roundedY, 0, 0, visibleWidth, intHeight, intWidth, intHeight);
    }
    
    /**
     * Renders an icon and text centered across the entire HUD element bar.
     *
     * @param guiGraphics The GuiGraphics instance
     * @param icon        The icon to render
     * @param text        The text to render
     * @param barX        The left X position of the HUD element bar
     * @param barY        The top Y position of the HUD element bar
     * @param barWidth    The width of the HUD element bar
     * @param barHeight   The height of the HUD element bar
     */
    public static void renderCenteredIconAndText(GuiGraphics guiGraphics, ResourceLocation icon, String text,
                                                 int barX, int barY, int barWidth, int barHeight) {
        List<IconText> elements = new ArrayList<>();
        elements.add(new IconText(icon, 16, 16, text));
        renderCenteredIconAndText(guiGraphics, elements, barX, barY, barWidth, barHeight);
    }

    /**
     * One icon and label in a centred group. texWidth and texHeight are the full texture size,
     * used both as the blit region and for the aspect ratio. visualScale multiplies the 6px base
     * icon height.
     */
    public static class IconText {
        @Nullable
        public final ResourceLocation icon;
        public final int texWidth;
        public final int texHeight;
        public final String text;
        public final float visualScale;

        public IconText(@Nullable ResourceLocation icon, int texWidth, int texHeight, String text) {
            this(icon, texWidth, texHeight, text, 1.0f);
        }

        public IconText(@Nullable ResourceLocation icon, int texWidth, int texHeight, String text, float visualScale) {
            this.icon = icon;
            this.texWidth = texWidth;
            this.texHeight = texHeight;
            this.text = text;
            this.visualScale = visualScale;
        }
    }

    /**
     * Renders a group of icons and texts centered across the entire HUD element bar.
     * Each item's icon is scaled to a fixed visual height, keeping its aspect ratio,
     * and its text is rendered small.
     * The items are evenly spaced, and the whole group is horizontally centered.
     * The group is kept from crossing the bar's left padding boundary.
     * 
     * @param guiGraphics The GuiGraphics instance
     * @param elements    The list of icon and text elements to render
     * @param barX        The left X position of the HUD element bar
     * @param barY        The top Y position of the HUD element bar
     * @param barWidth    The width of the HUD element bar
     * @param barHeight   The height of the HUD element bar
     */
    public static void renderCenteredIconAndText(GuiGraphics guiGraphics, List<IconText> elements,
                                                 int barX, int barY, int barWidth, int barHeight) {
        if (elements.isEmpty()) {
            return;
        }

        Font font = minecraft.font;
        float textScale = 0.75f;
        float iconVisualHeight = 6.0f;
        float iconTextGap = 2.0f;
        float itemSpacing = 4.0f; // spacing between items

        // Calculate total width of all elements (icons + texts) and scales
        float totalWidth = 0.0f;
        float[] elementWidths = new float[elements.size()];
        float[] iconVisualWidths = new float[elements.size()];
        float[] iconVisualHeights = new float[elements.size()];

        for (int i = 0; i < elements.size(); i++) {
            IconText el = elements.get(i);
            float elementVisualHeight = iconVisualHeight * el.visualScale;
            // The icon is scaled to a fixed height and keeps its aspect ratio. A 16x16 texture at
            // scale 1 scales by 0.375 to 6x6, and a 32x16 one comes out 12 wide. A texHeight of
            // zero makes the scale infinite.
            float scale = elementVisualHeight / el.texHeight;
            float iconVisW = el.texWidth * scale;
            iconVisualWidths[i] = iconVisW;
            iconVisualHeights[i] = elementVisualHeight;
            
            float textW = font.width(el.text) * textScale;
            elementWidths[i] = iconVisW + iconTextGap + textW;
            totalWidth += elementWidths[i];
        }
        
        // Add spacing to total width
        totalWidth += itemSpacing * (elements.size() - 1);

        // Center all items within the bar
        float startX = barX + (barWidth - totalWidth) / 2.0f;

        // Guarantee that items don't cross the left boundary (after padding)
        startX = Math.max(startX, barX + 2.0f);

        // Every item shares one text Y, centring the 0.75-scaled line plus a half-pixel nudge. Bar
        // height 10 and line height 9 give 1.625 + 0.5 = 2.125.
        float textY = barY + (barHeight - font.lineHeight * textScale) / 2.0f + 0.5f;

        // A group wider than the bar starts at barX + 2 and runs past the right edge; nothing is
        // clipped.
        float currentX = startX;
        for (int i = 0; i < elements.size(); i++) {
            IconText el = elements.get(i);
            float scale = iconVisualHeights[i] / el.texHeight;
            float iconY = barY + (barHeight - iconVisualHeights[i]) / 2.0f;

            // Render icon
            guiGraphics.pose().pushPose();
            // A depth of 10 lifts the icon and text above what is drawn at depth 0.
            guiGraphics.pose().translate(currentX, iconY, 10);
            guiGraphics.pose().scale(scale, scale, 1.0f);
            // The icon gets the HUD alpha through the shader colour, while the text gets it
            // through its colour argument.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
            RenderSystem.enableBlend();
            if (el.icon != null) {
                guiGraphics.blit(el.icon, 0, 0, 0, 0, el.texWidth, el.texHeight, el.texWidth, el.texHeight);
            }
            guiGraphics.pose().popPose();
            
            float textRenderX = currentX + iconVisualWidths[i] + iconTextGap;

            // Render text
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(textRenderX, textY, 10);
            guiGraphics.pose().scale(textScale, textScale, 1.0f);
            guiGraphics.drawString(font, el.text, 0, 0, DynamicHudRenderContext.applyAlpha(0xFFFFFFFF), true);
            guiGraphics.pose().popPose();
            
            currentX += elementWidths[i] + itemSpacing;
        }
        
        // Blend and the HUD-alpha shader colour are set again after the loop so later draws start
        // from this state.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
    }
    
    /**
     * Render an ItemStack at the specified position with the specified scale
     *
     * @param guiGraphics The GuiGraphics instance to use for rendering
     * @param stack       The ItemStack to render
     * @param x           The x position to render at
     * @param y           The y position to render at
     * @param itemScale   The scale to apply to the rendered item
     */
    public static void renderItemWithScale(GuiGraphics guiGraphics, ItemStack stack, int x, int y, float itemScale) {
        if (stack.isEmpty()) {
            return;
        }
        
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0);
        
        // The offset keeps the scaled 16px item centred in its 16x16 slot. Scale 0.5 gives offset
        // 4, so the item spans 4 to 12.
        float offset = 8 * (1 - itemScale);
        guiGraphics.pose().translate(offset, offset, 0);
        guiGraphics.pose().scale(itemScale, itemScale, 1.0f);
        
        guiGraphics.renderItem(stack, 0, 0);
        guiGraphics.renderItemDecorations(minecraft.font, stack, 0, 0);
        guiGraphics.pose().popPose();
        
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, DynamicHudRenderContext.getAlpha());
    }

    /**
     * Renders a segmented bar with background and foreground textures.
     * The foreground is composed of a left cap, a body, and a right cap.
     * The cap widths are fixed and relative to the foreground texture.
     *
     * @param guiGraphics      The GuiGraphics instance.
     * @param bgTexture        The background texture.
     * @param fgTexture        The foreground texture.
     * @param x                The X position of the bar.
     * @param y                The Y position of the bar.
     * @param barTotalWidth    The total width of the bar.
     * @param height           The height of the bar.
     * @param percentage       The fill percentage of the bar (0.0 to 1.0).
     * @param fgLeftCapWidth   The exact width of the left cap of the foreground texture.
     * @param fgRightCapWidth  The exact width of the right cap of the foreground texture.
     * @param fillRightToLeft  If true, the bar fills from right to left.
     * @param colorR           Red component (0.0 to 1.0)
     * @param colorG           Green component (0.0 to 1.0)
     * @param colorB           Blue component (0.0 to 1.0)
     * @param alpha            Alpha component (0.0 to 1.0)
     */
    public static void renderBar(GuiGraphics guiGraphics, @Nullable ResourceLocation bgTexture, ResourceLocation fgTexture,
                                 int x, int y, int barTotalWidth, int height, float percentage,
                                 int fgLeftCapWidth, int fgRightCapWidth,
                                 boolean fillRightToLeft, float colorR, float colorG, float colorB, float alpha) {
        percentage = Math.max(0.0f, Math.min(1.0f, percentage));
        // The cast truncates. 100 px at 0.004 gives 0, which is bumped to 1 so any non-zero fill
        // shows. A fill that reaches full width while below 1.0 is pulled back one pixel, so only
        // 1.0 looks full.
        int currentFillWidth = (int) (barTotalWidth * percentage);
        // Ensure at least 1px is drawn if percentage is > 0 but rounds to 0
        if (percentage > 0.0f && currentFillWidth == 0) {
            currentFillWidth = 1;
        } else if (percentage < 1.0f && currentFillWidth == barTotalWidth) {
            // If not full, don't let it reach total width due to rounding
            currentFillWidth = Math.max(0, barTotalWidth - 1);
        }


        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        float dynamicAlpha = DynamicHudRenderContext.getAlpha();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, dynamicAlpha);

        // 1. Render background for the whole bar
        if (bgTexture != null) {
            // The background texture is taken to be exactly barTotalWidth by height and is drawn
            // with only the HUD alpha.
            guiGraphics.blit(bgTexture, x, y, 0, 0, barTotalWidth, height, barTotalWidth, height);
        }

        if (currentFillWidth <= 0) {
            return; // Nothing to fill
        }

        // 2. Calculate all segment widths for the fill
        int drawLeftCap = 0;
        int drawBody = 0;
        int drawRightCap = 0;
        int totalCapsWidth = fgLeftCapWidth + fgRightCapWidth;

        // With room for both caps, the body takes the rest: caps 3 and 5 with fill 20 give 3, 12
        // and 5.
        if (currentFillWidth >= totalCapsWidth) {
            drawLeftCap = fgLeftCapWidth;
            drawRightCap = fgRightCapWidth;
            drawBody = currentFillWidth - totalCapsWidth;
        } else if (totalCapsWidth > 0) {
            if (!fillRightToLeft) { // Fills Left-to-Right (LTR)
                // A fill narrower than both caps splits it in proportion. The trailing cap gets
                // the floor and the leading cap the remainder. Left to right, caps 3 and 5 with
                // fill 6 give right 6*5/8 = 3 and left 3.
                drawRightCap = (currentFillWidth * fgRightCapWidth) / totalCapsWidth;
                drawLeftCap = currentFillWidth - drawRightCap;
            } else { // Fills Right-to-Left (RTL)
                drawLeftCap = (currentFillWidth * fgLeftCapWidth) / totalCapsWidth;
                drawRightCap = currentFillWidth - drawLeftCap;
            }
        }

        // 3. Render the segments of the foreground fill
        int currentX = fillRightToLeft ? (x + barTotalWidth - currentFillWidth) : x;

        // Left to right, the body starts just after the left cap; right to left, it ends just
        // before the right cap. Width 100, caps 3 and 5 and body 12 give U 3 or 83.
        int bodyU = fillRightToLeft ? (barTotalWidth - fgRightCapWidth - drawBody) : (fgLeftCapWidth);

        RenderSystem.setShaderColor(colorR, colorG, colorB, alpha * dynamicAlpha);

        if (drawLeftCap > 0) {
            // Caps are cut from the texture's outer ends, so a partly drawn cap keeps its outer
            // edge. The foreground is also taken to be barTotalWidth wide.
            guiGraphics.blit(fgTexture, currentX, y, 0, 0, drawLeftCap, height, barTotalWidth, height);
            currentX += drawLeftCap;
        }

        if (drawBody > 0) {
            guiGraphics.blit(fgTexture, currentX, y, bodyU, 0, drawBody, height, barTotalWidth, height);
            currentX += drawBody;
        }

        if (drawRightCap > 0) {
            guiGraphics.blit(fgTexture, currentX, y, barTotalWidth - drawRightCap, 0, drawRightCap, height, barTotalWidth, height);
        }

        // Reset color
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, dynamicAlpha);
    }
}
