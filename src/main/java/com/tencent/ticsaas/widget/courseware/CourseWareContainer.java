/*
 * A FrameLayout that hosts courseware widgets, keeps a map from each widget's view id to the
 * widget, and lets the user drag a widget within its padded bounds. onInterceptTouchEvent claims a
 * gesture only when ACTION_DOWN lands inside a registered widget. onTouchEvent then feeds every
 * event to a DragHelper, whose callback captures DraggableView children, clamps their position
 * and, on release, writes the final x and y back into the widget's VideoPosition. The layout
 * methods place each registered widget from its stored VideoPosition. The add and remove methods
 * keep the map and the child views in step, except addChildView, which adds a view without
 * registering it.
 */
package com.tencent.ticsaas.widget.courseware;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.widget.DraggableView;
import com.tencent.ticsaas.widget.VideoPosition;

import java.util.Collection;
import java.util.HashMap;

public class CourseWareContainer extends FrameLayout {

    /**
     * 0.5625 is 9/16.
     */
    private final static float DEFAULT_ASPECT_RATIO = 0.5625f;

    private final String logTag = this.getClass().getSimpleName();


    DragHelper dragHelper;

    private float aspectRatio = DEFAULT_ASPECT_RATIO;

    /**
     * Set in tryCaptureView. The clamp callbacks measure this view rather than their child
     * argument.
     */
    View draggedView;
    boolean shouldDrag = false;

    /**
     * Keyed by getViewId(), one entry per id, so adding a widget under an existing id replaces the
     * mapping.
     */
    HashMap<String, DraggableView> widgets = new HashMap<>();

    public CourseWareContainer(Context context) {
        this(context, null);
    }

    public CourseWareContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseWareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's content to this container and
        // returns the container, so the DragHelper works on the CourseWareContainer itself.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_container, this);
        createDragHelper(container);
    }

    public void reserved(int i) {


    }

    private void createDragHelper(ViewGroup container) {

        // Sensitivity 1f. The callback links drag events to the widget map.
        dragHelper = DragHelper.create(container, 1f, new DragHelper.DragCallback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                Logger.i(logTag, "tryCaptureView: " + child.getId());
                // Only DraggableView children can be captured. draggedView is recorded even when
                // isDraggable() is false.
                if (child instanceof DraggableView) {
                    draggedView = child;
                    return ((DraggableView) child).isDraggable();
                }
                return false;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                int paddingLeft = getPaddingLeft();
                // Example: container width 1000, padding 20, dragged width 300 give maxLeft 680,
                // so a left of 900 becomes 680 and a left of -5 becomes 20.
                int maxLeft = getWidth() - draggedView.getWidth() - paddingLeft;

                return Math.min(Math.max(left, paddingLeft), maxLeft);
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                int paddingTop = getPaddingTop();
                // Same clamping as the horizontal case, using heights and top padding.
                int maxTop = getHeight() - draggedView.getHeight() - paddingTop;
                return Math.min(Math.max(top, paddingTop), maxTop);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Only CourseWareWidget releases are stored. The lookup relies on the widget
                // having been added to the map under its view id, as addChildWidget does.
                if (releasedChild instanceof CourseWareWidget) {
                    String viewId = ((CourseWareWidget) releasedChild).getViewId();
                    DraggableView draggableView = widgets.get(viewId);
                    draggableView.getPosition().setLocation((int) releasedChild.getX(), (int) releasedChild.getY());
                }
                super.onViewReleased(releasedChild, xvel, yvel);
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        int touchX = (int) x;
        int touchY = (int) y;

        // This result is replaced in both branches below, but the call still lets the DragHelper
        // see each event of the gesture.
        shouldDrag = dragHelper.shouldInterceptTouchEvent(ev);

        // Interception happens only on ACTION_DOWN over a widget's area. After that, Android sends
        // the rest of the gesture straight to onTouchEvent, so returning false for later actions
        // does not give it back.
        if (action == MotionEvent.ACTION_DOWN) {
            shouldDrag = false;
            Collection<DraggableView> draggableViews = widgets.values();
            for (DraggableView widget : draggableViews) {
                if (widget.isInPosition(touchX, touchY)) {
                    Logger.i(logTag, "1.1.onInterceptTouchEvent: shouldDrag = true");
                    shouldDrag = true;
                    break;
                }
            }
        } else {
            shouldDrag = false;
        }

        if(shouldDrag) {
            Logger.i(logTag, "2.onInterceptTouchEvent: shouldDrag = true");
        }

        return shouldDrag;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true keeps this view receiving the gesture, including events that no child
        // consumed.
        dragHelper.processTouchEvent(ev);
        return true;
    }

    /**
     * Re-applies each stored VideoPosition. HashMap order is unspecified, but each widget is
     * placed on its own.
     */
    public void layoutWidgets() {
        Collection<DraggableView> draggableViews = widgets.values();
        for (DraggableView widget : draggableViews) {
            VideoPosition position = widget.getPosition();
            widget.layoutWidget(position.getX(), position.getY(), position.getWidth(), position.getHeight());
        }
    }

    /**
     * A null or empty seq is logged and ignored. The matching widget gets the new position and
     * layout, then layoutWidgets lays out every widget again, the matched one included.
     */
    public void adjustChildLayout(String seq, VideoPosition position) {

        if (TextUtils.isEmpty(seq)) {
            Logger.e(logTag, "adjustChildLayout: invalid seq");
            return;
        }

        Collection<DraggableView> draggableViews = widgets.values();
        for (DraggableView view : draggableViews) {
            if (seq.equals(view.getViewId())) {
                view.setPosition(position);
                view.layoutWidget(position.getX(), position.getY(), position.getWidth(), position.getHeight());
            }
        }

        layoutWidgets();
    }


    public void addChildWidget(CourseWareWidget widget) {

        if (widget == null) {
            Logger.e(logTag, "addChildWidget: invalid widget");
            return;
        }

        // Removing and then putting keeps exactly one entry for this id.
        widgets.remove(widget.getViewId());
        widgets.put(widget.getViewId(), widget);

        // The widget is detached from any former parent first, because addView throws for a view
        // that already has one.
        if (widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        // Index getChildCount() appends the widget last, so it is drawn above the existing
        // children.
        CourseWareContainer.this.addView(widget, getChildCount());

    }

    /**
     * A plain view is neither in the map nor a drag target for interception, and layoutWidgets
     * does not place it.
     */
    public void addChildView(View widget) {
        if (widget == null) {
            Logger.e(logTag, "addChildWidget: invalid widget");
            return;
        }

        if (widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        CourseWareContainer.this.addView(widget);

        layoutWidgets();
    }

    public void removeWidgetWithSeq(@NonNull String seq) {
        DraggableView toRemove = null;

        if (TextUtils.isEmpty(seq)) {
            Logger.e(logTag, "removeWidgetWithSeq: invalid seq");
            return;
        }

        Collection<DraggableView> draggableViews = widgets.values();

        for (DraggableView draggableView : draggableViews) {
            if (seq.equals(draggableView.getViewId())) {
                Logger.i(logTag, "removeWidgetWithSeq: found target view");
                toRemove = draggableView;
                break;
            }
        }

        // If no widget matches, nothing changes.
        if (toRemove != null) {
            widgets.remove(toRemove.getViewId());
            CourseWareContainer.this.removeView((View) toRemove);
        }
    }

    public void removeWidget(@NonNull CourseWareWidget widget) {

        if (widget == null) {
            Logger.e(logTag, "removeWidget: invalid widget");
            return;
        }

        String viewId = widget.getViewId();
        // removeView still runs for an unregistered widget; ViewGroup ignores views that are not
        // its children.
        if (widgets.containsKey(viewId)) {
            widgets.remove(viewId);
        }
        CourseWareContainer.this.removeView(widget);
    }


    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

}
