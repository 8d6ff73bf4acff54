/*
 * One screen serves two password flows, chosen by the type extra. Type 0 resets a forgotten
 * password from a typed phone number, a code and a new password. Type 1 sets a login password for
 * the stored user, whose phone is shown masked in a locked field. The send-code button asks the
 * presenter for a code, and getCodeSucceed then starts a 60-second countdown on that button. The
 * confirm button checks that the two password entries match before calling forgetPassword or
 * updatePassword. password() shows a toast and closes the screen.
 */
package com.zenbeno.learnbai.com.view.login

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.sylario.frame.util.PhoneUtils
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.com.presenter.login.ForgetPasswordActivityPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.showToast
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseMvpActivity<ForgetPasswordActivityPresenter>() {

    // Read lazily. The `!!` cast throws if the extra is missing or is not an Int.
    private val type by lazy { getIntentData("type")!! as Int }

    override fun initLayoutRes(): Int = R.layout.activity_forget_password

    override fun initPresenter(): Class<ForgetPasswordActivityPresenter> = ForgetPasswordActivityPresenter::class.java

    // Any type other than 0 or 1 gives an empty title.
    override fun titleName(): String = if(type == 0) "忘记密码" else if(type == 1) "设置登录密码" else ""

    override fun initView(savedInstanceState: Bundle?) {
        if(type == 1) {
            etPhone.isEnabled = false
            // The field holds the masked number, so it cannot be used as the phone for requests in
            // this mode.
            etPhone.setText(PhoneUtils.phoneStar(UserUtil.userPhone()))
        }
    }

    override fun initEvent() {
        tvSendCode.setOnClickListener {
            // Type 1 sends the stored phone, because the field shows masked text. Other types send
            // whatever the user typed.
            mvpPresenter.getCode(if(type == 1) UserUtil.userPhone() else etPhone.text.toString())
        }
        ivSure.setOnClickListener {
            if(etNewPassWord.text.toString() != etAgainPassWord.text.toString()) {
                "两次密码输入不一致".showToast()
                return@setOnClickListener
            }
            // The when has no else branch, so types other than 0 and 1 send no request after the
            // match check.
            when(type) {
                0 -> {
                    mvpPresenter.forgetPassword(etPhone.text.toString(), etCode.text.toString(), etNewPassWord.text.toString())
                }
                1 -> {
                    mvpPresenter.updatePassword(etCode.text.toString(), etNewPassWord.text.toString())
                }
            }
        }
    }

    override fun initData() {

    }

    // Keeps the running countdown so onDestroy can cancel it.
    private var noteDownTime: CountDownTimerUtils? = null
    fun getCodeSucceed() {
        // 60*1000 gives 60000 ms. Each tick disables the button and shows the whole seconds left,
        // so t = 42500 shows 42. On finish the button is enabled again with its original label.
        noteDownTime = CountDownTimerUtils.getCountDownTimer()
            .setMillisInFuture(60*1000).setFinishDelegate(
                object : CountDownTimerUtils.FinishDelegate {
                    override fun onFinish() {
                        tvSendCode?.isEnabled = true
                        tvSendCode?.text = "发送验证码"
                    }
                }
            ).setTickDelegate(
                object : CountDownTimerUtils.TickDelegate {
                    override fun onTick(t: Long) {
                        // Ticks are skipped once the activity is finishing. The safe calls allow
                        // for the view reference being null.
                        if (!isFinishing) {
                            tvSendCode?.isEnabled = false
                            tvSendCode?.text = "重新获取(${t / 1000})"
                        }
                    }
                }
            ).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops timer callbacks from touching the views after the screen is
        // destroyed.
        noteDownTime?.cancel()
        noteDownTime = null
    }

    fun password() {
        "修改密码成功".showToast()
        finish()
    }
}
