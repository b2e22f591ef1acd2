// Stand-in for Ars Nouveau's GuiManaHUD (not served here): the ars_nouveau:mana_hud layer and its visibility rule.
package com.hollingsworth.arsnouveau.client.gui;

import com.hollingsworth.arsnouveau.api.util.ManaUtil;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class GuiManaHUD implements LayeredDraw.Layer {
    public static final GuiManaHUD INSTANCE = new GuiManaHUD();

    public static boolean shouldDisplayBar() {
        Player player = Minecraft.getInstance().player;
        if (player == null) return false;
        return ManaUtil.getCurrentMana(player) < ManaUtil.getMaxMana(player)
            || isCaster(player.getMainHandItem()) || isCaster(player.getOffhandItem());
    }

    private static boolean isCaster(ItemStack stack) {
        if (stack.isEmpty()) return false;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return id.startsWith("ars_nouveau:") && (id.contains("spell_book") || id.contains("wand") || id.contains("staff"));
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        Player player = Minecraft.getInstance().player;
        if (player == null || !shouldDisplayBar()) return;
        int max = Math.max(1, ManaUtil.getMaxMana(player));
        int filled = (int) (98 * Math.min(1.0, ManaUtil.getCurrentMana(player) / max));
        int y = graphics.guiHeight() - 12;
        // The mana bar is two flat rectangles at a fixed spot in this stub, where Ars Nouveau
        // draws its mana bar from textured sprites.
        graphics.fill(10, y, 108, y + 6, 0xFF202040);
        graphics.fill(10, y, 10 + filled, y + 6, 0xFF4060FF);
    }
}
