/*
 * Implements DraggableView for a frame inside the courseware container. Position and size are kept
 * in a VideoPosition and applied through layout params together with setX and setY. updatePosition
 * turns edge coordinates into that position and lays the widget out, while isInPosition hit-tests
 * against where the view is currently drawn.
 */
package com.tencent.ticsaas.widget.courseware;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ticsaas.widget.DraggableView;
import com.tencent.ticsaas.widget.VideoPosition;

/**
 * A child window of the courseware container that can be dragged around it; its position is
 * kept in container pixels.
 */
public class CourseWareWidget extends FrameLayout implements DraggableView {
    private String viewId;
    /**
     * Starts all zero until updatePosition or setPosition replaces it.
     */
    private VideoPosition position = new VideoPosition(0, 0, 0, 0);
    private boolean draggable = true;

    public CourseWareWidget(Context context) {
        super(context);
    }

    @Override
    public void updatePosition(int l, int t, int r, int b) {
        // Edges become an origin and a size: l=10, t=20, r=110, b=80 give x=10, y=20, width 100
        // and height 60.
        setPosition(new VideoPosition(l, t, r - l, b - t));
        layoutWidget(l, t, r - l, b - t);
    }

    @Override
    public void setDrag(boolean isDrag) {
        draggable = isDrag;
    }

    @Override
    public VideoPosition getPosition() {
        return position;
    }

    @Override
    public void setPosition(VideoPosition position) {
        // Only stores the position and does not move the view; layoutWidget does that.
        this.position = position;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public boolean isInPosition(int x, int y) {
        int left = (int) getX();
        int top = (int) getY();
        // Left and top edges count as inside, right and bottom do not. x and y must be in the
        // container's coordinates, since getX and getY are relative to the parent.
        return x >= left && x < left + getWidth() && y >= top && y < top + getHeight();
    }

    @Override
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    public String getViewId() {
        return viewId;
    }

    /**
     * Places the widget at x, y with the given width and height.
     */
    @Override
    public void layoutWidget(int x, int y, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A widget not yet added has no params, so FrameLayout params are made. Otherwise the
        // existing params are resized, which keeps their other settings.
        if (params == null) {
            params = new LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        setX(x);
        setY(y);
    }
}
