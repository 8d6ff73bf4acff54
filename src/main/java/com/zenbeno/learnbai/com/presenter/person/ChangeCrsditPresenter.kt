/*
 * Loads a page of credit-hour items, starts a WeChat payment for a chosen one, and submits a
 * withdrawal with a password. Each request goes through CPersonModel, tied to the view's
 * lifeSubject, and results reach ChangeCrsditActivity through view?. For a payment, the server's
 * fields are copied into a WeChatBean and handed to PayUtil, so the payment itself is carried out
 * outside this class.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.CreditBean
import com.zenbeno.learnbai.bean.CrsditWeChatBean
import com.zenbeno.learnbai.bean.WeChatBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.ChangeCrsditActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.util.PayUtil

/**
 * 修改学分
 */
class ChangeCrsditPresenter : BasePresenter<ChangeCrsditActivity, CPersonModel>() {

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    /**
     * The three paging and filter values are sent as strings.
     */
    fun credithourlist(pageNumber: Int, pageSize: Int, type: Int) {
        model.credithourlist(
            mapOf(
                Pair("pageNumber", pageNumber.toString()),
                Pair("pageSize", pageSize.toString()),
                Pair("type", type.toString())

            ), view!!.lifeSubject,
            object : NetObserver<CreditBean>() {
                override fun onNext(code: Int, message: String?, bean: CreditBean) {
                    view?.credithourlist(bean)
                }

                // Unlike the other handlers, this overrides the Throwable variant of onError and
                // does not call super; it goes straight to credithourlistError.
                override fun onError(e: Throwable) {
                    view?.credithourlistError()
                }
            })
    }

    /**
     * payType is always sent as "1" from here.
     */
    fun pay(id: Int) {
        model.addCreditHourOrders(
            mapOf(
                Pair("id", id.toString()),
                Pair("payType", "1")
            ), view!!.lifeSubject,
            object : NetObserver<CrsditWeChatBean>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: CrsditWeChatBean) {
                    // If the view is null or the reply has no data, nothing happens: no payment
                    // starts and no error is shown.
                    view?.let { t ->
                        bean.data?.let {
                            // The fields are passed by position in this order: appId, nonceStr,
                            // packageX, partnerId, paySign, prepayId, signType, timeStamp. The
                            // order must match the DataBean constructor's parameters.
                            PayUtil.getInstance().wxpay(
                                t,
                                WeChatBean(
                                    WeChatBean.DataBean(
                                        it.appId,
                                        it.nonceStr,
                                        it.packageX,
                                        it.partnerId,
                                        it.paySign,
                                        it.prepayId,
                                        it.signType,
                                        it.timeStamp
                                    )
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * The password is sent as given; on success view.withdrawDeposit is called with nothing from
     * the reply.
     */
    fun withdrawDeposit(password: String, id: Int) {
        model.withdrawDeposit(
            mapOf(
                Pair("id", id.toString()),
                Pair("password", password)
            ), view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.withdrawDeposit()
                }
            })
    }

}
