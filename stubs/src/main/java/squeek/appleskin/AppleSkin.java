// Stand-in for AppleSkin's mod class (not served here): adds its HUD layers.
package squeek.appleskin;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import squeek.appleskin.client.HUDOverlayHandler;

@Mod("appleskin")
public final class AppleSkin {
    public AppleSkin(IEventBus modEventBus) {
        modEventBus.addListener(HUDOverlayHandler::register);
    }
}
