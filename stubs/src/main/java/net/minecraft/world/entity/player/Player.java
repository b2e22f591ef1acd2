// Stand-in for Minecraft 1.21.1's Player (not served here): inventory, food, experience, cooldowns and game mode as plain fields.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * The real Player is abstract, leaving isSpectator and isCreative to subclasses; here both read
 * gameMode.
 */
public class Player extends LivingEntity {
    private final String name;
    public final Inventory inventory = new Inventory(this);
    public FoodData foodData = new FoodData();
    public final ItemCooldowns cooldowns = new ItemCooldowns();
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    public GameType gameMode = GameType.SURVIVAL;
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    /**
     * Plain fields, where the real class keeps skin layers and main arm in synced entity data.
     */
    public int modelCustomisation = 0x7F;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public HumanoidArm getMainArm() {
        return mainArm;
    }

    public boolean isModelPartShown(PlayerModelPart part) {
        return (modelCustomisation & part.getMask()) == part.getMask();
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        }
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /**
     * Unlike the real method, this adds nothing to the score and bumps the level field directly,
     * without the real level-up step.
     */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / (float) getXpNeededForNextLevel();
        totalExperience = Math.max(0, Math.min(totalExperience + points, Integer.MAX_VALUE));
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * (float) getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                experienceLevel--;
                experienceProgress = 1.0F + f / (float) getXpNeededForNextLevel();
            } else {
                experienceLevel = 0;
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * (float) getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= (float) getXpNeededForNextLevel();
        }
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
