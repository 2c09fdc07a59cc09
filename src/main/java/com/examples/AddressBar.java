/*
 * Draws a one-line text field with OpenGL immediate mode and stb_easy_font, edits its contents
 * from GLFW key and character events, and on Enter opens a page in the system browser based on the
 * contents. render, the two input handlers and processSearch share the text buffer and
 * cursorPosition, a UTF-16 index kept between 0 and the text length. Input is ignored until
 * setActive(true), which also puts the cursor at the end. render clips to the bar, treating x and
 * y as window pixels measured from the top-left.
 */
package com.examples;

import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.BufferUtils;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.stb.STBEasyFont.*;

@Environment(EnvType.CLIENT)
public class AddressBar {
    // Text constants (the font's glyphs are 7 units tall and printable ASCII only)
    private static final float TEXT_SCALE = 2f;
    /**
     * Glyph height in font units, which TEXT_SCALE turns into 14 pixels, so in a 35-pixel bar
     * render moves the text (35 - 14) / 2 = 10.5 pixels down to centre it.
     */
    private static final float TEXT_HEIGHT = 7f;
    private static final float TEXT_PADDING = 5f;
    /**
     * Matches every character outside space through tilde, and render swaps each match for '?';
     * because Java regex works on code points, a surrogate pair becomes a single '?'.
     */
    private static final String NOT_IN_FONT = "[^ -~]";
    // stb_easy_font's quads: 16 bytes a vertex (x, y, z, colour), about 270 bytes a character
    private static final int VERTEX_BYTES_PER_CHAR = 270;

    private float x, y, width, height;
    private boolean isHovered;
    private boolean isActive;
    private StringBuilder text = new StringBuilder();
    private int cursorPosition = 0;
    private ByteBuffer vertices = BufferUtils.createByteBuffer(0);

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

        // Render text, and the cursor while active, scrolled to keep the cursor inside the bar
        String shownText = text.toString().replaceAll(NOT_IN_FONT, "?");
        // Width in font units of the text before the cursor, after the same replacement as
        // shownText so it matches the glyphs actually drawn.
        float cursorX = stb_easy_font_width(text.substring(0, cursorPosition).replaceAll(NOT_IN_FONT, "?"));
        // How far, in font units, the cursor lies past the usable inner width; a 400-pixel bar has
        // (400 - 10) / 2 = 195 units, so cursorX 220 gives scroll 25 and shifts the text 50 pixels
        // left.
        float scroll = Math.max(0, cursorX - (width - 2 * TEXT_PADDING) / TEXT_SCALE);
        // The vertex buffer is kept from frame to frame and grows with the text
        if (vertices.capacity() < shownText.length() * VERTEX_BYTES_PER_CHAR) {
            vertices = BufferUtils.createByteBuffer(shownText.length() * VERTEX_BYTES_PER_CHAR);
        }
        // Prints at the origin and leaves placement to the transform below; the returned quad
        // count, four vertices each, sets how many vertices glDrawArrays reads.
        int quads = stb_easy_font_print(0, 0, shownText, null, vertices);
        int[] viewport = new int[4];
        glGetIntegerv(GL_VIEWPORT, viewport);
        glEnable(GL_SCISSOR_TEST);
        // glScissor measures y from the bottom of the viewport, so the bar's bottom edge is
        // flipped; with a 600-pixel viewport, y 5 and height 35 give a scissor y of 560.
        glScissor((int) x, viewport[3] - (int) (y + height), (int) width, (int) height);
        glPushMatrix();
        // Shifts the origin to the padded left edge minus the scroll in pixels and down by the
        // centring offset; scaling after translating keeps these offsets in pixels.
        glTranslatef(x + TEXT_PADDING - scroll * TEXT_SCALE, y + (height - TEXT_HEIGHT * TEXT_SCALE) / 2, 0);
        glScalef(TEXT_SCALE, TEXT_SCALE, 1);
        glColor3f(1.0f, 1.0f, 1.0f);
        glEnableClientState(GL_VERTEX_ARRAY);
        glVertexPointer(2, GL_FLOAT, 16, vertices);
        glDrawArrays(GL_QUADS, 0, quads * 4);
        glDisableClientState(GL_VERTEX_ARRAY);
        if (isActive) {
            glBegin(GL_LINES);
            glVertex2f(cursorX - 0.5f, -1);
            glVertex2f(cursorX - 0.5f, TEXT_HEIGHT + 1);
            glEnd();
        }
        glPopMatrix();
        glDisable(GL_SCISSOR_TEST);

        // Debug: Print current text
        if (!text.toString().isEmpty()) {
            System.out.println("Current text: " + text);
        }
    }

    public boolean isInside(double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;
    }

    /**
     * Acts only on press or repeat of the listed keys; releases and other keys fall through, and
     * typed characters arrive through handleCharInput instead.
     */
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
            // Inserts at the cursor and advances by the char count, so a supplementary code point
            // moves the cursor two UTF-16 units.
            text.insert(cursorPosition, Character.toChars(codepoint));
            cursorPosition += Character.charCount(codepoint);
        }
    }

    /**
     * Rejects ISO control characters, code points with no Unicode block, and the Specials block;
     * other non-ASCII characters are accepted and stored, though render shows them as '?'.
     */
    private boolean isPrintableChar(int c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return !Character.isISOControl(c) &&
                block != null &&
                block != Character.UnicodeBlock.SPECIALS;
    }

    /**
     * Tries three readings in order: a trigger word matched against the whole input, a literal
     * http or https address, and otherwise a search whose query is UTF-8 form-encoded, so "hello
     * world" becomes hello+world. Blank input returns early and keeps the text; every other path
     * clears it, even when opening fails.
     */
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

    /**
     * A malformed address or a desktop that cannot browse throws here, and the error is only
     * logged, so processSearch carries on and clears the text.
     */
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

    /**
     * Activation moves the cursor to the end of the existing text; deactivation leaves text and
     * cursor as they are, so they return on the next activation.
     */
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
