// Stand-in for Minecraft 1.21.1's TextureTarget (not served here): an off-screen RenderTarget created at once.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(useDepth);
        resize(width, height, clearError);
    }
}
