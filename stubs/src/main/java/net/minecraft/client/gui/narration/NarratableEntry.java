// Stand-in for Minecraft 1.21.1's NarratableEntry (not served here): marker for widgets the narrator could read; narration itself is not modelled.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    default boolean isActive() {
        return true;
    }
}
