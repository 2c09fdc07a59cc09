package com.examples;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

// Drives WindowUI through the callbacks it installs on a real GLFW window, as GLFW calls them
class WindowUITest {
    private static final float BUTTON_Y = 22;

    private static long window;
    private static GLFWCursorPosCallback cursorCallback;
    private static GLFWMouseButtonCallback mouseCallback;

    @BeforeAll
    static void openWindow() {
        assertTrue(glfwInit());
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        window = glfwCreateWindow(800, 600, "test", NULL, NULL);
        new WindowUI(window);
        // GLFW hands back the callback it replaces: WindowUI's own
        cursorCallback = glfwSetCursorPosCallback(window, null);
        mouseCallback = glfwSetMouseButtonCallback(window, null);
    }

    @AfterAll
    static void closeWindow() {
        glfwDestroyWindow(window);
    }

    private static void click(double x, double y) {
        cursorCallback.invoke(window, x, y);
        mouseCallback.invoke(window, GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS, 0);
        mouseCallback.invoke(window, GLFW_MOUSE_BUTTON_LEFT, GLFW_RELEASE, 0);
    }

    // What System.out and System.err get during a click
    private static String clickOutput(double x, double y) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        System.setErr(System.out);
        try {
            click(x, y);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return captured.toString();
    }

    @Test
    void navigationButtonsPrintTheirClick() {
        String[] names = {"Back", "Forward", "Refresh", "Home"};
        for (int i = 0; i < names.length; i++) {
            String output = clickOutput(22 + 40 * i, BUTTON_Y);
            assertEquals(names[i] + " clicked\nClicked: " + names[i] + "\n", output);
        }
        assertEquals("", clickOutput(400, 300));
    }

    @Test
    void applicationButtonsRunTheConfiguredPath() {
        String user = System.getProperty("user.name");
        String spotify = clickOutput(777, BUTTON_Y);
        assertTrue(spotify.startsWith("Error opening Spotify: Cannot run program \"C:\\Users\\"
                + user + "\\AppData\\Roaming\\Spotify\\Spotify.exe\""), spotify);
        assertTrue(spotify.endsWith("Clicked: Spotify\n"), spotify);
        String discord = clickOutput(737, BUTTON_Y);
        assertTrue(discord.startsWith("Error opening Discord: Cannot run program \"C:\\Users\\"
                + user + "\\AppData\\Local\\Discord\\Update.exe\""), discord);
    }
}
