/*
 * Holds a widget's pixel position and size. setLocation can move the position, while width and
 * height stay as they were set at construction.
 */
package com.tencent.ticsaas.widget;

/**
 * Where a widget sits in its container, in pixels.
 */
public class VideoPosition {
    private int x;
    private int y;
    private final int width;
    private final int height;

    public VideoPosition(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Only x and y change here, so a resize needs a new VideoPosition, as
     * CourseWareWidget.updatePosition makes.
     */
    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "VideoPosition{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
