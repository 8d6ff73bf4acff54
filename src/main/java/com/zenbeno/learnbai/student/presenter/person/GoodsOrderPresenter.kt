/*
 * Requests one page of goods orders through SPersonModel and returns it to GoodsOrderFragment, or
 * returns null with false on failure.
 */
package com.zenbeno.learnbai.student.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsOrderListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SPersonModel
import com.zenbeno.learnbai.student.view.person.GoodsOrderFragment

class GoodsOrderPresenter : BasePresenter<GoodsOrderFragment, SPersonModel>() {
    override fun initModel(): Class<SPersonModel> {
        return SPersonModel::class.java
    }

    /**
     * Only type and pageNumber are sent, as strings. loadType never reaches the server and is only
     * echoed back to the view.
     */
    fun getGoodsOrderList(type: Int, pageNumber: Int, loadType: Int) {
        model.getGoodsOrderList(
            mapOf(
                Pair("type", type.toString()),
                Pair("pageNumber", pageNumber.toString())
            ), view!!.lifeSubject, object : NetObserver<GoodsOrderListBean>() {
                override fun onNext(code: Int, message: String?, bean: GoodsOrderListBean) {
                    view?.getGoodsOrderList(bean, loadType, true)
                }

                // After the base handling runs, the view receives a null bean and false. The same
                // loadType is passed so the view can settle that request.
                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.getGoodsOrderList(null, loadType, false)
                }
            })
    }
}
