/*
 * Connects the pay-password screen to CPersonModel. Each method builds a string map of request
 * parameters and passes it to the model with the view's lifeSubject and a NetObserver. The
 * observer forwards the result back to the view. `view!!` means the view must be attached when a
 * method is called, while the callbacks use `view?` because the view may be gone when the response
 * arrives. Only userInfo tells the view about failures.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.SetPayPasswordActivity
import com.zenbeno.learnbai.net.NetObserver

class SetPayPasswordPresenter: BasePresenter<SetPayPasswordActivity, CPersonModel>() {
    override fun initModel(): Class<out CPersonModel> = CPersonModel::class.java

    fun userInfo() {
        // The user-info request is sent with no parameters.
        val param = mapOf<String, String>()
        model.userInfo(param, view!!.lifeSubject, object : NetObserver<UserInfoBean>() {
            override fun onNext(code: Int, message: String?, bean: UserInfoBean) {
                view?.userInfo(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                // The NetObserver default error handling runs first, and then the view is told to
                // show its own error state.
                super.onError(errType, errMessage)
                view?.userInfoError()
            }
        })
    }

    fun setupPayPassword(payPassword: String, code: String) {
        val map = mapOf("payPassword" to payPassword, "code" to code)
        // There is no onError override here, so a failed request gets only NetObserver's default
        // handling and the view's setupPayPassword is never called.
        model.setupPayPassword(map, view!!.lifeSubject, object : NetObserver<BaseEntity>() {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.setupPayPassword()
            }
        })
    }

    fun getCode(phone: String) {
        val param = mapOf(
            "phone" to phone
        )
        // Of the three requests, only the code request passes isShowLoading = true.
        model.getCode(param, view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.getCodeSucceed()
            }
        })
    }
}
