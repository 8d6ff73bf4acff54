/*
 * Settings screen with two entries, each of which opens another screen: one for the payment
 * password, and the forgot-password screen for the login password, passed a "type" extra of 1.
 * View and data setup are empty, so all of its behaviour lives in initEvent.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.person.SetPasswordPresenter
import com.zenbeno.learnbai.com.view.login.ForgetPasswordActivity
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_set_password.*

/**
 * 类描述：设置密码
 */
class SetPasswordActivity : BaseMvpActivity<SetPasswordPresenter>() {

    override fun initPresenter(): Class<SetPasswordPresenter> = SetPasswordPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_set_password

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun titleName(): String? = "设置密码"

    override fun initEvent() {
        llPayPW.setOnClickListener { startIntent(this,SetPayPasswordActivity::class.java) }
        llLoginPW.setOnClickListener { startIntent(this,ForgetPasswordActivity::class.java,mapOf("type" to 1)) }
    }
}
