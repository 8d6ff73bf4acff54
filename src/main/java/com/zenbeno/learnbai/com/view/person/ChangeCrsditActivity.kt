/*
 * Lets the user pick a credit package from a grid and either pay for it (students) or withdraw it
 * (teachers), as decided by the stored user type. The list is fetched through the presenter when
 * the load layout triggers, and tapping a grid item stores the chosen item in credit. The submit
 * button then opens a payment-method popup or a password popup, and both send credit's id to the
 * presenter. Payment success arrives as a WxPayEvent on EventBus and withdrawal success through
 * withdrawDeposit; both open CrsditOKActivity and close this screen.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.ToastUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.CreditBean
import com.zenbeno.learnbai.bean.event.WxPayEvent
import com.zenbeno.learnbai.com.adapter.CreditAdapter
import com.zenbeno.learnbai.com.presenter.person.ChangeCrsditPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.zenbeno.learnbai.widget.PayPopupView
import com.zenbeno.learnbai.widget.PayWayPopupView
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_change_credit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeCrsditActivity : BaseMvpActivity<ChangeCrsditPresenter>() {
    override fun titleName(): String? = if (userType == BaseConstant.userType.student) "充值学分" else "提现学分"
    /**
     * Holds the last tapped item and stays null until the user taps one; every submit path checks
     * it before using its id or price.
     */
    var credit: CreditBean.DataBean.ListBean ? = null
    /*学分列表*/
    val adapter: CreditAdapter by lazy {
        CreditAdapter(object : CreditAdapter.OnClickListener {
            override fun onClick(position: Int, bean: CreditBean.DataBean.ListBean) {
                credit = bean
            }
        })
    }
    /*第三方支付*/
    val payWayPopup by lazy { PayWayPopupView(this).apply {
        // The Alipay option is hidden, and the only success callback here listens for WxPayEvent.
        hidePay(PayWayPopupView.ALI_PAY)
        setOnPayListener {
            if (credit == null) showToast("请选择学分")
            else mvpPresenter.pay(credit!!.id)
        }
    } }
    /*提现密码框*/
    val payPopup by lazy { PayPopupView(this).apply {
        // The popup is dismissed before the null check, so a missing selection still closes it and
        // shows the toast.
        setPasswordListener { password->
            dismiss()
            if (credit == null) showToast("请选择学分")
            else mvpPresenter.withdrawDeposit(password, credit!!.id)
        }
    } }
    override fun initLayoutRes(): Int = R.layout.activity_change_credit
    override fun initPresenter(): Class<ChangeCrsditPresenter> = ChangeCrsditPresenter::class.java
    val userType = UserUtil.userType()
    override fun initView(savedInstanceState: Bundle?) {
        //注册事件订阅者
        EventBus.getDefault().register(this)
        // Teachers keep the layout's default button text and withdrawal section; only students get
        // these changes.
        if (userType == BaseConstant.userType.student) {     //充值学分
            tvSubmit.text = "下一步"
            llCsahOutType.visibility = View.GONE
            marginTop.visibility = View.VISIBLE
        }
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                // Page 1 with size 99999 asks for the whole list in one page; the last argument is
                // 1 for students and 0 for every other type.
                mvpPresenter.credithourlist(1, 99999, if(userType == BaseConstant.userType.student) 1 else 0)
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
        tvSubmit.setOnClickListener {
            // If the user type is neither teacher nor student and an item is selected, the tap
            // does nothing.
            when {
                credit == null -> ToastUtil.showShort("请选择学分！")
                userType == BaseConstant.userType.teacher-> payPopup.show(loadLayout)
                userType == BaseConstant.userType.student -> {
                    payWayPopup.setMoney(credit!!.price)
                    payWayPopup.show(loadLayout)
                }
            }
        }
    }
    //学分列表获取成功
    fun credithourlist(bean: CreditBean){
        // Items are appended to what the adapter already holds.
        adapter.addData(bean.data.list)
        loadLayout.showSucceed()
    }
    //学分列表获取失败
    fun credithourlistError(){
        loadLayout.showFailed()
    }

    fun withdrawDeposit(){
        startIntent(CrsditOKActivity::class.java, finishActivity = true)
    }
    //微信支付成功
    @Subscribe (threadMode = ThreadMode.MAIN)
    fun paySucceed(wxPayEvent: WxPayEvent){
        payWayPopup.dismiss()
        startIntent(CrsditOKActivity::class.java, finishActivity = true)
    }
    override fun onDestroy() {
        super.onDestroy()
        //解除注册事件订阅者
        EventBus.getDefault().unregister(this)
    }
}
