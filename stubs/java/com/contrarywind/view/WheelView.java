// Stand-in for the Android-PickerView WheelView library: a small working replacement written from this app's calls.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel: the item on the middle line is the current item. Dragging or tapping an item
 * moves the wheel; when it comes to rest the listener hears the new index.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private float textSizeSp = 16f;
    private float lineSpacingMultiplier = 1.6f;
    private String label;
    private boolean centerLabel = true;
    private int textXOffset;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Wheel position in items; whole numbers are resting positions. */
    private float position;
    private float lastY;
    private float downY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCenter.setColor(0xFF2A2A2A);
        paintOuter.setColor(0xFFA8A8A8);
        paintDivider.setColor(0xFFD5D5D5);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (count > 0 && (position < 0 || position > count - 1)) {
            position = Math.max(0, Math.min(Math.round(position), count - 1));
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        return wrap(Math.round(position), count);
    }

    public void setCurrentItem(int currentItem) {
        if (settle != null) {
            settle.cancel();
        }
        position = currentItem;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        // This stub turns sp to pixels with scaledDensity and takes any size. The library's
        // WheelView multiplies by plain density and ignores a size of zero or less.
        textSizeSp = size;
        applyTextSize();
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return textSizeSp;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier != 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    private void applyTextSize() {
        float px = textSizeSp * getResources().getDisplayMetrics().scaledDensity;
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
    }

    private float itemHeight() {
        return paintCenter.getTextSize() * 1.2f * lineSpacingMultiplier;
    }

    /** The item in the centre, as accessibility services read the wheel. */
    @Override
    public CharSequence getContentDescription() {
        return getItemsCount() == 0 ? super.getContentDescription() : itemText(getCurrentItem());
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        int i = index % count;
        return i < 0 ? i + count : i;
    }

    private String itemText(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        int base = Math.round(position);
        for (int i = base - half; i <= base + half; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            float y = centerY + (i - position) * itemHeight;
            boolean inCenter = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = inCenter ? paintCenter : paintOuter;
            String text = itemText(wrap(i, count));
            if (label != null && !centerLabel) {
                text = text + label;
            }
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
        }
        if (label != null && centerLabel) {
            String centerText = itemText(getCurrentItem());
            float x = centerX + paintCenter.measureText(centerText) / 2 + paintCenter.measureText(label) / 2;
            canvas.drawText(label, x, centerY - (paintCenter.descent() + paintCenter.ascent()) / 2, paintCenter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastY = downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position += (lastY - event.getY()) / itemHeight;
                lastY = event.getY();
                if (!cyclic) {
                    position = Math.max(0, Math.min(position, getItemsCount() - 1));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    target = Math.round(position) + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    float fling = -velocityTracker.getYVelocity() * 0.2f / itemHeight;
                    target = Math.round(position + fling);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                if (!cyclic) {
                    target = Math.max(0, Math.min(target, getItemsCount() - 1));
                }
                settleTo(target);
                break;
            default:
                break;
        }
        return true;
    }

    private void settleTo(float target) {
        settle = ValueAnimator.ofFloat(position, target);
        settle.setDuration(200);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settle.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                position = getCurrentItem();
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        settle.start();
    }
}
