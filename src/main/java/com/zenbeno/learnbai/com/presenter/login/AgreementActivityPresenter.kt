/*
 * Fetches agreement content of a given numeric type through LoginModel and hands either its data
 * or an error signal to AgreementActivity.
 */
package com.zenbeno.learnbai.com.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.login.AgreementActivity
import com.zenbeno.learnbai.net.NetObserver

class AgreementActivityPresenter : BasePresenter<AgreementActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    fun agreement(type: Int) {
        // Unlike the other shown presenters, this call passes no loading flag to NetObserver.
        model.agreement(mapOf("type" to type.toString()), view!!.lifeSubject, object : NetObserver<AgreementBean>() {
            override fun onNext(code: Int, message: String, bean: AgreementBean) {
                view?.agreement(bean.data)
            }

            override fun onError(errType: Int, errMessage: String?) {
                // Running super.onError first keeps NetObserver's default error handling, and
                // agreementError then lets the view react as well.
                super.onError(errType, errMessage)
                view?.agreementError()
            }
        })
    }
}
