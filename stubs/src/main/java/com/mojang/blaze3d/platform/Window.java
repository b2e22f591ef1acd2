// Stand-in for Minecraft 1.21.1's Window (not served here): wraps a GLFW window handle and computes the GUI scale; only members the mod calls.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window implements AutoCloseable {
    private final long window;
    private int width;
    private int height;
    private int screenWidth;
    private int screenHeight;
    private double guiScale = 1.0;
    private int guiScaledWidth;
    private int guiScaledHeight;

    /** Wraps an existing GLFW window whose framebuffer is {@code width} x {@code height} pixels. */
    public Window(long window, int width, int height) {
        this.window = window;
        this.width = width;
        this.height = height;
        this.screenWidth = width;
        this.screenHeight = height;
        setGuiScale(calculateScale(0, false));
    }

    public long getWindow() {
        return window;
    }

    public int calculateScale(int guiScale, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScale && scale < width && scale < height && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicode && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    public void setGuiScale(double scale) {
        guiScale = scale;
        int scaledWidth = (int) (width / scale);
        guiScaledWidth = width / scale > scaledWidth ? scaledWidth + 1 : scaledWidth;
        int scaledHeight = (int) (height / scale);
        guiScaledHeight = height / scale > scaledHeight ? scaledHeight + 1 : scaledHeight;
    }

    /** Records a new framebuffer size (what the GLFW resize callback does) and keeps the GUI scale. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.screenWidth = width;
        this.screenHeight = height;
        setGuiScale(guiScale);
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public boolean shouldClose() {
        return window != 0L && GLFW.glfwWindowShouldClose(window);
    }

    public void updateDisplay() {
        if (window != 0L) {
            GLFW.glfwSwapBuffers(window);
            GLFW.glfwPollEvents();
        }
    }

    @Override
    public void close() {
        if (window != 0L) {
            GLFW.glfwDestroyWindow(window);
        }
    }
}
