package com.sylario.frame.util

import android.app.Application

/**
 * 框架初始化, called once from Application.onCreate before anything else of the framework
 */
object InitUtil {

    /**
     * Only init assigns it; reading it before init throws.
     */
    lateinit var application: Application
        private set

    /**
     * The preferences file is named after the package; swipe back gets no problem view classes.
     */
    fun init(app: Application) {
        // Assigned first so the later steps and ToastUtil can use it.
        application = app
        SPUtils.init(app, app.packageName)
        SwipeUtil.init(app, emptyList())
    }
}
