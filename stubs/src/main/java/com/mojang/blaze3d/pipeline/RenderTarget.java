// Stand-in for Minecraft 1.21.1's RenderTarget (not served here): a real OpenGL framebuffer with a colour texture and a depth buffer; only members the mod calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public abstract class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public final boolean useDepth;
    public int frameBufferId = -1;
    protected int colorTextureId = -1;
    protected int depthBufferId = -1;
    private final float[] clearChannels = {1.0F, 1.0F, 1.0F, 0.0F};
    public int filterMode = GL11.GL_NEAREST;

    public RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    public void resize(int width, int height, boolean clearError) {
        destroyBuffers();
        createBuffers(width, height, clearError);
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    public void destroyBuffers() {
        unbindRead();
        unbindWrite();
        if (depthBufferId > -1) {
            GL30.glDeleteRenderbuffers(depthBufferId);
            depthBufferId = -1;
        }
        if (colorTextureId > -1) {
            GlStateManager._deleteTexture(colorTextureId);
            colorTextureId = -1;
        }
        if (frameBufferId > -1) {
            GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
            GlStateManager._glDeleteFramebuffers(frameBufferId);
            frameBufferId = -1;
        }
    }

    public void createBuffers(int width, int height, boolean clearError) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.width = width;
        this.height = height;
        frameBufferId = GlStateManager.glGenFramebuffers();
        colorTextureId = GlStateManager._genTexture();
        GlStateManager._bindTexture(colorTextureId);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filterMode);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filterMode);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL30.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL30.GL_CLAMP_TO_EDGE);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, frameBufferId);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTextureId, 0);
        // Depth here is a renderbuffer, whereas vanilla Minecraft creates a GL_DEPTH_COMPONENT
        // texture and attaches that as the depth attachment.
        if (useDepth) {
            depthBufferId = GL30.glGenRenderbuffers();
            GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, depthBufferId);
            GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL30.GL_DEPTH_COMPONENT24, width, height);
            GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER, depthBufferId);
            GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, 0);
        }
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        // Every incomplete status gets this one message, whereas vanilla gives the known
        // incomplete states their own messages.
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("glCheckFramebufferStatus returned unknown status:" + status);
        }
        GlStateManager._bindTexture(0);
        clear(clearError);
        unbindRead();
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
        if (colorTextureId > -1) {
            GlStateManager._bindTexture(colorTextureId);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filterMode);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filterMode);
            GlStateManager._bindTexture(0);
        }
    }

    public void bindRead() {
        GlStateManager._bindTexture(colorTextureId);
    }

    public void unbindRead() {
        GlStateManager._bindTexture(0);
    }

    public void bindWrite(boolean setViewport) {
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, frameBufferId);
        if (setViewport) {
            GlStateManager._viewport(0, 0, viewWidth, viewHeight);
        }
    }

    public void unbindWrite() {
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        clearChannels[0] = red;
        clearChannels[1] = green;
        clearChannels[2] = blue;
        clearChannels[3] = alpha;
    }

    /**
     * clearError is ignored here, whereas vanilla passes it on and, when it is true, reads the GL
     * error flag after the clear.
     */
    public void clear(boolean clearError) {
        bindWrite(true);
        GL11.glClearColor(clearChannels[0], clearChannels[1], clearChannels[2], clearChannels[3]);
        int mask = GL11.GL_COLOR_BUFFER_BIT;
        if (useDepth) {
            GL11.glClearDepth(1.0);
            mask |= GL11.GL_DEPTH_BUFFER_BIT;
        }
        GL11.glClear(mask);
        unbindWrite();
    }

    public int getColorTextureId() {
        return colorTextureId;
    }

    /**
     * Returns the name of the depth renderbuffer, not a texture, unlike vanilla, where this id is
     * a depth texture.
     */
    public int getDepthTextureId() {
        return depthBufferId;
    }
}
