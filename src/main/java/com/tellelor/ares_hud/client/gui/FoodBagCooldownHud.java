/*
 * Draws a bread icon followed by a pixel-drawn cooldown bar that shows the longest cooldown among
 * the duelcraft food bag items. It draws only when that mod is loaded and the configured hotbar
 * type is a Finality one. render reads the fraction through remaining and skips drawing at zero,
 * then hands a callback to ExternalHudManager.renderBuiltIn that positions the drawing with
 * placement, relative to the center HUD, and calls draw. draw blits the icon and leaves the bar to
 * drawBar. While the external HUD editor is active a fixed 0.62 progress is shown, and
 * exampleBounds and drawExample fit the same drawing into a 55- or 56-by-8 box.
 */
package com.tellelor.ares_hud.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudProperties;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;

public final class FoodBagCooldownHud {
    public static final String KEY = "ares_hud:food_bag_cooldown";
    public static final ResourceLocation ID = ResourceLocation.parse(KEY);
    private static final ResourceLocation BREAD = ResourceLocation.parse("ares_hud:textures/gui/food_icon.png");
    private static final List<ResourceLocation> BAG_IDS = List.of(
            ResourceLocation.parse("duelcraft:food_bag"),
            ResourceLocation.parse("duelcraft:reinforced_food_bag"),
            ResourceLocation.parse("duelcraft:glutton_food_bag")
    );
    /**
     * Resolved on the first remaining call and cached from then on; IDs absent from the item
     * registry are filtered out, so the list can be shorter than BAG_IDS or empty, which makes
     * remaining return 0.
     */
    private static List<Item> bags;

    private FoodBagCooldownHud() {
    }

    public static boolean installed() {
        return ModList.get().isLoaded("duelcraft");
    }

    public static boolean isLayer(ResourceLocation id) {
        return ID.equals(id);
    }

    public static boolean isLayer(String id) {
        return KEY.equals(id);
    }

    public static boolean supported() {
        return installed() && HudConfig.getHotbarType().isFinality();
    }

    /**
     * Takes the largest cooldown fraction over the cached bags and clamps it to 0..1; returns 0
     * without touching the cache when duelcraft is absent or the player is null.
     */
    public static float remaining(Player player, float partialTick) {
        if (!installed() || player == null) return 0.0F;
        if (bags == null) {
            bags = BAG_IDS.stream()
                    .filter(BuiltInRegistries.ITEM::containsKey)
                    .map(BuiltInRegistries.ITEM::get)
                    .toList();
        }
        float remaining = 0.0F;
        for (Item bag : bags) {
            remaining = Math.max(remaining, player.getCooldowns().getCooldownPercent(bag, partialTick));
        }
        return Math.max(0.0F, Math.min(1.0F, remaining));
    }

    public static void render(GuiGraphics graphics, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (!HudConfig.isConfigLoaded() || !supported() || mc.player == null || mc.options.hideGui
                || mc.player.isSpectator()) {
            return;
        }
        // The editor preview forces 0.62 so the bar is visible without a running cooldown; a real
        // fraction of 0 returns before anything is drawn.
        float progress = ExternalHudEditor.active() ? 0.62F : remaining(mc.player, partialTick);
        if (progress <= 0.0F) return;
        ExternalHudManager.renderBuiltIn(ID, graphics, () -> {
            Placement placement = placement(graphics.guiWidth(), graphics.guiHeight());
            graphics.pose().pushPose();
            try {
                graphics.pose().translate(placement.x(), placement.y(), 0.0F);
                graphics.pose().scale(placement.scale(), placement.scale(), 1.0F);
                draw(graphics, HudConfig.getHotbarType(), progress);
            } finally {
                graphics.pose().popPose();
            }
        });
    }

    public record Placement(float x, float y, float scale) {
    }

    public static Placement placement(int width, int height) {
        HotbarType type = HudConfig.getHotbarType();
        HudProperties center = HudConfig.getCenterHudProperties(width, height, type);
        // For FINALITY_1 the center scale is multiplied by 1.5, and the local offset (15.5, 24.5)
        // is scaled with it: center (100, 50) at scale 2 gives scale 3 and position (146.5,
        // 123.5). Other types keep the scale and use the offset (-0.5, 3.5).
        float scale = center.scale * (type == HotbarType.FINALITY_1 ? 1.5F : 1.0F);
        float localX = type == HotbarType.FINALITY_1 ? 15.5F : -0.5F;
        float localY = type == HotbarType.FINALITY_1 ? 24.5F : 3.5F;
        return new Placement(center.x + localX * scale, center.y + localY * scale, scale);
    }

    /**
     * Returns fractions of the screen size: the position is divided by width and height, and the
     * unscaled 55 or 56 by 8 drawing is multiplied by the placement scale first.
     */
    public static ExternalHudConfig.Bounds exampleBounds(int width, int height) {
        Placement p = placement(width, height);
        float w = HudConfig.getHotbarType() == HotbarType.FINALITY_1 ? 55 : 56;
        return new ExternalHudConfig.Bounds(
                p.x() / width, p.y() / height, w * p.scale() / width, 8 * p.scale() / height);
    }

    public static void drawExample(GuiGraphics graphics, int width, int height) {
        float w = HudConfig.getHotbarType() == HotbarType.FINALITY_1 ? 55 : 56;
        graphics.pose().pushPose();
        try {
            // Stretches the unscaled drawing to fill exactly the given width and height,
            // independent of placement.
            graphics.pose().scale(width / w, height / 8.0F, 1.0F);
            draw(graphics, HudConfig.getHotbarType(), 0.62F);
        } finally {
            graphics.pose().popPose();
        }
    }

    public static void draw(GuiGraphics graphics, HotbarType type, float progress) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The 16x16 texture is drawn into 8x8, so the icon appears at half size.
        graphics.blit(BREAD, 0, 0, 8, 8, 0, 0, 16, 16, 16, 16);
        graphics.pose().pushPose();
        try {
            // Moves the bar just right of the icon; each bar shape starts at its own x offset.
            graphics.pose().translate(type == HotbarType.FINALITY_1 ? 8.5F : 9.5F, 1.5F, 0);
            drawBar(graphics, type == HotbarType.FINALITY_1, Math.max(0.0F, Math.min(1.0F, progress)));
        } finally {
            graphics.pose().popPose();
        }
    }

    private static void row(GuiGraphics g, int x, int y, int end, int rgb) {
        // Fills a one-pixel-tall span from x to end inclusive, hence end + 1, with alpha forced
        // opaque; when end < x nothing is drawn, so short fills never draw backwards.
        if (end >= x) g.fill(x, y, end + 1, y + 1, 0xFF000000 | rgb);
    }

    // Draws the diagonal cooldown bar row by row; first selects the FINALITY_1 shape.
    private static void drawBar(GuiGraphics g, boolean first, float fraction) {
        if (first) {
            // border
            row(g, 3, 0, 45, 0x000000);
            row(g, 2, 1, 44, 0x302639);
            row(g, 1, 2, 43, 0x1D1826);
            row(g, 0, 3, 42, 0x000000);
            // fill
            int end = 3 + Math.round(40 * fraction);
            if (fraction > 0) {
                row(g, 3, 1, end, 0xD8A65D);
                row(g, 2, 2, end - 1, 0xAC6945);
                if (end >= 7) row(g, 6, 1, end - 2, 0xF5DEA0);
                if (end >= 4) row(g, 4, 1, Math.min(5, end), 0xEDC785);
                if (end >= 7) row(g, 4, 2, end - 3, 0xCC9055);
                // The leading edge gets darker end pixels, shifted one left on row 2 to follow the
                // slanted shape.
                row(g, end, 1, end, 0xB67C48);
                row(g, end - 1, 2, end - 1, 0x80503C);
            }
            // Repaints the slanted border corners black after the fill, so a long fill cannot
            // cover them.
            row(g, 2, 1, 2, 0x000000);
            row(g, 1, 2, 1, 0x000000);
            row(g, 44, 1, 44, 0x000000);
            row(g, 43, 2, 43, 0x000000);
        } else {
            // border
            row(g, 0, 0, 41, 0x000000);
            row(g, 0, 1, 43, 0x000000);
            row(g, 0, 2, 44, 0x000000);
            row(g, 0, 3, 45, 0x000000);
            row(g, 0, 4, 45, 0x000000);
            // track
            row(g, 3, 1, 40, 0x372C4D);
            row(g, 3, 2, 42, 0x372C4D);
            row(g, 3, 3, 44, 0x211C34);
            // Three-pixel vertical highlight at x = 1, left of the track.
            row(g, 1, 1, 1, 0xD9E4E7);
            row(g, 1, 2, 1, 0x91B0BA);
            row(g, 1, 3, 1, 0x4D5983);
            // fill
            if (fraction > 0) {
                // End runs from 3 to 40, matching the track's top row, which stops at 40; a full
                // fraction gives 3 + 37 = 40.
                int end = 3 + Math.round(37 * fraction);
                row(g, 3, 1, end, 0xAA795F);
                row(g, 3, 2, end, 0xF0DDA3);
                row(g, 3, 3, end, 0x9A6C53);
                row(g, 3, 2, 3, 0xC39572);
            }
        }
    }
}
