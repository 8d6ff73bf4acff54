/*
 * Shows the about screen. The base MVP activity takes its presenter class, title and layout from
 * the overrides, then fills the version label from the installed app version and loads the
 * embedded web view. Tapping the agreement text opens the agreement screen.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.widget.TextView

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.APKVersionCodeUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.com.presenter.person.AboutPresenter
import com.zenbeno.learnbai.com.view.login.AgreementActivity
import com.zenbeno.learnbai.widget.BaseWebView
import com.renvalor.news.utils.startIntent

class AboutActivity : BaseMvpActivity<AboutPresenter>() {

    override fun initPresenter(): Class<AboutPresenter> {
        return AboutPresenter::class.java
    }

    override fun titleName(): String {
        return "关于我们"
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        // The version name is appended to the label prefix, so a version name of 1.2.0 shows as
        // 版本号V1.2.0.
        tvVersion.text = "版本号V" + APKVersionCodeUtils.getVerName(this)
        val webView = findViewById<BaseWebView>(R.id.webView)
        webView.loadUrl(2, 2)
    }

    override fun initEvent() {
        val tvAgreement = findViewById<TextView>(R.id.tvAgreement)

        // The startIntent helper passes type 1 and the displayed title as extras to the agreement
        // screen.
        tvAgreement.setOnClickListener { startIntent(AgreementActivity::class.java, mapOf("type" to 1, "name" to "注册与隐私协议")) }
    }

    override fun initData() {
    }


    fun aboutus(bean: AgreementBean) {

    }
}
