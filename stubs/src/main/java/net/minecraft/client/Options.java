// Stand-in for Minecraft 1.21.1's Options (not served here): the settings and vanilla key mappings the mod reads, as plain fields.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * These options are plain fields with fixed defaults, and nothing is read from or saved to an
 * options file; in vanilla Minecraft, guiScale, textBackgroundOpacity and backgroundForChatOnly
 * are OptionInstance objects whose values come from get().
 */
public class Options {
    public boolean hideGui;
    public String languageCode = "en_us";
    public boolean backgroundForChatOnly = true;
    public double textBackgroundOpacity = 0.5;
    public int guiScale;
    public final KeyMapping keyUp = new KeyMapping("key.forward", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_LSHIFT, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_LCONTROL, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, InputConstants.KEY_E, "key.categories.inventory");
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_F, "key.categories.inventory");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_Q, "key.categories.inventory");
    public final KeyMapping keyUse = new KeyMapping("key.use", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_MIDDLE, "key.categories.gameplay");
    public final KeyMapping keyChat = new KeyMapping("key.chat", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_T, "key.categories.multiplayer");
    public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_TAB, "key.categories.multiplayer");
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    public KeyMapping[] keyMappings;

    public Options() {
        for (int slot = 0; slot < 9; slot++) {
            keyHotbarSlots[slot] = new KeyMapping("key.hotbar." + (slot + 1), KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_1 + slot, "key.categories.inventory");
        }
        // keyMappings gets only these fifteen mappings plus the nine hotbar slots, while vanilla's
        // array also lists keys such as screenshot, fullscreen and advancements.
        KeyMapping[] base = {keyAttack, keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyDrop,
                keyInventory, keyChat, keyPlayerList, keyPickItem, keySwapOffhand};
        keyMappings = new KeyMapping[base.length + keyHotbarSlots.length];
        System.arraycopy(base, 0, keyMappings, 0, base.length);
        System.arraycopy(keyHotbarSlots, 0, keyMappings, base.length, keyHotbarSlots.length);
    }

    public int getBackgroundColor(float opacity) {
        return (int) ((backgroundForChatOnly ? opacity : textBackgroundOpacity) * 255.0) << 24 & 0xFF000000;
    }

    public int getBackgroundColor(int chatColor) {
        return backgroundForChatOnly ? chatColor : (int) (textBackgroundOpacity * 255.0) << 24 & 0xFF000000;
    }
}
