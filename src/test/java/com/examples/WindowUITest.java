/*
 * Tests WindowUI by opening one hidden GLFW window, letting WindowUI install its input callbacks,
 * and then taking those callbacks back so each test can call them directly with made-up cursor,
 * button, key and character events. The helpers build on each other: click moves the cursor and
 * then presses and releases, and searchFor types, presses Enter and waits for the next URL. All
 * tests share the same window, the same WindowUI state and the urlsRead position in the log file,
 * so URLs must be read in the order they are opened.
 */
package com.examples;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFWCharCallback;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

// Drives WindowUI through the callbacks it installs on a real GLFW window, as GLFW calls them
class WindowUITest {
    /**
     * The toolbar row: every button and the address bar are hit at this y.
     */
    private static final float BUTTON_Y = 22;
    private static final float ADDRESS_BAR_X = 400;
    // Where the stand-in browser writes each URL it gets
    private static final Path BROWSED = Paths.get(System.getenv("STUB_BROWSER_LOG"));

    private static long window;
    private static GLFWCursorPosCallback cursorCallback;
    private static GLFWMouseButtonCallback mouseCallback;
    private static GLFWKeyCallback keyCallback;
    private static GLFWCharCallback charCallback;
    /**
     * Counts the log lines already returned, so each nextUrl call reads only a line added since
     * the last one. A URL that is never read would be handed to a later test instead.
     */
    private static int urlsRead;

    @BeforeAll
    static void openWindow() throws Exception {
        // Removes the old log so that line numbers start again at zero, in step with urlsRead.
        Files.deleteIfExists(BROWSED);
        assertTrue(glfwInit());
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        window = glfwCreateWindow(800, 600, "test", NULL, NULL);
        // Resets the hints so the invisible-window hint does not carry over to later
        // glfwCreateWindow calls.
        glfwDefaultWindowHints();
        // The instance is not kept; only the callbacks it registers are used.
        new WindowUI(window);
        // GLFW hands back the callback it replaces: WindowUI's own
        cursorCallback = glfwSetCursorPosCallback(window, null);
        mouseCallback = glfwSetMouseButtonCallback(window, null);
        keyCallback = glfwSetKeyCallback(window, null);
        charCallback = glfwSetCharCallback(window, null);
    }

    @AfterAll
    static void closeWindow() {
        glfwDestroyWindow(window);
    }

    /**
     * The button callback carries no coordinates, so the cursor is moved first and the press lands
     * at that position.
     */
    private static void click(double x, double y) {
        cursorCallback.invoke(window, x, y);
        mouseCallback.invoke(window, GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS, 0);
        mouseCallback.invoke(window, GLFW_MOUSE_BUTTON_LEFT, GLFW_RELEASE, 0);
    }

    private static void type(String text) {
        // Sends one character event per code point, so a character outside the BMP arrives as one
        // event, not as two surrogates.
        text.codePoints().forEach(codepoint -> charCallback.invoke(window, codepoint));
    }

    private static void press(int key) {
        keyCallback.invoke(window, key, 0, GLFW_PRESS, 0);
        keyCallback.invoke(window, key, 0, GLFW_RELEASE, 0);
    }

    // The next URL that the stand-in browser gets (it starts asynchronously)
    private static String nextUrl() throws Exception {
        // Polls 200 times at 100 ms each, so it waits up to about 20 seconds.
        for (int i = 0; i < 200; i++) {
            if (Files.exists(BROWSED)) {
                List<String> urls = Files.readAllLines(BROWSED);
                if (urls.size() > urlsRead) {
                    return urls.get(urlsRead++);
                }
            }
            Thread.sleep(100);
        }
        // fail always throws; the return only gives the method its String type.
        return fail("the browser got no URL");
    }

    private static String searchFor(String text) throws Exception {
        type(text);
        press(GLFW_KEY_ENTER);
        return nextUrl();
    }

    // What System.out and System.err get during a click
    private static String clickOutput(double x, double y) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        // stderr goes into the same stream as stdout, so messages from both keep their order; the
        // finally block restores both streams even if the click throws.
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
            // Buttons sit 40 px apart at x 22, 62, 102 and 142. Each click is expected to print
            // the button's own line and then a shared "Clicked:" line.
            String output = clickOutput(22 + 40 * i, BUTTON_Y);
            assertEquals(names[i] + " clicked\nClicked: " + names[i] + "\n", output);
        }
        assertEquals("", clickOutput(400, 300));
    }

    @Test
    void applicationButtonsRunTheConfiguredPath() {
        String user = System.getProperty("user.name");
        String spotify = clickOutput(777, BUTTON_Y);
        // The program cannot start on the test machine, so the error message shows the path, which
        // is built from user.name.
        assertTrue(spotify.startsWith("Error opening Spotify: Cannot run program \"C:\\Users\\"
                + user + "\\AppData\\Roaming\\Spotify\\Spotify.exe\""), spotify);
        assertTrue(spotify.endsWith("Clicked: Spotify\n"), spotify);
        String discord = clickOutput(737, BUTTON_Y);
        assertTrue(discord.startsWith("Error opening Discord: Cannot run program \"C:\\Users\\"
                + user + "\\AppData\\Local\\Discord\\Update.exe\""), discord);
    }

    @Test
    void triggersOpenTheirSiteInAnyCase() throws Exception {
        click(ADDRESS_BAR_X, BUTTON_Y);
        assertEquals("https://www.youtube.com/", searchFor("YouTube"));
        assertEquals("https://open.spotify.com/", searchFor("spotify"));
    }

    @Test
    void addressesOpenAsTyped() throws Exception {
        click(ADDRESS_BAR_X, BUTTON_Y);
        assertEquals("http://example.org/a", searchFor("http://example.org/a"));
        assertEquals("https://example.org/b?c=d", searchFor("https://example.org/b?c=d"));
    }

    @Test
    void otherTextIsSearchedAndEnterEmptiesTheBar() throws Exception {
        click(ADDRESS_BAR_X, BUTTON_Y);
        // A space becomes + and & becomes %26, as in form encoding.
        assertEquals("https://www.google.com/search?q=cats+%26+dogs", searchFor("cats & dogs"));
        // Enter on an empty or blank bar opens nothing: the next page is the next search alone
        press(GLFW_KEY_ENTER);
        // Neither Enter produces a URL, so the next line read belongs to "x".
        type("  ");
        press(GLFW_KEY_ENTER);
        assertEquals("https://www.google.com/search?q=x", searchFor("x"));
    }

    @Test
    void editingKeysEditAtTheCursor() throws Exception {
        click(ADDRESS_BAR_X, BUTTON_Y);
        type("abcd");
        press(GLFW_KEY_LEFT);
        press(GLFW_KEY_LEFT);
        press(GLFW_KEY_BACKSPACE);
        // After "abcd", two Lefts put the cursor between b and c. Backspace removes b and Delete
        // removes c, leaving "ad".
        press(GLFW_KEY_DELETE);
        press(GLFW_KEY_ENTER);
        assertEquals("https://www.google.com/search?q=ad", nextUrl());

        // Enter has emptied the bar but the bar keeps focus. Two Lefts then one Right put the
        // cursor after x, so z goes between x and y.
        type("xy");
        press(GLFW_KEY_LEFT);
        press(GLFW_KEY_LEFT);
        press(GLFW_KEY_RIGHT);
        assertEquals("https://www.google.com/search?q=xzy", searchFor("z"));
    }

    @Test
    void clickOutsideTheBarStopsTyping() throws Exception {
        click(ADDRESS_BAR_X, BUTTON_Y);
        type("a");
        // A click outside the bar removes focus, so "zzz" and the next Enter are ignored. The bar
        // still holds "a" when it is clicked again.
        click(400, 300);
        type("zzz");
        press(GLFW_KEY_ENTER);
        click(ADDRESS_BAR_X, BUTTON_Y);
        press(GLFW_KEY_ENTER);
        assertEquals("https://www.google.com/search?q=a", nextUrl());
    }
}
