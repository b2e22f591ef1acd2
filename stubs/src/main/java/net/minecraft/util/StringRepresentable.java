// Stand-in for Minecraft 1.21.1's StringRepresentable (not served here).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
