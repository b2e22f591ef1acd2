// Stand-in for Epic Fight's EpicFightInputAction (not served here): actions bound to the game's key mappings.
package yesman.epicfight.api.client.input.action;

import java.util.function.Function;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

public enum EpicFightInputAction {
    ATTACK(options -> options.keyAttack),
    GUARD(options -> options.keyUse);

    private final Function<Options, KeyMapping> key;

    EpicFightInputAction(Function<Options, KeyMapping> key) {
        this.key = key;
    }

    public KeyMapping keyMapping(Options options) {
        return key.apply(options);
    }
}
