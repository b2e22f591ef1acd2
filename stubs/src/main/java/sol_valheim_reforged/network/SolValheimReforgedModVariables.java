// Stand-in for SoL Valheim Reforged's SolValheimReforgedModVariables (not served here): the three food slots, kept in static fields.
package sol_valheim_reforged.network;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class SolValheimReforgedModVariables {
    public static final AttachmentType<PlayerVariables> PLAYER_VARIABLES = AttachmentType.builder(PlayerVariables::new).build();

    private SolValheimReforgedModVariables() {
    }

    public static class PlayerVariables {
        /**
         * Static here, so all players share these slots; in the mod each player's attachment holds
         * its own.
         */
        public static ItemStack last_consumed_1 = ItemStack.EMPTY;
        public static ItemStack last_consumed_2 = ItemStack.EMPTY;
        public static ItemStack last_consumed_3 = ItemStack.EMPTY;
        public static double last_consumed_1_duration = 0.0;
        public static double last_consumed_2_duration = 0.0;
        public static double last_consumed_3_duration = 0.0;
        public static double health_boost_slot_1 = 0.0;
        public static double health_boost_slot_2 = 0.0;
        public static double health_boost_slot_3 = 0.0;
        public static double regen_factor_slot_1 = 0.0;
        public static double regen_factor_slot_2 = 0.0;
        public static double regen_factor_slot_3 = 0.0;
    }
}
