/*
 * Declares a single key mapping for dynamic HUD control. It is active only in-game, bound by
 * default to the grave key, and listed under the mod's own category in the controls screen.
 */
package com.tellelor.ares_hud.client.input;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyBindingManager {
    public static final String KEY_CATEGORY_ARES_HUD = "key.categories.ares_hud";
    public static final String KEY_DYNAMIC_HUD_CONTROL = "key.ares_hud.dynamic_hud_control";

    public static final KeyMapping DYNAMIC_HUD_CONTROL_KEY = new KeyMapping(
        KEY_DYNAMIC_HUD_CONTROL,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_GRAVE,
        KEY_CATEGORY_ARES_HUD
    );
}
