package com.sylario.frame.util

import android.util.Log
import com.sylario.frame.base.constant.ComConstant

/**
 * 日志工具类, logs only while ComConstant.Deploy.DEBUG is on
 */
object LogUtil {

    fun d(tag: String, msg: String) {
        // Only debug-level messages go through here.
        if (ComConstant.Deploy.DEBUG) Log.d(tag, msg)
    }
}
