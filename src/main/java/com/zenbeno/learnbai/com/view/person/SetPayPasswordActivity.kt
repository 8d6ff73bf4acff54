/*
 * Runs a step-by-step pay-password entry flow in which tipsNum both picks the prompt from tips and
 * decides how the next full entry is handled. On load, the activity either asks the presenter for
 * user info or jumps straight to the new-password step, depending on type. The presenter reports
 * back through userInfo, userInfoError, getCodeSucceed and setupPayPassword. The steps run in this
 * order: check the current password against payPwd, enter a new one, confirm it, then submit it
 * with the SMS code. The countdown for resending the code is kept in noteDownTime and cancelled in
 * onDestroy.
 */
package com.zenbeno.learnbai.com.view.person

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.CountDownTimerUtils
import com.sylario.frame.util.PhoneUtils
import com.sylario.frame.util.ToastUtil
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.presenter.person.SetPayPasswordPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.toastEmpty
import kotlinx.android.synthetic.main.activity_pay_password.*

class SetPayPasswordActivity : BaseMvpActivity<SetPayPasswordPresenter>() {

    // Step state and index into tips: 0 checks the current password, 1 takes the new one, 2
    // confirms it, 3 retries after a mismatch and 4 retries after a wrong current password; any
    // other value makes setPassword log and finish.
    var tipsNum = 0

    // Becomes -1 when the intent has no "type" extra, and that value makes loading fetch user info
    // first.
    private val type by lazy { this.getIntentData<Int>("type") ?: -1 }

    private val tips = listOf(
        "请输入当前支付密码",
        "请输入新的支付密码",
        "再次输入确认支付密码",
        "支付密码不相同请重新输入",
        "支付密码不正确"
    )

    // Filled from userInfo; stays empty when the flow starts directly at step 1.
    var payPwd = ""
    var newPwd = ""
    var rePwd = ""

    override fun initPresenter(): Class<SetPayPasswordPresenter> = SetPayPasswordPresenter::class.java

    override fun titleName(): String = "设置支付密码"

    override fun initLayoutRes(): Int = R.layout.activity_pay_password

    override fun initView(savedInstanceState: Bundle?) {
        etPhone.isEnabled = false
        etPhone.setText(PhoneUtils.phoneStar(UserUtil.userPhone()))
    }

    override fun initData() {
        loadLayout.setOnLoadListener {
            // For example, with no extra, type is -1, so the userInfo callback chooses the first
            // step; otherwise the flow starts at step 1 with payPwd cleared.
            if (type == -1) {
                mvpPresenter.userInfo()
            } else {
                payPwd = ""
                tipsNum = 1
                tvTigs.text = tips[tipsNum]
                tvCheck.visibility = View.INVISIBLE
                loadLayout.showSucceed()
            }
        }.setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
        tvSendCode.setOnClickListener { mvpPresenter.getCode(UserUtil.userPhone()) }

        etPwd.setPasswordFullListener { s -> setPassword(s) }
    }

    // Called each time the password field fills up; each branch sets the next step and clears the
    // field so the next entry starts empty.
    private fun setPassword(s: String) {
        when (tipsNum) {
            0 -> {
                if (etPwd.text.toString() == payPwd) {
                    tipsNum = 1
                    etPwd.clearPassword()
                } else {
                    tipsNum = 4
                    etPwd.clearPassword()
                }
            }
            1 -> {
                tipsNum = 2
                newPwd = s
                etPwd.clearPassword()
            }
            // Step 3 is handled like step 2, so a mismatched confirmation can be retried against
            // the same newPwd: with newPwd "123456", typing "123457" leads to step 3, and typing
            // "123456" next submits.
            2, 3 -> {
                rePwd = s
                if (s == newPwd) {
                    hideKeyboard(etPwd)
                    etPwd.clearPassword()
                    // Returns before the prompt update, leaving tipsNum at 2 or 3, so the next
                    // full entry is again treated as a confirmation.
                    if (toastEmpty(etCode, "请输入验证码")) return
                    mvpPresenter.setupPayPassword(newPwd, etCode.text.toString())
                } else {
                    tipsNum = 3
                    etPwd.clearPassword()
                }
            }
            4 -> {
                if (etPwd.text.toString() == payPwd) {
                    tipsNum = 1
                    etPwd.clearPassword()
                } else {
                    tipsNum = 4
                    etPwd.clearPassword()
                }
            }
            else -> {
                Log.e("hua", "更改支付密码出错：tipsNum = ${tipsNum}")
                finish()
            }
        }
        // Runs after every branch, including the else branch, which has already called finish.
        tvTigs.text = tips[tipsNum]
        if (tipsNum != 0) {
            tvCheck.visibility = View.INVISIBLE
        }
    }

    private fun hideKeyboard(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun userInfo(bean: UserInfoBean) {
        payPwd = formatStr(bean.data.pay_password)
        // An empty pay_password means none is set yet, so the flow skips checking the current
        // password.
        tipsNum = if (CommonUtil.isNoEmpty(payPwd)) 0 else 1
        tvTigs.text = tips[tipsNum]
        if (tipsNum != 0) {
            tvCheck.visibility = View.INVISIBLE
        }
        loadLayout.showSucceed()
    }

    fun setupPayPassword() {
        ToastUtil.showShort("支付密码更改成功！")
        finish()
    }

    fun userInfoError() = loadLayout.showFailed()
    //获取验证码回调
    fun getCodeSucceed() {
        // Starts a 60-second countdown; with 45000 ms left, the button is disabled and shows
        // "(45)", and when the countdown finishes the button is enabled again.
        noteDownTime = CountDownTimerUtils.getCountDownTimer()
            .setMillisInFuture(1000 * 60).setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                //结束
                override fun onFinish() {
                    tvSendCode?.isEnabled = true
                    tvSendCode?.text = "发送验证码"
                }

            }).setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                //正在倒计时
                override fun onTick(l: Long) {
                    // Ticks that arrive while the activity is finishing leave the button
                    // untouched.
                    if (isFinishing) {
                    } else {
                        tvSendCode?.isEnabled = false
                        tvSendCode?.text = "重新获取(${l / 1000})"
                    }
                }
            })
            .start()
    }

    private var noteDownTime: CountDownTimerUtils? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer run against the destroyed views.
        noteDownTime?.cancel()
        noteDownTime = null
    }

}
