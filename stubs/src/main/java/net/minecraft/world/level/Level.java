// Stand-in for Minecraft 1.21.1's Level (not served here): the world's clock and side.
package net.minecraft.world.level;

public abstract class Level {
    public final boolean isClientSide;
    public long gameTime;
    public long dayTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One game tick of the clocks. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }
}
