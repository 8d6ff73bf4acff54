// Stand-in for the ImmersionBar library: a small working replacement written from this app's calls.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws the activity under a transparent status bar. The status-bar view gets the bar's height;
 * with the keyboard enabled the content is padded up by the keyboard's height.
 */
public class ImmersionBar {
    private final Activity mActivity;
    private int mStatusBarViewId;
    private boolean mKeyboardEnable;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call here builds a new instance. ImmersionBar keeps one instance per activity and hands
     * back that same instance.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarView(int viewId) {
        mStatusBarViewId = viewId;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /**
     * Only the status bar is set up here. ImmersionBar's init also styles the navigation bar.
     */
    public void init() {
        Window window = mActivity.getWindow();
        final View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (mStatusBarViewId != 0) {
            View statusBarView = mActivity.findViewById(mStatusBarViewId);
            if (statusBarView != null) {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                params.height = getStatusBarHeight();
                statusBarView.setLayoutParams(params);
            }
        }
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            final View content = mActivity.findViewById(android.R.id.content);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    decorView.getWindowVisibleDisplayFrame(visible);
                    int keyboardHeight = Math.max(0, decorView.getHeight() - visible.bottom);
                    if (content.getPaddingBottom() != keyboardHeight) {
                        content.setPadding(0, 0, 0, keyboardHeight);
                    }
                }
            });
        }
    }

    private int getStatusBarHeight() {
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
