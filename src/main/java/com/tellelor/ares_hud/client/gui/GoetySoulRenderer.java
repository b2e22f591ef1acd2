/*
 * Draws the Goety soul bar from textures chosen by side, vertical flip and arca mode, overlays a
 * casting bar while casting, then centers an icon with the data's text. In preview, fixed example
 * data is used only when no real maximum is known.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.compat.GoetyCompat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class GoetySoulRenderer {
    private static final GoetyCompat.SoulData EXAMPLE = new GoetyCompat.SoulData(6500, 10000, false, true, 0.6f, false);

    private GoetySoulRenderer() { }

    public static GoetyCompat.SoulData data(boolean preview) {
        return preview && HudState.goetySouls.maximum() == 0 ? EXAMPLE : HudState.goetySouls;
    }

    public static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("ares_hud", "textures/gui/goety/" + name + ".png");
    }

    public static void render(GuiGraphics graphics, int x, int y, int width, int height, boolean left, boolean flipped, boolean preview) {
        GoetyCompat.SoulData data = data(preview);
        String variant = (left ? "" : "_right") + (flipped ? "_vflip" : "");
        String style = data.arca() ? "arca" : "soul";
        // Left-side bars use a 9-pixel left cap and an 18-pixel right cap; right-side bars swap
        // them.
        int leftCap = left ? 9 : 18;
        int rightCap = left ? 18 : 9;
        // Live rendering takes its fill from HudState.goetySoulRatio; only preview uses the data's
        // own ratio.
        RenderUtils.renderBar(graphics, texture(style + "_bg" + variant), texture(style + "_fg" + variant), x, y, width, height,
                preview ? data.ratio() : HudState.goetySoulRatio.get(), leftCap, rightCap, !left, 1, 1, 1, 1);
        if (data.casting())
            RenderUtils.renderBar(graphics, null, texture("cast_fg" + variant), x, y, width, height,
                    data.progress(), leftCap, rightCap, !left, 1, 1, 1, 1);
        RenderUtils.renderCenteredIconAndText(graphics, List.of(new RenderUtils.IconText(
                texture(style + "_icon"), 8, 9, data.text())), x, y, width, height);
    }
}
