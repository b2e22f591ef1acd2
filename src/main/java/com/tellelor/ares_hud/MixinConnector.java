/*
 * Registers the mod's mixin configuration file with the Mixin library when the connector's connect
 * callback runs.
 */
package com.tellelor.ares_hud;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.connect.IMixinConnector;

/**
 * Connects the AresHUD mixin configuration.
 */
public class MixinConnector implements IMixinConnector {
    @Override
    public void connect() {
        Mixins.addConfiguration("ares_hud.mixins.json");
    }

}
