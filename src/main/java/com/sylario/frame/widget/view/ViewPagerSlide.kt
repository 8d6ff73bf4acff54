package com.sylario.frame.widget.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * ViewPager whose swiping can be switched off; it is off unless isSlide is set, so pages change
 * only through currentItem.
 */
class ViewPagerSlide @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    var isSlide = false

    /**
     * With sliding off, touches are left to the parent. currentItem still changes pages.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = isSlide && super.onTouchEvent(ev)

    /**
     * Not intercepting lets child views keep their touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isSlide && super.onInterceptTouchEvent(ev)
}
