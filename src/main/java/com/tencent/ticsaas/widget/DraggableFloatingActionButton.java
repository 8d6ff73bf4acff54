/*
 * Turns a floating action button into one that can be dragged around its parent. A single touch
 * listener follows the finger, clamps the button inside the parent minus its margins, and treats a
 * release near the press point as a click. On press, the offset between the button and the finger
 * is recorded so the button keeps that offset while moving.
 */
package com.tencent.ticsaas.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DraggableFloatingActionButton extends FloatingActionButton
        implements View.OnTouchListener {
    /**
     * Measured in raw screen pixels, separately on each axis.
     */
    private static final float TOUCH_SLOP = 10;
    private float downX, downY;
    private float offsetX, offsetY;

    public DraggableFloatingActionButton(Context context) {
        this(context, null);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Its own touch listener handles down, move and up. Only other actions reach the button's
        // default touch handling.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean isTrigger = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Offset from the touch point to the button's top-left corner. Adding it to later
                // raw positions keeps the grab point under the finger.
                offsetX = view.getX() - downX;
                offsetY = view.getY() - downY;
                isTrigger = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                View viewGroup = (View) view.getParent();
                int parentWidth = viewGroup.getWidth();
                int parentHeight = viewGroup.getHeight();

                // Keep the FAB within the parent's margins horizontally
                float newX = event.getRawX() + offsetX;
                newX = Math.max(lp.leftMargin, newX);
                // Upper bound is parent size minus button size minus the far margin. For example,
                // parent 1080, button 168 and right margin 32 give at most 880.
                newX = Math.min(parentWidth - viewWidth - lp.rightMargin, newX);
                // Keep the FAB within the parent's margins vertically
                float newY = event.getRawY() + offsetY;
                newY = Math.max(lp.topMargin, newY);
                newY = Math.min(parentHeight - viewHeight - lp.bottomMargin, newY);
                isTrigger = true;
                // A zero-length animation moves the button at once through x and y, without
                // changing its layout params.
                view.animate().x(newX).y(newY).setDuration(0).start();
                break;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float upDx = upRawX - downX;
                float upDy = upRawY - downY;
                // Compares the release with the press point, not the path in between, so a drag
                // that ends within 10 px of where it started still counts as a click.
                if (Math.abs(upDx) < TOUCH_SLOP && Math.abs(upDy) < TOUCH_SLOP) {
                    isTrigger = performClick();
                }
                break;
            default:
                // Actions such as cancel, and pointer events from a second finger, which getAction
                // reports with their index bits, go to the normal button handling.
                isTrigger = super.onTouchEvent(event);
                break;
        }
        return isTrigger;
    }

}
