/*
 * Turns a phone number and password into a login request through LoginModel and passes the
 * resulting UserBean to LoginActivity.
 */
package com.zenbeno.learnbai.com.presenter

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.login.LoginActivity
import com.zenbeno.learnbai.net.NetObserver

class LoginActivityPresenter : BasePresenter<LoginActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    fun login(phone: String, password: String) {
        // view!! throws if no view is attached when login is called, while view?. inside the
        // callback skips loginSucceed if the view is gone when the reply arrives.
        model.login(mapOf("phone" to phone, "password" to password), view!!.lifeSubject, object :
            NetObserver<UserBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String, bean: UserBean) {
                view?.loginSucceed(bean)
            }
        })
    }

}
