/*
 * Forwards the application and the given view classes to BGASwipeBackHelper.init for swipe-back
 * setup.
 */
package com.sylario.frame.util

import android.app.Application
import android.view.View
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

/**
 * @Description:        SwipeUtil
 */
object SwipeUtil {
    fun init(application: Application, list: List<Class<out View>>) {
        BGASwipeBackHelper.init(
            application,
            list
        )
    }
}
