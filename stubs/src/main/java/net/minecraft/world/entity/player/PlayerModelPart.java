// Stand-in for Minecraft 1.21.1's PlayerModelPart (not served here): skin layers with their bit masks.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public enum PlayerModelPart {
    CAPE(0, "cape"),
    JACKET(1, "jacket"),
    LEFT_SLEEVE(2, "left_sleeve"),
    RIGHT_SLEEVE(3, "right_sleeve"),
    LEFT_PANTS_LEG(4, "left_pants_leg"),
    RIGHT_PANTS_LEG(5, "right_pants_leg"),
    HAT(6, "hat");

    private final int bit;
    private final int mask;
    private final String id;
    private final Component name;

    PlayerModelPart(int bit, String id) {
        this.bit = bit;
        this.mask = 1 << bit;
        this.id = id;
        this.name = Component.translatable("options.modelPart." + id);
    }

    public int getMask() {
        return mask;
    }

    public int getBit() {
        return bit;
    }

    public String getId() {
        return id;
    }

    public Component getName() {
        return name;
    }
}
