/*
 * Drives three password-related requests for ForgetPasswordActivity: getting a verification code,
 * resetting a password by phone, and changing a password. Each goes through LoginModel with
 * isShowLoading set to true.
 */
package com.zenbeno.learnbai.com.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.login.ForgetPasswordActivity
import com.zenbeno.learnbai.net.NetObserver

class ForgetPasswordActivityPresenter : BasePresenter<ForgetPasswordActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    /**
     * 找回密码
     */
    fun forgetPassword(phone: String, code: String, password: String) {
        // The reset and the change both report success through the same view?.password() callback,
        // so the view cannot tell from that call alone which one finished.
        model.forgetPassword(mapOf("phone" to phone, "code" to code, "password" to password), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                view?.password()
            }
        })
    }

    /**
     * 修改密码
     */
    fun updatePassword(code: String, password: String) {
        // Sends no phone key, unlike forgetPassword; inside onNext the code parameter is shadowed
        // by the reply's Int code.
        model.updatePassword(mapOf("code" to code, "password" to password), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                view?.password()
            }
        })
    }

    /**
     * 获取验证码
     */
    fun getCode(phone: String) {
        // onError is not overridden here, so failures get only NetObserver's default handling and
        // getCodeSucceed runs only on success.
        model.getCode(mapOf("phone" to phone), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: BaseEntity) {
                view?.getCodeSucceed()
            }
        })
    }


}
