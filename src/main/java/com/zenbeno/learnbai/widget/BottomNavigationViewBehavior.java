/*
 * Places the child at the bottom of the CoordinatorLayout and moves it with any AppBarLayout it
 * depends on. The child's shift is the app bar's offset scaled by the ratio of the child's height
 * to the bar's height, so both bars leave the screen together.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 让底部导航栏随AppBarLayout的滚动偏移一起移动
 */

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {


    public BottomNavigationViewBehavior() {
        super();
    }

    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Parent height minus child height as the top margin puts the child at the bottom before
        // the default layout runs.
        layoutParams.topMargin = parent.getMeasuredHeight() - child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        // The app bar offset runs from 0 down to a negative value. For example, offset −100 with a
        // 200 px bar and a 100 px child gives −(−100·100/200) = 50, so the child moves half its
        // height down. Integer division truncates the result.
        int toArrange = -(behavior.getTopAndBottomOffset() * child.getMeasuredHeight() / dependency.getMeasuredHeight());
        ViewCompat.setTranslationY(child, toArrange);
        return false;
    }
}
