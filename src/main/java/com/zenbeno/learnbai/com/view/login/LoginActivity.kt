/*
 * Login screen: clicks send the typed phone and password to LoginActivityPresenter or open the
 * recovery and registration screens, and loginSucceed stores the user before opening MainActivity.
 * initData also shows a privacy dialog, gated by the SPUtils flag "show_private", which defaults
 * to true and is cleared only by accepting.
 */
package com.zenbeno.learnbai.com.view.login

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.widget.TextView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.SPUtils
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.presenter.LoginActivityPresenter
import com.zenbeno.learnbai.com.view.SelectIdentityActivity
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMvpActivity<LoginActivityPresenter>() {
    override fun initLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initPresenter(): Class<LoginActivityPresenter> {
        return LoginActivityPresenter::class.java
    }

    override fun isAllToolbar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    // The stack call runs before the dialog is built, and the dialog is attached to whatever
    // ActivityStackManager reports as the current activity.
    override fun initData() {
        ActivityStackManager.getInstance().exitDivideActivity(LoginActivity::class.java)
        showPrivateDialog()
    }

    override fun initEvent() {
        ivLogin.setOnClickListener {
            // Both fields are passed exactly as typed; no empty check is made on this screen.
            getMvpPresenter().login(etPhone.text.toString(), etPassWord.text.toString())
        }
        tvForgetPassword.setOnClickListener {
            startIntent(ForgetPasswordActivity::class.java, mapOf("type" to 0))
        }
        tvRegister.setOnClickListener {
            startIntent(SelectIdentityActivity::class.java)
        }
    }

    fun loginSucceed(bean: UserBean) {
        // The user is stored before MainActivity is started, so it is already set when that screen
        // opens.
        UserUtil.setCurrentUser(bean)
        startIntent(MainActivity::class.java)
    }


    private fun showPrivateDialog() {
        // With no saved value, as on a first launch, the default true lets the dialog show.
        if (!SPUtils.getBoolean("show_private", true)) {
            return
        }
        //隐私协议对话框
        val privateDialog = BaseDialog.Builder(ActivityStackManager.getInstance().currentActivity())
            .setViewId(R.layout.dialog_private)
            //设置dialog居中显示
            .setGravity(Gravity.CENTER)
            //设置dialog显示动画
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(false)
            .builder()
        // Views are looked up with safe calls, so a null dialog or a missing view just skips that
        // step.
        val tvContent: TextView? = privateDialog?.getView(R.id.tvContent)
        tvContent?.text = Html.fromHtml(
            "请您仔细阅读以下条款，如果您对本协议的任何条款表示异议，您可以选择不进入本应用。当您注册成功后，均意味着您完全接受本协议项下的全部条款。您可以在“设置”中查看、变更、删除您的授权。您可阅读<font color=#FF8717>《注册与隐私协议》</font>了解详细信息。如您同意，请点击“同意”开始接受我们的服务。"
        )
        // Tapping anywhere in the text, not only the highlighted title, opens the agreement with
        // type 1.
        tvContent?.setOnClickListener {
            startIntent(AgreementActivity::class.java, mapOf("type" to 1, "name" to "注册与隐私协议"))
        }
        val tvCancel: TextView? = privateDialog?.getView(R.id.tvCancel)
        val tvOk: TextView? = privateDialog?.getView(R.id.tvOk)
        tvOk?.setOnClickListener {
            privateDialog?.dismiss()
            // Saving false here is what keeps the dialog from appearing on later launches.
            SPUtils.put("show_private", false)
        }
        tvCancel?.setOnClickListener {
            privateDialog?.dismiss()
            // Cancel leaves the flag untouched, so the dialog shows again on the next launch.
            ActivityStackManager.getInstance().exitApplication()
        }
        //显示dialog
        privateDialog?.show()
    }
}
