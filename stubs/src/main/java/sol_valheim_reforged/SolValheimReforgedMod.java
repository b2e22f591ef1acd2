// Stand-in for SoL Valheim Reforged's mod class (not served here): registers its overlay procedure.
package sol_valheim_reforged;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import sol_valheim_reforged.procedures.OverlayProcedure;

@Mod("sol_valheim_reforged")
public final class SolValheimReforgedMod {
    public SolValheimReforgedMod(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(OverlayProcedure.class);
    }
}
