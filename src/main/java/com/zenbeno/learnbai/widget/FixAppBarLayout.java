/*
 * On each ACTION_DOWN, reads the field named mScroller from the class two levels above this
 * behavior's runtime class. If that value is an OverScroller, its animation is aborted, and the
 * event then goes to the default interception. The running fling therefore stops before the new
 * touch is handled.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * 按下时停止AppBarLayout正在进行的惯性滑动
 */

public class FixAppBarLayout extends AppBarLayout.Behavior {
    private static final String TAG = "AppBarLayoutBehavior";

    public FixAppBarLayout() {
    }

    public FixAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Looked up again on every press. A null result, from a failed lookup or an unset
            // field, just skips the abort.
            Object scroller = getSuperSuperField(this, "mScroller");
            if (scroller != null && scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 通过反射获取某个类的超类的超类的某个变量(小心使用:避免系统变化，导致支持包升级后失效)
     *
     * @param instance  类的实例
     * @param fieldName 字段名
     */
    private Object getSuperSuperField(Object instance, String fieldName) {
        Field field;
        Object object = null;
        try {
            // getClass() returns the runtime class, so a subclass of this behavior changes which
            // class is searched. Any exception is printed and null is returned.
            field = instance.getClass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            object = field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
