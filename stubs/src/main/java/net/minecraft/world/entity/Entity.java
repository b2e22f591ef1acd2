// Stand-in for Minecraft 1.21.1's Entity (not served here): id, level, position, vehicle and tick count as plain fields.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    public int tickCount;
    public double x;
    public double y;
    public double z;
    public Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public boolean removed;
    public boolean wasEyeInWater;
    public Component customName;

    public Entity(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    /**
     * Only self and null are refused, whereas the game also asks whether this entity can ride and
     * whether the vehicle accepts the passenger.
     */
    public boolean startRiding(Entity entity) {
        if (entity == this || entity == null) {
            return false;
        }
        stopRiding();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always false in this stub; the game compares scoreboard teams.
     */
    public boolean isAlliedTo(Entity other) {
        return false;
    }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return wasEyeInWater && fluid.equals(FluidTags.WATER);
    }

    public boolean isUnderWater() {
        return isEyeInFluid(FluidTags.WATER);
    }

    public Component getName() {
        // Without a custom name this gives the Java class's simple name, where the game uses the
        // entity type's description.
        return customName != null ? customName : Component.literal(getClass().getSimpleName());
    }

    public Component getDisplayName() {
        return getName();
    }

    public boolean showVehicleHealth() {
        return true;
    }

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    public void tick() {
        tickCount++;
    }
}
