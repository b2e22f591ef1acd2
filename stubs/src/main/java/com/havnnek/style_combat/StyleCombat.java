// Stand-in for Style Combat's mod class (not served here): registers its overlay renderer.
package com.havnnek.style_combat;

import com.havnnek.style_combat.client.renderer.ClientOverlayRenderer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("style_combat")
public final class StyleCombat {
    public StyleCombat(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(ClientOverlayRenderer.class);
    }
}
