// Stand-in for Epic Fight's EpicFightCameraAPI (not served here): lock-on state; the target is the client level's entity with id focusingEntityId.
package yesman.epicfight.api.client.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class EpicFightCameraAPI {
    private static final EpicFightCameraAPI INSTANCE = new EpicFightCameraAPI();

    public static boolean lockingOn = false;
    public static int focusingEntityId = -1;

    private EpicFightCameraAPI() {
    }

    public static EpicFightCameraAPI getInstance() {
        return INSTANCE;
    }

    public boolean isLockingOnTarget() {
        return lockingOn;
    }

    public LivingEntity getFocusingEntity() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || focusingEntityId < 0) return null;
        Entity entity = minecraft.level.getEntity(focusingEntityId);
        return entity instanceof LivingEntity living ? living : null;
    }
}
