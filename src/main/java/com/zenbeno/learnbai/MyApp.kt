/*
 * Application subclass that stores itself in a companion field at startup, then sets up shared
 * libraries in onCreate: base utilities, Retrofit, network state, the file downloader, IM, crash
 * reporting and the X5 web view. Other code reaches the app through instance() or getInstance(),
 * which throw if called before onCreate assigns the field.
 */
package com.zenbeno.learnbai

import android.app.Application

import com.sylario.frame.util.InitUtil
import com.sylario.frame.util.NetworkUtil
import com.zenbeno.learnbai.net.RetrofitUtil
import com.zenbeno.learnbai.util.ImUtil
import com.renvalor.news.utils.logd
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk

class MyApp : Application(){


    companion object {
        /**
         * Null until onCreate, which assigns it before any initializer runs, so those initializers
         * may call instance().
         */
        var instance: MyApp? = null

        /**
         * The !! throws NullPointerException if this is called before onCreate.
         */
        fun instance() = instance!!

        /**
         * The rename to obtainInstance avoids a JVM signature clash with the getInstance getter
         * generated for the instance property.
         */
        @JvmName("obtainInstance")
        fun getInstance(): MyApp = instance()
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        InitUtil.init(this)
        RetrofitUtil.init(this)
        initAutoSize()
        initLeakCanary()
        NetworkUtil.init(this)

        //下载器
        initDownloader()
        ImUtil.init(this)
        //初始化在线状态
        initOnline()
        // The last argument turns Bugly's debug mode off.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        initTXWebview()
    }
    private fun initTXWebview(){
        val cb = object:QbSdk.PreInitCallback{
            override fun onViewInitFinished(p0: Boolean) {
                logd("初始化x5 webView:$p0")
            }

            override fun onCoreInitFinished() {
                logd("初始化x5 onCoreInitFinished")
            }

        }
        // X5 setup runs in the background; the callback only logs whether the view and the core
        // finished initializing.
        QbSdk.initX5Environment(this,cb)
    }
    override fun onTerminate() {
        super.onTerminate()

    }

    private fun initLeakCanary() {
    }

    private fun initAutoSize() {
    }

    private fun initDownloader() {
        // Connect and read timeouts are both 15 seconds.
        FileDownloader.setupOnApplicationOnCreate(this)
            .connectionCreator(
                FileDownloadUrlConnection.Creator(
                    FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                )
            )
            .commit()
    }

    private fun initOnline() {
    }
}
