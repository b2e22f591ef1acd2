// Stand-in for Minecraft 1.21.1's MainTarget (not served here): the game's main framebuffer, a RenderTarget with depth.
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        super(true);
        createBuffers(width, height, false);
    }
}
