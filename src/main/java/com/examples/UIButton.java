/*
 * Draws one clickable button with OpenGL immediate mode: a filled rectangle, a white outline, a
 * small glyph picked by symbol and, while hovered, a translucent white overlay. The button never
 * reads the mouse itself; its owner sets the hover flag from isInside and calls onClick. The hover
 * shade is computed once in the constructor from the base colour.
 */
package com.examples;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import static org.lwjgl.opengl.GL11.*;

@Environment(EnvType.CLIENT)
public class UIButton {
    private float x, y, width, height;
    /**
     * drawSymbol matches this character exactly to pick a glyph.
     */
    private char symbol;
    private boolean isHovered;
    private Runnable onClick;
    /**
     * Held by reference, so later edits to the passed array change the normal shade but not
     * hoverColor, which is fixed at construction.
     */
    private float[] color;
    private float[] hoverColor;
    private String description;

    /**
     * color needs at least three entries; each hover channel is the base plus 0.1 capped at 1, so
     * 0.8, 0.2, 0.2 becomes 0.9, 0.3, 0.3.
     */
    public UIButton(float x, float y, float width, float height, char symbol,
                    Runnable onClick, float[] color, String description) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.symbol = symbol;
        this.onClick = onClick;
        this.color = color;
        this.description = description;

        // Calculate hover color (lighter version of the base color)
        this.hoverColor = new float[]{
                Math.min(1.0f, color[0] + 0.1f),
                Math.min(1.0f, color[1] + 0.1f),
                Math.min(1.0f, color[2] + 0.1f)
        };
    }

    /**
     * Layers are drawn in order, so the hover overlay lands last and tints the glyph as well as
     * the background.
     */
    public void render() {
        // Draw button background
        glBegin(GL_QUADS);
        float[] currentColor = isHovered ? hoverColor : color;
        glColor3f(currentColor[0], currentColor[1], currentColor[2]);
        glVertex2f(x, y);
        glVertex2f(x + width, y);
        glVertex2f(x + width, y + height);
        glVertex2f(x, y + height);
        glEnd();

        // Draw border
        glBegin(GL_LINE_LOOP);
        glColor3f(1.0f, 1.0f, 1.0f);
        glVertex2f(x, y);
        glVertex2f(x + width, y);
        glVertex2f(x + width, y + height);
        glVertex2f(x, y + height);
        glEnd();

        // Draw symbol
        drawSymbol();

        // Draw hover effect
        if (isHovered) {
            glBegin(GL_QUADS);
            glColor4f(1.0f, 1.0f, 1.0f, 0.2f);
            glVertex2f(x, y);
            glVertex2f(x + width, y);
            glVertex2f(x + width, y + height);
            glVertex2f(x, y + height);
            glEnd();
        }
    }

    /**
     * Centres the glyph and sizes it from the height alone: a 35-pixel button gives size about
     * 11.7, so most glyphs span roughly 5.8 pixels either side of centre. Any other symbol
     * character draws nothing.
     */
    private void drawSymbol() {
        float centerX = x + width / 2;
        float centerY = y + height / 2;
        float size = height / 3;

        glColor3f(1.0f, 1.0f, 1.0f);

        switch(symbol) {
            case '<': // Back
                drawBackSymbol(centerX, centerY, size);
                break;
            case '>': // Forward
                drawForwardSymbol(centerX, centerY, size);
                break;
            case 'R': // Refresh
                drawRefreshSymbol(centerX, centerY, size);
                break;
            case 'H': // Home
                drawHomeSymbol(centerX, centerY, size);
                break;
            case 'X': // Close
                drawCloseSymbol(centerX, centerY, size);
                break;
            case '+': // Plus
                drawPlusSymbol(centerX, centerY, size);
                break;
            case 'S': // Spotify
                drawSpotifySymbol(centerX, centerY, size);
                break;
            case 'Y': // YouTube
                drawYouTubeSymbol(centerX, centerY, size);
                break;
            case 'W':
                drawWindowsSymbol(centerX, centerY, size);
                break;

        }
    }

    /**
     * Three vertices make an open chevron whose point sits left of centre.
     */
    private void drawBackSymbol(float centerX, float centerY, float size) {
        glBegin(GL_LINE_STRIP);
        glVertex2f(centerX + size/2, centerY - size/2);
        glVertex2f(centerX - size/2, centerY);
        glVertex2f(centerX + size/2, centerY + size/2);
        glEnd();
    }

    private void drawForwardSymbol(float centerX, float centerY, float size) {
        glBegin(GL_LINE_STRIP);
        glVertex2f(centerX - size/2, centerY - size/2);
        glVertex2f(centerX + size/2, centerY);
        glVertex2f(centerX - size/2, centerY + size/2);
        glEnd();
    }

    /**
     * Eleven arc vertices from 0 to 300 degrees in 30-degree steps at radius 0.8 times size leave
     * a 60-degree gap; the arrowhead is a separate chevron just right of centre.
     */
    private void drawRefreshSymbol(float centerX, float centerY, float size) {
        // Draw a circular arrow
        glBegin(GL_LINE_STRIP);
        float radius = size * 0.8f;
        for(int i = 0; i <= 300; i += 30) {
            float angle = (float) Math.toRadians(i);
            glVertex2f(
                    centerX + radius * (float) Math.cos(angle),
                    centerY + radius * (float) Math.sin(angle)
            );
        }
        glEnd();

        // Draw arrow head
        glBegin(GL_LINE_STRIP);
        glVertex2f(centerX + size/2, centerY);
        glVertex2f(centerX + size/2 + size/4, centerY + size/4);
        glVertex2f(centerX + size/2, centerY + size/2);
        glEnd();
    }

    /**
     * Six vertices trace a peak at centerY - size/2, eaves at centerY + size/4 and a floor at
     * centerY + size/2, ending back at the first point to close the outline.
     */
    private void drawHomeSymbol(float centerX, float centerY, float size) {
        glBegin(GL_LINE_STRIP);
        // Draw house shape
        glVertex2f(centerX - size/2, centerY + size/4);
        glVertex2f(centerX, centerY - size/2);
        glVertex2f(centerX + size/2, centerY + size/4);
        glVertex2f(centerX + size/2, centerY + size/2);
        glVertex2f(centerX - size/2, centerY + size/2);
        glVertex2f(centerX - size/2, centerY + size/4);
        glEnd();
    }

    /**
     * GL_LINES takes vertices in pairs, so these four points make two separate diagonals rather
     * than a connected path.
     */
    private void drawCloseSymbol(float centerX, float centerY, float size) {
        glBegin(GL_LINES);
        glVertex2f(centerX - size/2, centerY - size/2);
        glVertex2f(centerX + size/2, centerY + size/2);
        glVertex2f(centerX - size/2, centerY + size/2);
        glVertex2f(centerX + size/2, centerY - size/2);
        glEnd();
    }

    private void drawPlusSymbol(float centerX, float centerY, float size) {
        glBegin(GL_LINES);
        glVertex2f(centerX - size/2, centerY);
        glVertex2f(centerX + size/2, centerY);
        glVertex2f(centerX, centerY - size/2);
        glVertex2f(centerX, centerY + size/2);
        glEnd();
    }

    /**
     * Four vertices form an open path up the left side, across to the right and down, with no
     * closing segment.
     */
    private void drawSpotifySymbol(float centerX, float centerY, float size) {
        // Draw a simple open outline
        glBegin(GL_LINE_STRIP);
        glVertex2f(centerX - size/3, centerY + size/2);
        glVertex2f(centerX - size/3, centerY - size/2);
        glVertex2f(centerX + size/3, centerY - size/4);
        glVertex2f(centerX + size/3, centerY + size/4);
        glEnd();
    }

    /**
     * The only filled glyph: one triangle pointing right, in the white set by drawSymbol.
     */
    private void drawYouTubeSymbol(float centerX, float centerY, float size) {
        // Draw a play triangle
        glBegin(GL_TRIANGLES);
        glVertex2f(centerX - size/3, centerY - size/2);
        glVertex2f(centerX - size/3, centerY + size/2);
        glVertex2f(centerX + size/2, centerY);
        glEnd();
    }

    /**
     * Repeating the first vertex closes the strip into a four-sided outline.
     */
    private void drawWindowsSymbol(float centerX, float centerY, float size) {
        // Draw a diamond shape
        glBegin(GL_LINE_STRIP);
        glVertex2f(centerX - size/3, centerY);
        glVertex2f(centerX, centerY - size/2);
        glVertex2f(centerX + size/3, centerY);
        glVertex2f(centerX, centerY + size/2);
        glVertex2f(centerX - size/3, centerY);
        glEnd();
    }

    /**
     * Edges count as inside, so a point exactly on the border hits.
     */
    public boolean isInside(double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;
    }

    public void setHovered(boolean hovered) {
        this.isHovered = hovered;
    }

    public boolean isHovered() {
        return isHovered;
    }

    /**
     * A null callback makes a click do nothing.
     */
    public void onClick() {
        if (onClick != null) {
            onClick.run();
        }
    }

    public String getDescription() {
        return description;
    }
}
