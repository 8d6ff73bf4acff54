package com.sylario.frame.util

import android.widget.Toast

/**
 * 吐司工具类, shown on the application set by InitUtil.init; empty text shows nothing
 */
object ToastUtil {

    fun showShort(msg: String?) {
        show(msg, Toast.LENGTH_SHORT)
    }

    fun showLong(msg: String?) {
        show(msg, Toast.LENGTH_LONG)
    }

    private fun show(msg: String?, duration: Int) {
        // Null or "" shows nothing; whitespace still shows.
        if (msg.isNullOrEmpty()) return
        // The application context keeps the toast from holding an activity.
        Toast.makeText(InitUtil.application, msg, duration).show()
    }
}
