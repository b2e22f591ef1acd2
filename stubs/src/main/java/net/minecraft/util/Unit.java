// Stand-in for Minecraft 1.21.1's Unit (not served here).
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
