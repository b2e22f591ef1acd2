/*
 * Exposes Gui's private tool-highlight timer and last highlighted item stack as read-only getters.
 */
package com.tellelor.ares_hud.mixin;

import net.minecraft.client.gui.Gui;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Gui.class)
public interface GuiMixin {
    @Accessor("toolHighlightTimer")
    int getToolHighlightTimer();

    @Accessor("lastToolHighlight")
    ItemStack getLastToolHighlight();
}
