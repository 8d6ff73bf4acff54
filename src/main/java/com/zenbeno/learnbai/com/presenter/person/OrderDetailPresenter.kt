/*
 * Loads one order's detail for OrderDetailActivity through CPersonModel and sends the order id as
 * a string.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.OrderDetailBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.OrderDetailActivity
import com.zenbeno.learnbai.net.NetObserver

class OrderDetailPresenter : BasePresenter<OrderDetailActivity, CPersonModel>() {
    override fun initModel() = CPersonModel::class.java

    /**
     * 订单详情
     *
     * @param id  订单id
     */
    fun orderDetail(id: Int) {
        getModel()!!.orderDetail(
                mapOf(
                        "id" to "$id"

                ),
                getView()!!.lifeSubject,
                object : NetObserver<OrderDetailBean>() {
                    override fun onNext(code: Int, message: String?, bean: OrderDetailBean) {
                        getView()?.orderDetail(bean)
                    }

                    // Failure goes to a separate orderDetailError callback rather than passing a
                    // null bean. In this presenter, orderDetail therefore receives only a loaded
                    // bean.
                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        getView()?.orderDetailError()
                    }
                })
    }
}
