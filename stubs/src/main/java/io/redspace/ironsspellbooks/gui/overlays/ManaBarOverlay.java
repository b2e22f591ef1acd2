// Stand-in for Iron's Spellbooks' ManaBarOverlay (not served here): the irons_spellbooks:mana_overlay layer and its visibility rule.
package io.redspace.ironsspellbooks.gui.overlays;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.CastingItem;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.world.entity.player.Player;

public final class ManaBarOverlay implements LayeredDraw.Layer {
    public enum Display { Never, Always, Contextual }

    public static final ManaBarOverlay INSTANCE = new ManaBarOverlay();
    public static Display display = Display.Contextual;

    public static boolean shouldShowManaBar(Player player) {
        if (player == null || player.isSpectator()) return false;
        return switch (display) {
            case Never -> false;
            case Always -> true;
            case Contextual -> player.isHolding(stack -> stack.getItem() instanceof CastingItem || ISpellContainer.isSpellContainer(stack))
                || ClientMagicData.getPlayerMana() < (int) player.getAttributeValue(AttributeRegistry.MAX_MANA);
        };
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        Player player = Minecraft.getInstance().player;
        if (!shouldShowManaBar(player)) return;
        int max = Math.max(1, (int) player.getAttributeValue(AttributeRegistry.MAX_MANA));
        int mana = ClientMagicData.getPlayerMana();
        int x = graphics.guiWidth() / 2 + 91 - 80;
        int y = graphics.guiHeight() - 49;
        // This stub draws flat fills at a fixed spot, where Iron's Spellbooks draws a textured bar
        // placed by its client config.
        graphics.fill(x, y, x + 80, y + 5, 0xFF101030);
        graphics.fill(x, y, x + 80 * Math.min(mana, max) / max, y + 5, 0xFF3050FF);
        graphics.drawString(Minecraft.getInstance().font, mana + "/" + max, x, y - 9, 0xFFFFFFFF);
    }
}
