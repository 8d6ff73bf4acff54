package com.sylario.frame.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态工具类, init must run in Application.onCreate
 */
object NetworkUtil {

    /**
     * isNetWorkAvailable throws if init has not run.
     */
    private lateinit var mApplication: Application

    fun init(app: Application) {
        mApplication = app
    }

    /**
     * @return true when there is a connected network
     */
    fun isNetWorkAvailable(): Boolean {
        val manager = mApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null network info counts as no connection.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
