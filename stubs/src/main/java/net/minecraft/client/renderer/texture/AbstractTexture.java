// Stand-in for Minecraft 1.21.1's AbstractTexture (not served here): owns a real GL texture id.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture implements AutoCloseable {
    protected int id = -1;

    public int getId() {
        if (id == -1) {
            id = GL11.glGenTextures();
        }
        return id;
    }

    public void releaseId() {
        if (id != -1) {
            GL11.glDeleteTextures(id);
            id = -1;
        }
    }

    public void bind() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, getId());
    }

    @Override
    public void close() {
    }
}
