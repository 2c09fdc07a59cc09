package com.examples;

import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;

@Environment(EnvType.CLIENT)
public class AddressBar {
    private float x, y, width, height;
    private boolean isHovered;
    private boolean isActive;
    private StringBuilder text = new StringBuilder();
    private int cursorPosition = 0;

    private float[] baseColor = {0.2f, 0.2f, 0.2f};
    private float[] hoverColor = {0.3f, 0.3f, 0.3f};
    private float[] activeColor = {0.4f, 0.4f, 0.4f};

    // Enum to represent different search sources
    @Environment(EnvType.CLIENT)
    private enum SearchOption {
        SPOTIFY("spotify", "https://open.spotify.com/"),
        YOUTUBE("youtube", "https://www.youtube.com/"),
        WINDOWS("windows", "https://community.example/");

        private final String trigger;
        private final String url;

        SearchOption(String trigger, String url) {
            this.trigger = trigger;
            this.url = url;
        }

        public static SearchOption fromTrigger(String trigger) {
            for (SearchOption option : values()) {
                if (option.trigger.equalsIgnoreCase(trigger)) {
                    return option;
                }
            }
            return null;
        }
    }

    public AddressBar(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void render() {
        // Background
        float[] currentColor = baseColor;
        if (isActive) currentColor = activeColor;
        else if (isHovered) currentColor = hoverColor;

        // Render background
        glBegin(GL_QUADS);
        glColor3f(currentColor[0], currentColor[1], currentColor[2]);
        glVertex2f(x, y);
        glVertex2f(x + width, y);
        glVertex2f(x + width, y + height);
        glVertex2f(x, y + height);
        glEnd();

        // Render border
        glBegin(GL_LINE_LOOP);
        glColor3f(isActive ? 1.0f : 0.7f,
                isActive ? 1.0f : 0.7f,
                isActive ? 1.0f : 0.7f);
        glVertex2f(x, y);
        glVertex2f(x + width, y);
        glVertex2f(x + width, y + height);
        glVertex2f(x, y + height);
        glEnd();

        // Debug: Print current text
        if (!text.toString().isEmpty()) {
            System.out.println("Current text: " + text.toString());
        }
    }

    public boolean isInside(double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;
    }

    public void handleKeyInput(int key, int scancode, int action, int mods) {
        if (!isActive) return;

        if (action == GLFW_PRESS || action == GLFW_REPEAT) {
            switch (key) {
                case GLFW_KEY_BACKSPACE:
                    if (text.length() > 0 && cursorPosition > 0) {
                        text.deleteCharAt(cursorPosition - 1);
                        cursorPosition--;
                    }
                    break;
                case GLFW_KEY_DELETE:
                    if (cursorPosition < text.length()) {
                        text.deleteCharAt(cursorPosition);
                    }
                    break;
                case GLFW_KEY_LEFT:
                    if (cursorPosition > 0) {
                        cursorPosition--;
                    }
                    break;
                case GLFW_KEY_RIGHT:
                    if (cursorPosition < text.length()) {
                        cursorPosition++;
                    }
                    break;
                case GLFW_KEY_ENTER:
                    processSearch();
                    break;
            }
        }
    }

    public void handleCharInput(int codepoint) {
        if (!isActive) return;

        if (isPrintableChar(codepoint)) {
            text.insert(cursorPosition, Character.toChars(codepoint));
            cursorPosition += Character.charCount(codepoint);
        }
    }

    private boolean isPrintableChar(int c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return !Character.isISOControl(c) &&
                block != null &&
                block != Character.UnicodeBlock.SPECIALS;
    }

    private void processSearch() {
        String searchText = text.toString().trim();
        if (searchText.isEmpty()) return;

        try {
            SearchOption option = SearchOption.fromTrigger(searchText.toLowerCase());

            if (option != null) {
                openURL(option.url);
                clearText();
                return;
            }

            if (searchText.startsWith("http://") || searchText.startsWith("https://")) {
                openURL(searchText);
            } else {
                // If no specific option matched, do a Google search
                openURL("https://www.google.com/search?q=" + URLEncoder.encode(searchText, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("Error opening URL: " + e.getMessage());
        }

        clearText();
    }

    private void clearText() {
        text.setLength(0);
        cursorPosition = 0;
    }

    private void openURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            System.err.println("Error opening URL: " + e.getMessage());
        }
    }

    public void setHovered(boolean hovered) {
        this.isHovered = hovered;
    }

    public boolean isHovered() {
        return isHovered;
    }

    public void setActive(boolean active) {
        this.isActive = active;
        if (active) {
            cursorPosition = text.length();
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public String getText() {
        return text.toString();
    }
}
