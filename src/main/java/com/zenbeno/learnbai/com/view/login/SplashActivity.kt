/*
 * Decides where the app goes at startup. On first launch it asks the presenter for navigation
 * data, which comes back through navigationPage or navigationPageError. On later launches it shows
 * a saved splash image for two seconds, or goes straight on if none is stored. Every route ends
 * with a MAIN message on the handler, which opens either the main screen or the login screen
 * depending on login state. The skip button clears the first-launch flag and jumps to MAIN at
 * once.
 */
package com.zenbeno.learnbai.com.view.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.SPUtils
import com.youth.banner.BannerConfig
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.adapter.GlideImageLoader
import com.zenbeno.learnbai.com.presenter.login.SplashActivityPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.startIntent
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_splash.*
import java.lang.ref.WeakReference

/** 闪屏界面 */
class SplashActivity : BaseMvpActivity<SplashActivityPresenter>() {

    companion object {
        private const val MAIN = 0
        private const val SPLASH = 1

        /** 消除内存泄漏 */
        private class WithoutLeakHandler(splashActivity: SplashActivity) : Handler() {
            /**
             * The weak reference keeps pending delayed messages from holding the activity. If it
             * has been collected, the message does nothing.
             */
            val activity: WeakReference<SplashActivity> = WeakReference(splashActivity)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MAIN -> {
                        activity.get()?.startMain()
                    }
                    SPLASH -> activity.get()?.splash()
                }
            }
        }
    }

    /**
     * Read lazily, once per activity, and true when the key is absent. In this class only the skip
     * button writes it false.
     */
    private val isFirst by lazy { SPUtils.getBoolean("firstStart", true) }
    private val splashImg by lazy { SPUtils.getString("splash", "") }
    private val splashTime = 2000L

    private var splashHandler: Handler = WithoutLeakHandler(this)

    override fun initPresenter(): Class<SplashActivityPresenter> {
        return SplashActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
        if (isFirst) {
            mvpPresenter.navigationPage(3)
        } else {
            if (CommonUtil.isNoEmpty(splashImg)) {      //判断是否有闪屏图片
                splashHandler.sendEmptyMessage(SPLASH)
            } else {
                splashHandler.sendEmptyMessage(MAIN)
            }
        }
    }

    override fun initEvent() {
        tvHome.setOnClickListener {         //跳过广告
            SPUtils.put("firstStart", false)
            // Removing the delayed MAIN from splash() keeps the next screen from starting twice.
            splashHandler.removeMessages(MAIN)
            splashHandler.sendEmptyMessage(MAIN)
        }
    }

    override fun initData() {}

    private fun startMain() {
        startIntent(if (UserUtil.isLogin()) MainActivity::class.java else LoginActivity::class.java)
    }

    private fun splash() {
        ivSplash.visibility = View.VISIBLE
        loadImage(ivSplash, splashImg)
        // The next screen opens after 2000 ms unless skip or onDestroy clears this message first.
        splashHandler.sendEmptyMessageDelayed(MAIN, splashTime)
    }

    /** 广告 */
    private fun advertising(advertising: String) {
        // Splits the string on commas, so "a,,b" yields three entries, one of them empty.
        val list = advertising.split(",");      //截取广告链接字符串，放入集合

        banner.setBannerAnimation(Transformer.DepthPage)
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(list)
        banner.start()
        cvBanner.visibility = View.VISIBLE
    }


    fun navigationPageError() {
        splashHandler.sendEmptyMessage(MAIN)
    }

    fun navigationPage(data: String?, type: Int) {
        // With data present, the banner shows and no MAIN is scheduled, so the user leaves through
        // the skip button.
        if (CommonUtil.isNoEmpty(data)) {
            advertising(data!!)
        } else {
            splashHandler.sendEmptyMessage(MAIN)
        }
    }

    override fun isAllToolbar(): Boolean = false

    override fun onDestroy() {
        // Clears every pending message, including a delayed MAIN, so nothing starts a screen after
        // destroy.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
