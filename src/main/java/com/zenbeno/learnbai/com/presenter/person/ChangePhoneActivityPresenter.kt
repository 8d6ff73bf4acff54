/*
 * Requests a verification code for a phone number and submits a new phone number with a code. Both
 * calls go through CPersonModel, tied to the view's lifeSubject, with observers created with
 * isShowLoading = true. The code passed to changePhone is sent as is; nothing here checks that it
 * came from getCode.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.ChangePhoneActivity
import com.zenbeno.learnbai.net.NetObserver

/**
 * 个人信息界面 修改手机号
 */
class ChangePhoneActivityPresenter : BasePresenter<ChangePhoneActivity, CPersonModel>() {

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    fun changePhone(phone: String, code: String) {
        model.changePhone(
            mapOf(
                Pair("phone", phone),
                Pair("code", code)
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                // The Int parameter code shadows the outer code string; the view gets the phone
                // number that was sent, not anything from the reply.
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.changePhone(phone)
                }
            })
    }

    fun getCode(phone: String) {
        model.getCode(
            mapOf(Pair("phone", phone)),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    // getCodeSucceed is called only after the server reports success; a failure
                    // gets only NetObserver's default handling.
                    view?.getCodeSucceed()
                }
            })
    }

}
