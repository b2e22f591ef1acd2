// Stand-in for Simple Voice Chat's NeoForge client mod class (not served here): registers its overlay.
package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.intercompatibility.NeoForgeClientCompatibilityManager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("voicechat")
public final class NeoForgeVoicechatClientMod {
    public NeoForgeVoicechatClientMod(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(NeoForgeClientCompatibilityManager.INSTANCE);
    }
}
