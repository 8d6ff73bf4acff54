/*
 * A WebView that applies one set of settings from every constructor, then loads either a product
 * page built from an id and type or an HTML fragment whose images are forced to full width. The
 * back key walks the page history before falling back to the default handling. onDestroy is meant
 * as the last call: it detaches, stops, clears and destroys the view.
 */
package com.zenbeno.learnbai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sylario.frame.util.CommonUtil

import org.jsoup.Jsoup

class BaseWebView : WebView {
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        this.mContext = context
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        initWebView()
    }

    private fun initWebView() {
        this.settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Together with loadWithOverviewMode below, a wide viewport makes pages render zoomed out
        // to fit the screen width.
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //布局算法
        settings.displayZoomControls = false //缩放图标 false 不显示
        settings.javaScriptEnabled = true// 是否启用JS
        settings.allowFileAccess = true // 是否启用访问文件
        settings.builtInZoomControls = true // 启用缩放按钮
        settings.setSupportZoom(false) // 不允许使用缩放
        settings.loadWithOverviewMode = true // 以概览模式加载网页
    }

    fun isScroll(enabled: Boolean) {
        isNestedScrollingEnabled = enabled
    }

    fun loadUrl(id: Int, type: Int) {
        // The id and type are formatted into query parameters of a fixed page address.
        loadUrl(String.format("http://app.edu.example/learn/app/product/h5?id=%1\$d&type=%2\$d", id, type))
    }
    fun loadText(html: String) {
        if (CommonUtil.isNoEmpty(html)) {
            // Size attributes are inserted as text into each img tag and then set again on the
            // parsed img elements, so images scale to the view's width.
            val doc = Jsoup.parse(html.replace("<img", "<img height=\"auto\"; width=\"100%\"", false))
            val e = doc.getElementsByTag("img")
            for (element in e) {
                if (element.className() != null) {
                    element.attr("width", "100%").attr("height", "auto")
                }
            }
            // With a null base URL, relative links and image paths in the fragment are not
            // resolved against any site.
            loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
        }
    }
    fun loadText2(html: String) {
        if (CommonUtil.isNoEmpty(html)) {
            val doc = Jsoup.parse(html.replace("<img", "<img height=\"auto\"; width=\"100%\"", false))
            val e = doc.getElementsByTag("img")
            for (element in e) {
                if (element.className() != null) {
                    element.attr("width", "100%").attr("height", "auto")
                }
            }
            loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed only when there is history to return to; otherwise the key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack()//返回上一页面
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onDestroy() {
        // The view is removed from its parent before being destroyed, and destroy comes last
        // because the calls before it need a live WebView.
        val parent = parent
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
        stopLoading()
        settings.javaScriptEnabled = false
        clearHistory()
        clearView()
        removeAllViews()
        destroy()
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true stops the WebView from loading the requested URL itself, so link
            // navigation is blocked wherever this client is installed.
            return true
        }
    }
}
