package com.examples;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.opengl.GL;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryUtil.NULL;

@Environment(EnvType.CLIENT)
public class BrowserWindowClient implements ClientModInitializer {
    // Window constants (WindowUI's size)
    private static final int WINDOW_WIDTH = 800;
    private static final int WINDOW_HEIGHT = 600;

    @Override
    public void onInitializeClient() {
        // Fails before the thread starts, so the error reaches the initializer's caller.
        if (!glfwInit()) {
            throw new IllegalStateException("Unable to initialize GLFW");
        }

        // The window runs on a thread of its own, so that the game's startup goes on
        new Thread(() -> {
            long window = glfwCreateWindow(WINDOW_WIDTH, WINDOW_HEIGHT, "Browser", NULL, NULL);
            // GL.createCapabilities and every GL call below need the context current on this
            // thread.
            glfwMakeContextCurrent(window);
            // One frame per screen refresh, so the loop does not spin.
            glfwSwapInterval(1);
            GL.createCapabilities();

            // Pixel projection with (0,0) at the top left, as GLFW's cursor coordinates
            glOrtho(0, WINDOW_WIDTH, WINDOW_HEIGHT, 0, -1, 1);
            // Blending for the translucent hover highlight
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

            WindowUI windowUI = new WindowUI(window);
            while (!glfwWindowShouldClose(window)) {
                windowUI.render();
                glfwSwapBuffers(window);
                // WindowUI's input callbacks run from here, on this thread.
                glfwPollEvents();
            }

            // GLFW itself belongs to the game: only the window goes
            glfwDestroyWindow(window);
        }, "Browser window").start();
    }
}
