/*
 * Builds and runs a fixed toolbar on a GLFW window: view buttons on the left, application and
 * close buttons on the right, and an address bar filling the gap. The constructor first registers
 * GLFW callbacks, then lays out the widgets those callbacks use. The cursor callback refreshes
 * every widget's hover flag, a left press activates or deactivates the address bar and fires the
 * hovered button, and key and character events go to the address bar. render clears and redraws
 * everything each call, so it must run with this window's GL context current.
 */
package com.examples;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;

@Environment(EnvType.CLIENT)
public class WindowUI {
    // Window constants
    private static final int WINDOW_WIDTH = 800;
    private static final int WINDOW_HEIGHT = 600;

    // UI constants
    private static final float NAV_BAR_HEIGHT = 45f;
    private static final float BUTTON_SIZE = 35f;
    private static final float SPACING = 5f;

    // Color constants
    private static final float[] COLOR_DARK_GRAY = {0.2f, 0.2f, 0.2f};
    private static final float[] COLOR_GRAY = {0.3f, 0.3f, 0.3f};
    private static final float[] COLOR_LIGHT_GRAY = {0.4f, 0.4f, 0.4f};
    private static final float[] COLOR_RED = {0.8f, 0.2f, 0.2f};
    private static final float[] COLOR_SPOTIFY_GREEN = {0.1f, 0.8f, 0.4f};
    private static final float[] COLOR_DISCORD_BLUE = {0.2f, 0.4f, 0.8f};
    private static final float[] COLOR_DARK_BACKGROUND = {0.1f, 0.1f, 0.1f};
    private static final float[] COLOR_NAV_BACKGROUND = {0.15f, 0.15f, 0.15f};

    // Application paths
    private static final Map<String, String> APPLICATION_PATHS = new HashMap<String, String>() {{
        // Looked up by openApplication, which replaces the %USERNAME% placeholder with the
        // user.name property before launch.
        put("Spotify", "C:\\Users\\%USERNAME%\\AppData\\Roaming\\Spotify\\Spotify.exe");
        put("Discord", "C:\\Users\\%USERNAME%\\AppData\\Local\\Discord\\Update.exe");
    }};

    private long window;
    private List<UIButton> navigationButtons;
    private List<UIButton> topChoiceButtons;
    private AddressBar addressBar;
    /**
     * Last cursor position from the callback; GLFW measures it from the top-left of the content
     * area, the same origin the widget boxes use.
     */
    private double mouseX, mouseY;
    private boolean isMousePressed = false;

    public WindowUI(long window) {
        this.window = window;
        setupCallbacks();
        initializeUI();
    }

    private void setupCallbacks() {
        // Mouse movement callback
        glfwSetCursorPosCallback(window, (window, xpos, ypos) -> {
            mouseX = xpos;
            mouseY = ypos;
            updateHoverStates();
        });

        // Mouse button callback
        glfwSetMouseButtonCallback(window, (window, button, action, mods) -> {
            // Only the left button counts, and a click acts on press, not release.
            if (button == GLFW_MOUSE_BUTTON_LEFT) {
                if (action == GLFW_PRESS) {
                    isMousePressed = true;
                    handleMouseClick();
                } else if (action == GLFW_RELEASE) {
                    isMousePressed = false;
                }
            }
        });

        // Keyboard callbacks go to the address bar
        glfwSetKeyCallback(window, (window, key, scancode, action, mods) ->
                addressBar.handleKeyInput(key, scancode, action, mods));
        // Both keyboard callbacks forward everything; the address bar drops events while it is
        // inactive.
        glfwSetCharCallback(window, (window, codepoint) -> addressBar.handleCharInput(codepoint));
    }

    private void initializeUI() {
        navigationButtons = new ArrayList<>();
        topChoiceButtons = new ArrayList<>();

        // Left buttons advance by BUTTON_SIZE + SPACING = 40, landing at x 5, 45, 85 and 125 and
        // leaving currentX at 165 for the address bar.
        float currentX = SPACING;
        float buttonY = SPACING;

        // Add navigation buttons (left side)
        addNavigationButton(currentX, buttonY, '<', () -> System.out.println("Back clicked"), COLOR_GRAY, "Back");
        currentX += BUTTON_SIZE + SPACING;

        addNavigationButton(currentX, buttonY, '>', () -> System.out.println("Forward clicked"), COLOR_GRAY, "Forward");
        currentX += BUTTON_SIZE + SPACING;

        addNavigationButton(currentX, buttonY, 'R', () -> System.out.println("Refresh clicked"), COLOR_GRAY, "Refresh");
        currentX += BUTTON_SIZE + SPACING;

        addNavigationButton(currentX, buttonY, 'H', () -> System.out.println("Home clicked"), COLOR_GRAY, "Home");
        currentX += BUTTON_SIZE + SPACING;

        // Add choice buttons (right side)
        float rightX = WINDOW_WIDTH - BUTTON_SIZE - SPACING;

        // Right-side buttons are placed leftward from 800 - 35 - 5 = 760, so the two application
        // buttons sit at 760 and 720.
        addTopChoiceButton(rightX, buttonY, 'S',
                () -> openApplication("Spotify"),
                COLOR_SPOTIFY_GREEN, "Spotify");
        rightX -= (BUTTON_SIZE + SPACING);

        addTopChoiceButton(rightX, buttonY, 'W',
                () -> openApplication("Discord"),
                COLOR_DISCORD_BLUE, "Discord");
        // rightX is now 680 for Close, so the address bar starts at 165 with width 680 - 5 - 165 =
        // 510.
        rightX -= (BUTTON_SIZE + SPACING);

        // Close goes in navigationButtons, so handleMouseClick checks it after the application
        // buttons.
        addNavigationButton(rightX, buttonY, 'X',
                () -> glfwSetWindowShouldClose(window, true),
                COLOR_RED, "Close");

        // Address bar fills the space between Home and Close
        addressBar = new AddressBar(currentX, buttonY, rightX - SPACING - currentX, BUTTON_SIZE);
    }

    private void addNavigationButton(float x, float y, char symbol,
                                     Runnable onClick, float[] color, String description) {
        navigationButtons.add(new UIButton(x, y, BUTTON_SIZE, BUTTON_SIZE,
                symbol, onClick, color, description));
    }

    /**
     * Builds the same kind of button as addNavigationButton; the separate list only changes click
     * priority and drawing order.
     */
    private void addTopChoiceButton(float x, float y, char symbol,
                                    Runnable onClick, float[] color, String description) {
        topChoiceButtons.add(new UIButton(x, y, BUTTON_SIZE, BUTTON_SIZE,
                symbol, onClick, color, description));
    }
    /**
     * Runs only from the cursor callback, so the flags reflect the last reported move.
     */
    private void updateHoverStates() {
        // Update navigation buttons
        for (UIButton button : navigationButtons) {
            button.setHovered(button.isInside(mouseX, mouseY));
        }

        // Update top choice buttons
        for (UIButton button : topChoiceButtons) {
            button.setHovered(button.isInside(mouseX, mouseY));
        }

        addressBar.setHovered(addressBar.isInside(mouseX, mouseY));
    }

    /**
     * The address bar is tested by position directly, buttons through their hover flags; a click
     * anywhere outside the bar deactivates it, and at most one button fires because the method
     * returns after the first.
     */
    private void handleMouseClick() {
        // Activate the address bar when clicked, deactivate it otherwise
        addressBar.setActive(addressBar.isInside(mouseX, mouseY));

        // Check top choice buttons first
        for (UIButton button : topChoiceButtons) {
            if (button.isHovered()) {
                button.onClick();
                System.out.println("Clicked: " + button.getDescription());
                return;
            }
        }

        // Then check navigation buttons
        for (UIButton button : navigationButtons) {
            if (button.isHovered()) {
                button.onClick();
                System.out.println("Clicked: " + button.getDescription());
                return;
            }
        }
    }

    /**
     * Unknown names are logged and skipped. exec receives the path as a one-element array, so no
     * shell parses it and a path with spaces stays one command; it starts the process without
     * waiting, and a launch failure is logged as an IOException.
     */
    private void openApplication(String appName) {
        try {
            String appPath = APPLICATION_PATHS.get(appName);
            if (appPath == null) {
                System.err.println("No path configured for " + appName);
                return;
            }

            // Replace %USERNAME% with actual username
            appPath = appPath.replace("%USERNAME%", System.getProperty("user.name"));

            // Execute the application
            Runtime.getRuntime().exec(new String[]{appPath});
        } catch (IOException e) {
            System.err.println("Error opening " + appName + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Fills the top 45-pixel strip and the 555 pixels below it before drawing widgets over them.
     */
    public void render() {
        // Clear the screen
        glClear(GL_COLOR_BUFFER_BIT);

        // Render background and navigation bar
        drawBackground(0, 0, WINDOW_WIDTH, NAV_BAR_HEIGHT, COLOR_NAV_BACKGROUND);
        drawBackground(0, NAV_BAR_HEIGHT, WINDOW_WIDTH, WINDOW_HEIGHT - NAV_BAR_HEIGHT, COLOR_DARK_BACKGROUND);

        // Render all UI components
        renderUIComponents();
    }

    private void drawBackground(float x, float y, float width, float height, float[] color) {
        // Colour is set before glBegin so it applies to all four vertices.
        glColor3f(color[0], color[1], color[2]);
        glBegin(GL_QUADS);
        glVertex2f(x, y);
        glVertex2f(x + width, y);
        glVertex2f(x + width, y + height);
        glVertex2f(x, y + height);
        glEnd();
    }

    private void renderUIComponents() {
        // Render navigation buttons
        for (UIButton button : navigationButtons) {
            button.render();
        }

        // Render top choice buttons
        for (UIButton button : topChoiceButtons) {
            button.render();
        }

        addressBar.render();
    }
}
