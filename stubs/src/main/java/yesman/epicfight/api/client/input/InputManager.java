// Stand-in for Epic Fight's InputManager (not served here): an action is active while its key is held.
package yesman.epicfight.api.client.input;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import yesman.epicfight.api.client.input.action.EpicFightInputAction;

public final class InputManager {
    private InputManager() {
    }

    public static boolean isActionPhysicallyActive(EpicFightInputAction action) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options == null) return false;
        KeyMapping key = action.keyMapping(minecraft.options);
        return key != null && key.isDown();
    }
}
