/*
 * Draws the setup-screen preview for one auxiliary HUD group in a fixed strip that is GROUP_WIDTH
 * wide and one buff slot tall. If a player is loaded and the group is not VALHEIM_FOOD,
 * BuffRenderer draws the player's real beneficial or detrimental buffs. In every other case the
 * component draws three empty frame slots. renderFrame wraps each frame in a push/pop of the pose
 * stack and resets the shader colour afterwards, so one frame's transform or alpha never carries
 * into the next draw.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.AuxiliaryHudGroup;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.AresHudTextures;
import com.tellelor.ares_hud.client.gui.BuffRenderer;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class AuxiliaryHudGroupUIComponent extends AresUIComponent {
    /**
     * The component width, the width handed to BuffRenderer, and the right edge that right-aligned
     * slots are packed against.
     */
    private static final int GROUP_WIDTH = 100;
    private static final int PREVIEW_SLOT_COUNT = 3;

    private final AuxiliaryHudGroup group;

    public AuxiliaryHudGroupUIComponent(
        int x,
        int y,
        float initialScale,
        AuxiliaryHudGroup group,
        AresUISetupScreen parentScreen,
        SaveAction propertiesSaver
    ) {
        super(
            x,
            y,
            GROUP_WIDTH,
            HudConfig.BUFF_SLOT_RENDER_SIZE,
            initialScale,
            parentScreen,
            propertiesSaver
        );
        this.group = group;
    }

    public AuxiliaryHudGroup getGroup() {
        return group;
    }

    @Override
    public void updateUnscaledDimensions() {
        // Resets to the same fixed size the constructor passes, so resizing never changes the
        // unscaled box.
        this.unscaledWidth = GROUP_WIDTH;
        this.unscaledHeight = HudConfig.BUFF_SLOT_RENDER_SIZE;
    }

    @Override
    protected void renderContent(
        GuiGraphics guiGraphics,
        int mouseX,
        int mouseY,
        float partialTicks
    ) {
        // VALHEIM_FOOD always falls through to the placeholder frames, even when a player exists.
        // Any other group that is not BENEFICIAL_BUFFS takes the detrimental branch.
        if (Minecraft.getInstance().player != null && group != AuxiliaryHudGroup.VALHEIM_FOOD) {
            if (group == AuxiliaryHudGroup.BENEFICIAL_BUFFS) {
                BuffRenderer.renderSeparateBeneficialBuffs(
                    guiGraphics,
                    GROUP_WIDTH,
                    Minecraft.getInstance().player
                );
            } else {
                BuffRenderer.renderSeparateDetrimentalBuffs(
                    guiGraphics,
                    GROUP_WIDTH,
                    Minecraft.getInstance().player
                );
            }
            return;
        }
        int slotSize = HudConfig.BUFF_SLOT_RENDER_SIZE;
        int gap = HudConfig.BUFF_ICON_HORIZONTAL_GAP;
        // Only beneficial buffs pack from the left edge. Detrimental and VALHEIM_FOOD slots pack
        // from the right edge.
        boolean alignRight = group != AuxiliaryHudGroup.BENEFICIAL_BUFFS;
        ResourceLocation frame = group == AuxiliaryHudGroup.DETRIMENTAL_BUFFS
            ? AresHudTextures.BUFF_FRAME_NEGATIVE
            : AresHudTextures.BUFF_FRAME_POSITIVE;

        for (int index = 0; index < PREVIEW_SLOT_COUNT; index++) {
            // With slot size s and gap g, right-aligned index 0 starts at 100 - s and index 1 at
            // 100 - 2s - g. Left-aligned index 1 starts at s + g.
            int x = alignRight
                ? GROUP_WIDTH - ((index + 1) * slotSize) - (index * gap)
                : index * (slotSize + gap);
            // VALHEIM_FOOD frames are drawn at 0.65 alpha so they look faded; the other groups are
            // drawn opaque.
            renderFrame(guiGraphics, frame, x, group == AuxiliaryHudGroup.VALHEIM_FOOD ? 0.65f : 1.0f);
        }
    }

    private void renderFrame(
        GuiGraphics guiGraphics,
        ResourceLocation frame,
        int x,
        float alpha
    ) {
        guiGraphics.pose().pushPose();
        // The translation is applied before the scale, so x stays in unscaled component units
        // while only the frame texture is scaled.
        guiGraphics.pose().translate(x, 0, 0);
        guiGraphics.pose().scale(
            HudConfig.BUFF_FRAME_SCALE_FACTOR,
            HudConfig.BUFF_FRAME_SCALE_FACTOR,
            1.0f
        );
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
        guiGraphics.blit(
            frame,
            0,
            0,
            0.0f,
            0.0f,
            HudConfig.BUFF_FRAME_TEXTURE_SIZE,
            HudConfig.BUFF_FRAME_TEXTURE_SIZE,
            HudConfig.BUFF_FRAME_TEXTURE_SIZE,
            HudConfig.BUFF_FRAME_TEXTURE_SIZE
        );
        // The shader colour is global render state. Restoring opaque white stops the alpha from
        // tinting later draws.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        guiGraphics.pose().popPose();
    }
}
