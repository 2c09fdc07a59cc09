package com.examples;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// Starts the mod as the host does and drives its window with real input (no window manager: the window is at 0,0)
class LauncherTest {
    /**
     * The float components round to 26, 204 and 102 out of 255; waitForColor compares pixels with
     * exactly these.
     */
    private static final Color SPOTIFY_GREEN = new Color(0.1f, 0.8f, 0.4f);

    // A pixel inside the Spotify button, away from its symbol
    private static final int SPOTIFY_X = 765, SPOTIFY_Y = 10;

    /**
     * Polls up to 300 times at 100 ms, about 30 s, and returns the last colour read even without a
     * match, so the assertion shows it.
     */
    private static Color waitForColor(Robot robot, boolean lighter) throws InterruptedException {
        Color seen = null;
        for (int i = 0; i < 300; i++) {
            seen = robot.getPixelColor(SPOTIFY_X, SPOTIFY_Y);
            // Lighter means a green above 214, more than 10 over the plain 204.
            if (lighter ? seen.getGreen() > SPOTIFY_GREEN.getGreen() + 10 : seen.equals(SPOTIFY_GREEN)) {
                break;
            }
            Thread.sleep(100);
        }
        return seen;
    }

    private static void click(Robot robot, int x, int y) {
        robot.mouseMove(x, y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    @Test
    void windowDrawsHoversAndClosesOnClose() throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The test's own classpath, so the stub Launcher and fabric.mod.json are found.
        Process launcher = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.Launcher").inheritIO().start();
        try {
            Robot robot = new Robot();
            // Away from every button, so none is drawn hovered.
            robot.mouseMove(400, 300);
            assertEquals(SPOTIFY_GREEN, waitForColor(robot, false));

            // Hovered: a lighter colour under the translucent highlight, not white
            robot.mouseMove(SPOTIFY_X, SPOTIFY_Y);
            Color hovered = waitForColor(robot, true);
            assertTrue(hovered.getRed() > SPOTIFY_GREEN.getRed() && hovered.getGreen() > SPOTIFY_GREEN.getGreen()
                    && hovered.getBlue() > SPOTIFY_GREEN.getBlue(), hovered.toString());
            assertNotEquals(Color.WHITE, hovered);

            robot.mouseMove(400, 300);
            assertEquals(SPOTIFY_GREEN, waitForColor(robot, false));

            // Close
            click(robot, 697, 22);
            // The launcher's main returns at once, but its JVM lives until the window's non-daemon
            // thread ends.
            assertTrue(launcher.waitFor(30, TimeUnit.SECONDS), "the launcher did not return");
            assertEquals(0, launcher.exitValue());
        } finally {
            launcher.destroyForcibly();
        }
    }

    // The game's startup goes on while the window stays open, and what is typed into the address bar is drawn
    @Test
    void initializerReturnsAndTypedTextIsDrawn() throws Exception {
        // Fails after 10 s if the initializer runs the window loop itself.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new BrowserWindowClient().onInitializeClient());
        Robot robot = new Robot();
        robot.mouseMove(400, 300);
        assertEquals(SPOTIFY_GREEN, waitForColor(robot, false));

        click(robot, 400, 22);
        for (int i = 0; i < 3; i++) {
            robot.keyPress(KeyEvent.VK_W);
            robot.keyRelease(KeyEvent.VK_W);
        }
        Thread.sleep(500);
        // White inside the bar, right of where the text starts: more than the cursor's line
        BufferedImage bar = robot.createScreenCapture(new Rectangle(172, 8, 100, 29));
        int white = 0;
        for (int x = 0; x < bar.getWidth(); x++) {
            for (int y = 0; y < bar.getHeight(); y++) {
                white += (bar.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
            }
        }
        // A vertical line one pixel wide fills at most 29 of them, the capture's height.
        assertTrue(white > 40, white + " white pixels");

        click(robot, 697, 22);
        for (int i = 0; i < 300 && robot.getPixelColor(SPOTIFY_X, SPOTIFY_Y).equals(SPOTIFY_GREEN); i++) {
            Thread.sleep(100);
        }
        assertNotEquals(SPOTIFY_GREEN, robot.getPixelColor(SPOTIFY_X, SPOTIFY_Y), "the window did not close");
    }
}
