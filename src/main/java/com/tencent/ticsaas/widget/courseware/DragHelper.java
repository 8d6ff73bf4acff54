/*
 * Wraps ViewDragHelper for one container. create builds it with a sensitivity and a DragCallback,
 * and the container must pass its touch events to shouldInterceptTouchEvent and processTouchEvent
 * for any drag to happen. Each ViewDragHelper callback is forwarded to the DragCallback, while the
 * drag ranges come from the sizes of the container and the child.
 */
package com.tencent.ticsaas.widget.courseware;

import android.support.annotation.NonNull;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drags the children of a container with the support library's ViewDragHelper, asking a
 * {@link DragCallback} which child may move and where.
 */
public class DragHelper {
    private final ViewDragHelper viewDragHelper;

    /**
     * Only tryCaptureView must be written. Both clamp defaults return 0, which pins a dragged
     * child to the left or top edge on that axis, so moving on an axis needs that clamp
     * overridden.
     */
    public abstract static class DragCallback {
        public abstract boolean tryCaptureView(@NonNull View child, int pointerId);

        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return 0;
        }

        /**
         * By default a release does nothing, and the child stays where it was dropped.
         */
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        }
    }

    private DragHelper(ViewGroup parent, float sensitivity, DragCallback callback) {
        viewDragHelper = ViewDragHelper.create(parent, sensitivity, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return callback.tryCaptureView(child, pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return callback.clampViewPositionHorizontal(child, left, dx);
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return callback.clampViewPositionVertical(child, top, dy);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                callback.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // ViewDragHelper treats a range of 0 as no drag on that axis when checking touch
                // slop. For example, a 1000 px wide container with a 300 px child gives 700, and a
                // child as wide as the container gives 0.
                return parent.getWidth() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return parent.getHeight() - child.getHeight();
            }
        });
    }

    /**
     * The sensitivity goes to ViewDragHelper.create, where larger values start a drag after a
     * smaller movement, and 1.0 is normal.
     */
    public static DragHelper create(ViewGroup parent, float sensitivity, DragCallback callback) {
        return new DragHelper(parent, sensitivity, callback);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        return viewDragHelper.shouldInterceptTouchEvent(event);
    }

    public void processTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
    }
}
