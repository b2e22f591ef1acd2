/*
 * Draws a scaled flask icon: a 24-pixel background with a 16-pixel face centered on it. The face
 * comes from the first equipped curio that has a known flask texture. If no curio matches, the
 * player's skin face is drawn instead, with the hat layer when it is shown. Curios are read fresh
 * through the Curios API on each render, and no state is kept between calls.
 */
package com.tellelor.ares_hud.compat;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.gui.AresHudTextures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.registries.BuiltInRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public class DuelcraftCompat {
    /**
     * Maps item registry ids to face textures; matching is exact on the full "namespace:path"
     * string.
     */
    private static final Map<String, ResourceLocation> FLASK_TEXTURES = Map.of(
            "tactical_imbuements:flask_of_flame", ResourceLocation.fromNamespaceAndPath("duelcraft", "textures/gui/duel_bar/flame.png"),
            "tactical_imbuements:flask_of_venom", ResourceLocation.fromNamespaceAndPath("duelcraft", "textures/gui/duel_bar/venom.png"),
            "tactical_imbuements:flask_of_ice", ResourceLocation.fromNamespaceAndPath("duelcraft", "textures/gui/duel_bar/ice.png"),
            "tactical_imbuements:flask_of_sparks", ResourceLocation.fromNamespaceAndPath("duelcraft", "textures/gui/duel_bar/sparks.png")
    );

    public static final int FLASK_BG_SIZE = 24;
    public static final int FLASK_FACE_SIZE = 16;

    public static void renderFlask(GuiGraphics guiGraphics, float x, float y, float scale, AbstractClientPlayer player) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0);
        // The translate and scale apply to everything drawn until popPose, so the internal offsets
        // below are in unscaled 24-pixel units.
        guiGraphics.pose().scale(scale, scale, 1f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        guiGraphics.blit(AresHudTextures.FLASK_BG_DOTE, 0, 0, 0, 0, FLASK_BG_SIZE, FLASK_BG_SIZE, FLASK_BG_SIZE, FLASK_BG_SIZE);

        // With the sizes 24 and 16, the offset is (24 - 16) / 2 = 4, which centers the face on the
        // background.
        int offset = (FLASK_BG_SIZE - FLASK_FACE_SIZE) / 2;
        drawFace(guiGraphics, offset, offset, FLASK_FACE_SIZE, FLASK_FACE_SIZE, player);

        guiGraphics.pose().popPose();
    }

    private static void drawFace(GuiGraphics guiGraphics, int x, int y, int width, int height, AbstractClientPlayer player) {
        List<ItemStack> curios = getEquippedCurios(player);
        ResourceLocation skinLocation = null;

        for (ItemStack stack : curios) {
            // requireNonNull throws if an item has no registry key, rather than letting a null
            // reach the map lookup.
            String itemId = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(stack.getItem())).toString();
            if (FLASK_TEXTURES.containsKey(itemId)) {
                skinLocation = FLASK_TEXTURES.get(itemId);
                // The whole 8x8 texture is stretched to width by height, and the loop stops at the
                // first match, so curio order decides which flask wins.
                guiGraphics.blit(skinLocation, x, y, width, height, 0, 0, 8, 8, 8, 8);
                break;
            }
        }

        // Falls back to the skin only when no flask matched; with a null player and no match,
        // nothing is drawn over the background.
        if (skinLocation == null && player != null) {
            skinLocation = player.getSkin().texture();
            // Samples the 8x8 face region at (8,8) of the 64x64 skin texture.
            guiGraphics.blit(skinLocation, x, y, width, height, 8, 8, 8, 8, 64, 64);
            if (player.isModelPartShown(PlayerModelPart.HAT)) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                // The hat overlay sits at (40,8) on the same skin and is blended over the face.
                guiGraphics.blit(skinLocation, x, y, width, height, 40, 8, 8, 8, 64, 64);
                RenderSystem.disableBlend();
            }
        }
    }

    /**
     * Returns only non-empty stacks; the list is empty when the entity has no curios inventory.
     */
    public static List<ItemStack> getEquippedCurios(LivingEntity entity) {
        List<ItemStack> curios = new ArrayList<>();
        CuriosApi.getCuriosInventory(entity).map(capability -> capability.getEquippedCurios()).ifPresent(equippedCurios -> {
            for (int slot = 0; slot < equippedCurios.getSlots(); slot++) {
                ItemStack stack = equippedCurios.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    curios.add(stack);
                }
            }
        });
        return curios;
    }

}
