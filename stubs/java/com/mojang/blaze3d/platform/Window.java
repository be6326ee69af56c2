/*
 * Stand-in for Minecraft's Window: a real GLFW window without an OpenGL context when a display is
 * present (handle 0 otherwise). The GUI is not scaled, so window pixels are GUI pixels.
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {

    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;

    private final long handle;

    public Window() {
        long created = 0;
        if (System.getenv("DISPLAY") != null && GLFW.glfwInit()) {
            GLFW.glfwDefaultWindowHints();
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            created = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft", 0, 0);
        }
        handle = created;
    }

    public long getWindow() {
        return handle;
    }

    public int getGuiScaledWidth() {
        return WIDTH;
    }

    public int getGuiScaledHeight() {
        return HEIGHT;
    }
}
