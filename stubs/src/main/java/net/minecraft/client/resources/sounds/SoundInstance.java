// Stand-in for Minecraft 1.21.1's SoundInstance (not served here): what a sound is; nothing plays audio.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    float getPitch();
}
