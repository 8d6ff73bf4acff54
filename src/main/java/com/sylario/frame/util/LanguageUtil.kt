/*
 * Saves the app's language under the "language" key in SPUtils and applies it to a context's
 * resources. "zh" selects Locale.CHINA, and any other value selects Locale.TAIWAN. updateLanguage
 * re-applies the stored choice. setLanguage applies and saves a new choice, then relaunches the
 * app and kills its own process.
 */
package com.sylario.frame.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import java.util.Locale

object LanguageUtil {

    fun getLanguage(): String {
        // Falls back to "zh" when no value is stored.
        return SPUtils.getString("language", "zh")
    }

    fun updateLanguage(context: Context) {
        val language_type = SPUtils.getString("language", "cht")
        val resources = context.resources
        val config = resources.configuration
        // Any value other than "zh", including an unknown one, selects Taiwan and is saved back as
        // "cht", so after this call the key holds one of those two values.
        if (language_type == "zh") {
            // setLocale exists only from API 17, so older versions assign the locale field
            // directly.
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(Locale.CHINA)
            } else {
                config.locale = Locale.CHINA
            }
            SPUtils.put("language", "zh")
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(Locale.TAIWAN)
            } else {
                config.locale = Locale.TAIWAN
            }
            SPUtils.put("language", "cht")
        }
        // Writes the changed configuration into the existing Resources, so later resource lookups
        // through this context use the new locale.
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    fun setLanguage(language: String, activity: Activity) {
        val resources = activity.resources
        val config: Configuration
        config = resources.configuration
        if (language == "zh") {
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(Locale.CHINA)
            } else {
                config.locale = Locale.CHINA
            }
            SPUtils.put("language", "zh")
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(Locale.TAIWAN)
            } else {
                config.locale = Locale.TAIWAN
            }
            SPUtils.put("language", "cht")
        }
        resources.updateConfiguration(config, resources.displayMetrics)
        /*重启APP*/object : Thread() {
            override fun run() {
                super.run()
                try {
                    // Waits one second on a background thread, then moves to the UI thread to
                    // relaunch.
                    sleep(1000)
                    activity.runOnUiThread {
                        val i = activity.packageManager.
                                getLaunchIntentForPackage(activity.packageName)
                        // Throws if the package has no launch activity, because
                        // getLaunchIntentForPackage then returns null.
                        i!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(i)
                        //杀死自己
                        Process.killProcess(Process.myPid())
                        //杀死所有
                        System.exit(1)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }
}
