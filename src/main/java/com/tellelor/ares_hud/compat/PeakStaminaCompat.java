/*
 * Bridges PeakStamina into the HUD by turning the player's stamina attachment and max-stamina
 * attribute into clamped numbers, and by skipping PeakStamina's own HUD when the center HUD draws
 * that stamina instead. For the HUD editor, refreshEditorLayout builds a key from PeakStamina's
 * style settings and the screen size. Only when that key changes does it discard the captured
 * snapshot and reset the editor entry's bounds from exampleBounds. drawExample paints a sample bar
 * or icon row from PeakStamina's texture sheet and restores shader color and blend state
 * afterwards. The static editorLayout key is the only state the methods share.
 */
package com.tellelor.ares_hud.compat;

import com.mojang.blaze3d.systems.RenderSystem;
import com.peakstamina.capabilities.StaminaCapability;
import com.peakstamina.client.hud.StaminaLayout;
import com.peakstamina.config.StaminaConfig;
import com.peakstamina.data.StaminaData;
import com.peakstamina.registry.StaminaAttributes;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.StaminaSource;
import com.tellelor.ares_hud.client.gui.ExternalHudCapture;
import com.tellelor.ares_hud.client.gui.ExternalHudEditor;
import com.tellelor.ares_hud.client.gui.ExternalHudManager;
import com.tellelor.ares_hud.mixin.compat.peakstamina.PeakStaminaHudAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.opengl.GL11;

/** Adapter for PeakStamina's stamina data and HUD rendering. */
public final class PeakStaminaCompat {

    /**
     * Key under which the external HUD capture, editor state and bounds for PeakStamina's stamina
     * display are looked up.
     */
    public static final ResourceLocation HUD_ID = ResourceLocation.fromNamespaceAndPath("peakstamina", "stamina");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "peakstamina",
        "textures/gui/peakstamina_texture_sheet.png"
    );
    /**
     * Last layout key seen by refreshEditorLayout; it starts null, so the first call always
     * differs and recomputes the bounds.
     */
    private static String editorLayout;

    private PeakStaminaCompat() {}

    public static boolean iconMode() {
        return StaminaConfig.CLIENT.hudStyle.get() == StaminaConfig.Client.HudStyle.ICON;
    }

    /** True when the center HUD draws PeakStamina's stamina in place of its own HUD. */
    public static boolean replacesNativeHud(HotbarType preset) {
        // Both checks must pass: if the center HUD is off, or its stamina source is something
        // else, PeakStamina keeps drawing its own HUD.
        return (
            HudConfig.isCenterHudEnabled(preset)
        ) &&
        HudConfig.isStaminaSourceAssigned(preset, StaminaSource.PEAK_STAMINA);
    }

    public static StaminaCompat.StaminaData getStaminaData(Player player) {
        // A missing player or disabled stamina gives zero current and zero maximum through the
        // two-argument constructor.
        if (player == null || !StaminaConfig.COMMON.enableStamina.get()) {
            return new StaminaCompat.StaminaData(0.0F, 0.0F);
        }
        StaminaData data = player.getData(StaminaCapability.STAMINA);
        // Sanitized so that a NaN, infinite or negative stored maximum becomes 0 rather than
        // breaking later ratios.
        float maximum = finitePositive(data.maxStamina);
        AttributeInstance attribute = player.getAttribute(StaminaAttributes.MAX_STAMINA);
        // Without the attribute the stored maximum is used again, so the fourth value below never
        // falls under the stored maximum.
        float stableMaximum = attribute == null ? maximum : finitePositive((float) attribute.getValue());
        // Current stamina is capped at the stored maximum, and the last value is the larger of the
        // two maxima; for example, a stored 80 and an attribute of 100 give 100.
        return new StaminaCompat.StaminaData(
            Math.min(finitePositive(data.stamina), maximum),
            maximum,
            finitePositive(data.bonusStamina),
            Math.max(maximum, stableMaximum)
        );
    }

    /**
     * Maps NaN and infinities to 0 and negatives to 0; for example, -3 becomes 0 and 12.5 stays
     * 12.5.
     */
    private static float finitePositive(float value) {
        return Float.isFinite(value) ? Math.max(0.0F, value) : 0.0F;
    }

    public static void renderNativeHud(GuiGraphics graphics) {
        // Returning here keeps PeakStamina's stamina from being drawn both by the center HUD and
        // by its own renderer.
        if (replacesNativeHud(HudConfig.getHotbarType())) {
            return;
        }
        PeakStaminaHudAccessor.aresHud$renderStaminaHUD(graphics);
    }

    public static void refreshEditorLayout(int width, int height) {
        // The key joins every PeakStamina setting that exampleBounds reads, plus the screen size.
        // A setting added to exampleBounds but not to this key would leave the editor bounds
        // stale.
        String layout =
            iconMode() +
            ":" +
            StaminaConfig.CLIENT.barWidth.get() +
            ":" +
            StaminaConfig.CLIENT.barHeight.get() +
            ":" +
            StaminaConfig.CLIENT.barXOffset.get() +
            ":" +
            StaminaConfig.CLIENT.barYOffset.get() +
            ":" +
            StaminaConfig.CLIENT.iconXOffset.get() +
            ":" +
            StaminaConfig.CLIENT.iconYOffset.get() +
            ":" +
            width +
            ":" +
            height;
        // Calls with unchanged settings and size do nothing, so repeated calls cost only building
        // the string.
        if (layout.equals(editorLayout)) {
            return;
        }
        editorLayout = layout;
        // The old snapshot was taken with the previous layout, so it is dropped and can be
        // captured again.
        ExternalHudCapture.discardSnapshot(HUD_ID);
        ExternalHudEditor.State state = ExternalHudEditor.state(HUD_ID);
        // With no editor state for this HUD, only the key and the snapshot change; otherwise the
        // entry's bounds are reset and the editor measures it again.
        if (state != null) {
            ExternalHudManager.updateBounds(state.entry, exampleBounds(width, height), width, height);
            ExternalHudEditor.remeasure(HUD_ID);
        }
    }

    public static ExternalHudConfig.Bounds exampleBounds(int width, int height) {
        boolean icon = iconMode();
        // Icon mode uses a fixed 80 by 10 box, the size of the ten 8-pixel icons that drawExample
        // lays out.
        int barWidth = icon ? 80 : StaminaConfig.CLIENT.barWidth.get();
        int barHeight = icon ? 10 : StaminaConfig.CLIENT.barHeight.get();
        // For a width of 320 in bar mode, with a bar width of 100 and an offset of 0, x is 160 -
        // 50 = 110; in icon mode it is 160 - 90 + iconXOffset.
        int x = width / 2 - (icon ? 90 : barWidth / 2) + (icon ? StaminaConfig.CLIENT.iconXOffset.get() : StaminaConfig.CLIENT.barXOffset.get());
        int y = height - 24 - StaminaConfig.CLIENT.barYOffset.get();
        if (icon) {
            LocalPlayer player = Minecraft.getInstance().player;
            // Health rows are rounded up per 20 points, so 20 max health plus 4 absorption gives
            // ceil(1.2) = 2 rows. Any armor adds one row, and a height of 240 then gives y = 240 -
            // 39 - 30 - iconYOffset.
            int healthRows = player == null ? 1 : (int) Math.ceil((player.getMaxHealth() + player.getAbsorptionAmount()) / 20.0F);
            int armorRows = player != null && player.getArmorValue() > 0 ? 1 : 0;
            y = height - 39 - (healthRows + armorRows) * 10 - StaminaConfig.CLIENT.iconYOffset.get();
        }
        // Bounds are stored as fractions of the screen, such as 110 / 320 for the bar example
        // above.
        return new ExternalHudConfig.Bounds((float) x / width, (float) y / height, (float) barWidth / width, (float) barHeight / height);
    }

    public static void drawExample(GuiGraphics graphics, int width, int height) {
        StaminaLayout.Data layout = StaminaLayout.INSTANCE;
        // A copy is kept so the finally block restores exactly the color that was set before
        // drawing.
        float[] previous = RenderSystem.getShaderColor().clone();
        // Blend state is read first so that blending is disabled afterwards only if it was off
        // before.
        boolean blending = GL11.glIsEnabled(GL11.GL_BLEND);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        try {
            if (iconMode()) {
                // Ten empty icons are drawn at 8-pixel steps, and the first seven are filled in
                // the safe color as a sample level.
                for (int index = 0; index < 10; index++) {
                    sprite(graphics, layout.icon_empty, index * 8, 0, 8, 10, 0xFFFFFF);
                    if (index < 7) sprite(graphics, layout.icon_full, index * 8, 0, 8, 10, StaminaConfig.CLIENT.colorSafe.get());
                }
            } else {
                // The empty bar is drawn first and the fill covers it at full width, so the sample
                // looks like a full bar.
                bar(graphics, layout.empty_left, layout.empty_mid, layout.empty_right, width, height, 0xFFFFFF);
                bar(graphics, layout.fill_left, layout.fill_mid, layout.fill_right, width, height, StaminaConfig.CLIENT.colorSafe.get());
            }
        } finally {
            RenderSystem.setShaderColor(previous[0], previous[1], previous[2], previous[3]);
            if (!blending) RenderSystem.disableBlend();
        }
    }

    private static void bar(
        GuiGraphics graphics,
        StaminaLayout.UVRect left,
        StaminaLayout.UVRect mid,
        StaminaLayout.UVRect right,
        int width,
        int height,
        int color
    ) {
        // Each end cap gets half its texture width, at least 1 pixel and never more than the space
        // left; the middle stretches over the rest. A width of 100 with 6-wide caps gives caps of
        // 3 and a middle of 94.
        int leftWidth = Math.min(width, Math.max(1, left.w / 2));
        int rightWidth = Math.min(width - leftWidth, Math.max(1, right.w / 2));
        sprite(graphics, left, 0, 0, leftWidth, height, color);
        sprite(graphics, mid, leftWidth, 0, width - leftWidth - rightWidth, height, color);
        sprite(graphics, right, width - rightWidth, 0, rightWidth, height, color);
    }

    private static void sprite(GuiGraphics graphics, StaminaLayout.UVRect uv, int x, int y, int width, int height, int color) {
        // Skips sprites of zero or negative size, such as the middle piece when the caps use up
        // the whole width.
        if (width <= 0 || height <= 0) return;
        // Flushing before and after ties the tint set here to this sprite alone, rather than to
        // geometry batched around it.
        graphics.flush();
        // The color is read as 0xRRGGBB with alpha fixed at 1, so 0xFFFFFF draws the texture
        // untinted.
        RenderSystem.setShaderColor((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, 1.0F);
        // The UV rectangle is read from a 512 by 512 sheet and scaled to fill the requested width
        // and height.
        graphics.blit(TEXTURE, x, y, width, height, uv.u, uv.v, uv.w, uv.h, 512, 512);
        graphics.flush();
    }
}
