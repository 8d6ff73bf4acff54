/*
 * Binds SelectIdentityActivity to LoginModel and adds no requests of its own.
 */
package com.zenbeno.learnbai.com.presenter

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.SelectIdentityActivity

class SelectIdentityActivityPresenter : BasePresenter<SelectIdentityActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }
}
