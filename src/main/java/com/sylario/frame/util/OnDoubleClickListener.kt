package com.sylario.frame.util

import android.view.View

/**
 * 防止重复点击, a click within a second of the last handled one is dropped
 */
abstract class OnDoubleClickListener : View.OnClickListener {

    /**
     * Starts at 0 so the first click always passes.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Example: clicks at 0, 600 and 1200 ms. The first is handled, the second dropped, and the
        // third handled because it is 1200 ms after the last handled one.
        if (now - lastClickTime >= 1000) {
            lastClickTime = now
            onNoDoubleClick(v)
        }
    }

    abstract fun onNoDoubleClick(v: View)
}
