/*
 * Sends bank card binding details and loads the user's info for the bind screen. Both requests go
 * through CPersonModel, tied to the view's lifeSubject, and report back to BindBankCardActivity
 * through view?.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.BindBankCardActivity
import com.zenbeno.learnbai.net.NetObserver

class BindBankCardPresenter : BasePresenter<BindBankCardActivity, CPersonModel>() {

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    /**
     * The three values are sent exactly as given, with no checks here; view.bindBankCard is called
     * only on success and gets nothing from the reply.
     */
    fun bindBankCard(account_holder: String, opening_bank: String, bank_account: String) {
        model.bindBankCard(
            mapOf(
                Pair("account_holder", account_holder),
                Pair("opening_bank", opening_bank),
                Pair("bank_account", bank_account)
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.bindBankCard()
                }
            })
    }

    /**
     * An empty parameter map is sent. On failure the default handling runs first and then
     * userInfoError is called; on success the view gets the bean.
     */
    fun userInfo() {
        model.userInfo(
            mapOf(), view!!.lifeSubject,
            object : NetObserver<UserInfoBean>() {
                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.userInfoError()
                }

                override fun onNext(code: Int, message: String?, bean: UserInfoBean) {
                    view?.userInfo(bean)
                }
            })
    }

}
