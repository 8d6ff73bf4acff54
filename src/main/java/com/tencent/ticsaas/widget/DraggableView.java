/*
 * Defines a view that can be dragged, placed by bounds or VideoPosition, hit-tested at a point,
 * and tagged with a string id.
 */
package com.tencent.ticsaas.widget;

public interface DraggableView {
    void updatePosition(int l, int t, int r, int b);

    void setDrag(boolean isDrag);

    VideoPosition getPosition();

    void setPosition(VideoPosition position);

    boolean isDraggable();

    boolean isInPosition(int x, int y);

    void setViewId(String viewId);

    String getViewId();

    void layoutWidget(int l, int t, int r, int b);
}
