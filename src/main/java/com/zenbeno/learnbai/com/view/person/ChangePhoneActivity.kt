/*
 * Screen for rebinding the account's phone number. The send-code button asks the presenter for a
 * code, and the confirm button passes the phone and the code to the presenter. The presenter calls
 * back getCodeSucceed, which starts a 60-second countdown on the send button, and changePhone,
 * which reports success and closes the screen. The timer is kept in a field so that onDestroy can
 * cancel it.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.person.ChangePhoneActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.toastEmpty
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : BaseMvpActivity<ChangePhoneActivityPresenter>() {
    // Null until a code has been sent, and null again after onDestroy.
    private var noteDownTime: CountDownTimerUtils? = null

    //region 构造函数
    override fun titleName() = "换绑手机号"

    override fun initPresenter(): Class<ChangePhoneActivityPresenter> = ChangePhoneActivityPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_change_phone

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun initEvent() {
        tvSendCode.setOnClickListener {
            // No code request is made when toastEmpty returns true for the phone field.
            if (etPhone.toastEmpty("请输入手机号")) return@setOnClickListener
            mvpPresenter.getCode(etPhone.text.toString())
        }

        ivSure.setOnClickListener {
            // Both fields are read at the moment of the click, so the values typed last are sent.
            mvpPresenter.changePhone(etPhone.text.toString(), etCode.text.toString())
        }
    }
    //endregion

    //region 自定义
    fun changePhone(phone: String) {
        showToast("修改成功")
        finish()
    }

    fun getCodeSucceed() {
        // Each successful code request stores a new 60000 ms timer in noteDownTime.
        noteDownTime = CountDownTimerUtils.getCountDownTimer().setMillisInFuture(60000).setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
            override fun onFinish() {
                // Re-enables the button so that another code can be requested once the countdown
                // ends.
                tvSendCode?.isEnabled = true
                tvSendCode?.text = "发送验证码"
            }
        }).setTickDelegate(object : CountDownTimerUtils.TickDelegate {
            override fun onTick(l: Long) {
                // Once the activity is finishing, ticks no longer touch the button.
                if (!isFinishing) {
                    tvSendCode?.isEnabled = false
                    // l is the remaining time in milliseconds, and integer division turns 45999
                    // into "重新获取(45)".
                    tvSendCode?.text = "重新获取(" + l / 1000 + ")"
                }
            }
        }).start()
    }
    //endregion

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the callbacks from updating views of a destroyed activity.
        noteDownTime?.cancel()
        noteDownTime = null
    }
}
