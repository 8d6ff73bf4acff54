/*
 * Shows the user's credit balance, with wording chosen by user type: students get recharge and
 * exchange-rule labels, and other users get wallet and withdraw labels plus a right-title button
 * to income details. userInfo is requested on every onStart, and its callback writes the credit
 * into tvMyCredit, so the balance refreshes after returning from another screen.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.bean.event.MainIndexEvent
import com.zenbeno.learnbai.com.presenter.person.MyCreditPresenter
import com.zenbeno.learnbai.teacher.view.person.IncomeDetailsActivity
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_my_credit.*

import org.greenrobot.eventbus.EventBus

//我的学分
class MyCreditActivity : BaseMvpActivity<MyCreditPresenter>() {
    /**
     * Read once when the activity is created, so every label choice stays fixed for its lifetime.
     */
    val userType = UserUtil.userType()

    override fun titleName(): String = if (userType == BaseConstant.userType.student) "学分" else "钱包"

    override fun initPresenter(): Class<MyCreditPresenter> = MyCreditPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        if (userType != 0) {
            setRightTitle("收入明细")
        }
        tvDeal.text = if (userType == BaseConstant.userType.student) "充值学分" else "提现学分"
        tvRule.text = if (userType == BaseConstant.userType.student) "兑换规则" else "提现规则"
        webView.loadUrl(if (userType == BaseConstant.userType.student) 5 else 6, 2)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each return to the foreground, not only at first launch.
        mvpPresenter.userInfo()
    }

    override fun initData() {}

    override fun initEvent() {
        llDeal.setOnClickListener { startIntent(ChangeCrsditActivity::class.java) }
        llExchange.setOnClickListener {
            // Posts MainIndexEvent(2) before finish so the event is sent while this screen is
            // still open.
            EventBus.getDefault().post(MainIndexEvent(2))
            finish()
        }
        if (userType != 0) {
            // The listener is attached under the same condition as the right title set in
            // initView.
            rightTextView.setOnClickListener {
                startIntent(IncomeDetailsActivity::class.java)
            }
        }
    }

    override fun initLayoutRes(): Int = R.layout.activity_my_credit

    fun userInfo(bean:UserInfoBean){
        tvMyCredit.text ="${bean.data.credit}学分"
    }
    fun getRemark(bean: AgreementBean) {}
}
