// Stand-in for NeoForge 1.21.1's IClientItemExtensions (not served here): per-item client hooks; no item here registers any, so the defaults apply.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.gui.Font;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(ItemStack stack) {
        return DEFAULT;
    }

    default Font getFont(ItemStack stack, FontContext context) {
        return null;
    }

    enum FontContext {
        ITEM_COUNT,
        TOOLTIP,
        SELECTED_ITEM_NAME
    }
}
