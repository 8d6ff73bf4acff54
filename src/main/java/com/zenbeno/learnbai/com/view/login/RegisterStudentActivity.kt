/*
 * Student registration screen: it requests a verification code for the typed phone, checks that
 * both password entries match, and sends phone, password, code, chosen class and name to the
 * presenter. The class is picked through a presenter dialog and written back by getClass;
 * getCodeSucceed starts a 60-second countdown that locks the send button, and onDestroy cancels
 * that timer.
 */
package com.zenbeno.learnbai.com.view.login

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.presenter.login.RegisterStudentActivityPresenter
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.renvalor.news.utils.toastEmpty
import kotlinx.android.synthetic.main.activity_register_student.*

class RegisterStudentActivity : BaseMvpActivity<RegisterStudentActivityPresenter>() {

    override fun initLayoutRes(): Int {
        return R.layout.activity_register_student
    }

    override fun initPresenter(): Class<RegisterStudentActivityPresenter> {
        return RegisterStudentActivityPresenter::class.java
    }

    override fun titleName(): String? {
        return "注册"
    }

    override fun initView(savedInstanceState: Bundle?) {
        val tvAgreement = findViewById<TextView>(R.id.tvAgreement)
        tvAgreement.text =
            Html.fromHtml("注册即视同意<font color=#FF8717>注册与隐私协议</font>")
    }

    override fun initData() {
    }

    override fun initEvent() {
        tvAgreement.setOnClickListener {
            // Same agreement arguments as the privacy dialog on the login screen.
            startIntent(AgreementActivity::class.java, mapOf("type" to 1, "name" to "注册与隐私协议"))
        }
        tvSendCode.setOnClickListener {
            // A true result from toastEmpty skips the code request.
            if (etPhone.toastEmpty("请输入手机号")) {
                return@setOnClickListener
            }
            getMvpPresenter().getCode(etPhone.text.toString())
        }
        ivSure.setOnClickListener {
            // Only the two password entries are compared here; every other field goes to the
            // presenter unchecked.
            if (etNewPassWord.text.toString() != etAgainPassWord.text.toString()) {
                showToast("两次密码输入不一样")
                return@setOnClickListener
            }
            getMvpPresenter().register(
                etPhone.text.toString(),
                etNewPassWord.text.toString(),
                etCode.text.toString(),
                tvClass.text.toString(),
                etName.text.toString()
            )
        }
        tvClass.setOnClickListener {
            // The chosen class comes back through getClass, which fills tvClass for the register
            // call to read.
            getMvpPresenter().classDiaLog()
        }
    }

    fun registerSucceed(bean: UserBean) {
        UserUtil.setCurrentUser(bean)
        startIntent(MainActivity::class.java)
    }

    fun getCodeSucceed() {

        // Kept in noteDownTime so onDestroy can cancel it; the button stays disabled from the
        // first tick until onFinish re-enables it and restores its label.
        noteDownTime = CountDownTimerUtils.getCountDownTimer()
            .setMillisInFuture(60000).setFinishDelegate(
                object : CountDownTimerUtils.FinishDelegate {
                    override fun onFinish() {
                        tvSendCode?.isEnabled = true
                        tvSendCode?.text = "发送验证码"
                    }
                }
            ).setTickDelegate(
                object : CountDownTimerUtils.TickDelegate {
                    override fun onTick(l: Long) {
                        // Skips view updates once the activity is finishing.
                        if (!isFinishing) {
                            tvSendCode?.isEnabled = false
                            // Integer division truncates: l = 59999 shows (59), and l = 999 shows
                            // (0).
                            tvSendCode?.text = "重新获取(" + l / 1000 + ")"
                        }
                    }
                }
            )
            .start()
    }

    // Null until a code request succeeds, and again after onDestroy.
    private var noteDownTime: CountDownTimerUtils? = null

    override fun onDestroy() {
        super.onDestroy()
        noteDownTime?.cancel()
        // Clearing the reference after cancel returns the field to its state before any code was
        // requested.
        noteDownTime = null
    }

    fun getClass(className: String) {
        // Called with the selected class name; register later sends whatever text tvClass holds.
        tvClass.text = className
    }

    private fun selectIdentity(isStudent: Boolean) {
    }

}
