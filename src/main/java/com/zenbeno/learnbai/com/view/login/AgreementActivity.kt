/*
 * Shows an agreement as HTML in a WebView. The intent extras choose which agreement is requested
 * (type) and set the title (name). initView registers a load listener whose onLoad asks the
 * presenter for that agreement, and it puts loadLayout in the LOADING state. The presenter answers
 * through agreement or agreementError, and each switches loadLayout to a final state.
 */
package com.zenbeno.learnbai.com.view.login

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.login.AgreementActivityPresenter
import kotlinx.android.synthetic.main.activity_agreement.*

class AgreementActivity : BaseMvpActivity<AgreementActivityPresenter>() {

    // Both extras are read lazily on first use. The `!!` casts throw if an extra is missing or
    // holds a different type.
    private val type by lazy { getIntentData("type")!! as Int }
    private val name by lazy { getIntentData("name")!! as String }

    override fun initLayoutRes(): Int = R.layout.activity_agreement

    override fun initPresenter(): Class<AgreementActivityPresenter> = AgreementActivityPresenter::class.java

    override fun titleName(): String = name

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.agreement(type)
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
    }

    override fun initData() {
    }

    fun agreement(content: String?) {
        if(CommonUtil.isNoEmpty(content)) {
            // The content string is loaded as HTML with utf-8 and no base URL. Null or empty
            // content goes to the no-data state instead.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
            loadLayout.showSucceed()
        } else {
            loadLayout.showNoData()
        }
    }

    fun agreementError() {
        loadLayout.showFailed()
    }
}
