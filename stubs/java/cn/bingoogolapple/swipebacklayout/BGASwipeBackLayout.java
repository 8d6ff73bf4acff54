// Stand-in for the BGASwipeBackLayout library: a small working replacement written from this app's calls.
package cn.bingoogolapple.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Holds the window's content and moves it right while the user drags from the left edge. Let go
 * past the threshold, the content slides out and the delegate hears it was executed; otherwise
 * it slides back and the delegate hears it was cancelled.
 */
class BGASwipeBackLayout extends FrameLayout {
    private final BGASwipeBackHelper.Delegate mDelegate;
    private final int mTouchSlop;
    private final int mEdgeSize;
    private View mContentView;
    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private boolean mIsNeedShowShadow = true;
    private boolean mIsShadowAlphaGradient = true;
    private float mThreshold = 0.3f;
    private Drawable mShadow;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;
    private boolean mDragging;
    private boolean mSettling;

    BGASwipeBackLayout(Context context, BGASwipeBackHelper.Delegate delegate) {
        super(context);
        mDelegate = delegate;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    void attachToActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decorView.getChildAt(0);
        decorView.removeView(mContentView);
        addView(mContentView);
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    void setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        mIsOnlyTrackingLeftEdge = onlyLeftEdge;
    }

    void setShadowResId(int shadowResId) {
        mShadow = ContextCompat.getDrawable(getContext(), shadowResId);
    }

    void setIsNeedShowShadow(boolean show) {
        mIsNeedShowShadow = show;
    }

    void setIsShadowAlphaGradient(boolean gradient) {
        mIsShadowAlphaGradient = gradient;
    }

    void setSwipeBackThreshold(float threshold) {
        mThreshold = threshold;
    }

    boolean isSliding() {
        return mDragging || mSettling || (mContentView != null && mContentView.getTranslationX() > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable || mSettling) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mTracking = (!mIsOnlyTrackingLeftEdge || mDownX <= mEdgeSize)
                        && !isOverProblemView(mContentView, (int) ev.getRawX(), (int) ev.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                mTracking = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int width = getWidth();
        float offset = Math.max(0, Math.min(ev.getX() - mDownX, width));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(offset);
                mDelegate.onSwipeBackLayoutSlide(width == 0 ? 0 : offset / width);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mTracking = false;
                settle(width > 0 && offset / width > mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP);
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(final boolean executed) {
        mSettling = true;
        mContentView.animate()
                .translationX(executed ? getWidth() : 0)
                .setDuration(200)
                .setUpdateListener(animation -> invalidate())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContentView.animate().setListener(null).setUpdateListener(null);
                        mSettling = false;
                        if (executed) {
                            mDelegate.onSwipeBackLayoutExecuted();
                        } else {
                            mDelegate.onSwipeBackLayoutCancel();
                        }
                    }
                })
                .start();
    }

    private static boolean isOverProblemView(View view, int rawX, int rawY) {
        List<Class<? extends View>> problems = BGASwipeBackHelper.getProblemViewClassList();
        if (problems == null || view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains(rawX, rawY)) {
            return false;
        }
        for (Class<? extends View> problem : problems) {
            if (problem.isInstance(view)) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isOverProblemView(group.getChildAt(i), rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIsNeedShowShadow && mShadow != null && mContentView != null) {
            float left = mContentView.getLeft() + mContentView.getTranslationX();
            if (left > 0) {
                int shadowWidth = mShadow.getIntrinsicWidth() > 0 ? mShadow.getIntrinsicWidth() : mEdgeSize;
                mShadow.setBounds((int) left - shadowWidth, 0, (int) left, getHeight());
                mShadow.setAlpha(mIsShadowAlphaGradient ? (int) (255 * (1 - left / getWidth())) : 255);
                mShadow.draw(canvas);
            }
        }
    }
}
