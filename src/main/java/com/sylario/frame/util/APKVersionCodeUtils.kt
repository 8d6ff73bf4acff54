package com.sylario.frame.util

import android.content.Context

/**
 * 版本号工具类
 */
object APKVersionCodeUtils {

    /**
     * 版本名, "" when the package has none
     */
    fun getVerName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * 版本号
     */
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
