/*
 * Requests the agreement for a given type and passes its data, together with that same type, to
 * SplashActivity.navigationPage. On failure it calls navigationPageError instead.
 */
package com.zenbeno.learnbai.com.presenter.login

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.AgreementBean
import com.zenbeno.learnbai.com.model.LoginModel
import com.zenbeno.learnbai.com.view.login.SplashActivity
import com.zenbeno.learnbai.net.NetObserver

class SplashActivityPresenter : BasePresenter<SplashActivity, LoginModel>() {
    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    fun navigationPage(type: Int) {
        model.agreement(mapOf("type" to type.toString()), view!!.lifeSubject, object : NetObserver<AgreementBean>() {
            // super runs first, so NetObserver's own error handling still happens before the view
            // is told about the failure.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.navigationPageError();
            }

            override fun onNext(code: Int, message: String?, bean: AgreementBean) {
                view?.navigationPage(bean.data, type)
            }
        })
    }

}
