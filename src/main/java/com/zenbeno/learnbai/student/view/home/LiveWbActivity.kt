/*
 * Opens the URL passed in the intent in a full-screen X5 web view. Soft input mode is set before
 * super.onCreate, and initView turns on hardware acceleration, installs the clients, and loads the
 * page. Links load in the same view, and page prompts are confirmed without a dialog.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.widget.X5WebView
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class LiveWbActivity : BaseActivity() {
    /**
     * Throws on first use if the intent has no "url" extra.
     */
    private val url: String by lazy { getIntentData<String>("url")!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the keyboard hidden at start and resizes the window when it opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {

        initHardwareAccelerate()
        findViewById<X5WebView>(R.id.webView).requestFocusFromTouch()
        findViewById<X5WebView>(R.id.webView).webViewClient = MyWeb()
        findViewById<X5WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            // Prompts from the page are confirmed without showing a dialog
            override fun onJsPrompt(
                webView: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                // A null result is skipped; returning true tells the view the prompt was handled.
                result?.confirm();
                return true
            }
        }
        val dm = DisplayMetrics();
        val windowManager = windowManager;
        windowManager.defaultDisplay.getMetrics(dm);
        // Starts the page at 100 percent scale.
        findViewById<X5WebView>(R.id.webView).setInitialScale(100);
        findViewById<X5WebView>(R.id.webView).loadUrl(url)


    }

    override fun initData() {

    }

    override fun initEvent() {

    }

    class MyWeb : WebViewClient() {
        /**
         * Loads each link in the same web view.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            webView?.loadUrl(url)
            return false
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_live_wb

    }

    private fun initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string, so it is parsed before the level check; a parse error
            // is swallowed and the flag is not set.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        } catch (localException: Exception) {

        }

    }

    override fun isAllToolbar(): Boolean {
        return false
    }

    override fun isPortraitScreen(): Boolean {
        return false
    }
}
