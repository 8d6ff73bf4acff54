/*
 * Loads one page of the goods order list for an OrderListActivity from the teacher package, using
 * TPersonModel instead of the CPersonModel the other presenters here use. Results go back with the
 * caller's loadType and a success flag.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsOrderListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TPersonModel
import com.zenbeno.learnbai.teacher.view.person.OrderListActivity

class OrderListPresenter : BasePresenter<OrderListActivity, TPersonModel>() {
    override fun initModel() = TPersonModel::class.java

    /**
     * 订单列表
     *
     * @param type  类型
     * @param pageNumber  页数
     */
    fun getGoodsOrderList(type: Int, pageNumber: Int, loadType: Int) {
        // type and pageNumber are turned into strings. loadType is not sent and only returns to
        // the view with the result.
        getModel()!!.getGoodsOrderList(
                mapOf(
                        "type" to "$type",
                        "pageNumber" to "$pageNumber"

                ),
                getView()!!.lifeSubject,
                object : NetObserver<GoodsOrderListBean>() {
                    // Success passes the bean with true, which pairs with the null and false sent
                    // from onError.
                    override fun onNext(code: Int, message: String?, bean: GoodsOrderListBean) {
                        getView()?.getGoodsOrderList(bean,loadType, true)
                    }

                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        // On error the view receives a null bean along with loadType and false, so
                        // the list shows its failed state.
                        getView()?.getGoodsOrderList(null,loadType, false)
                    }
                })
    }
}
