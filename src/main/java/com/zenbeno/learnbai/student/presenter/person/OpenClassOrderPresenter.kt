/*
 * Loads one page of open-class orders through SPersonModel for OpenClassOrderFragment. Success and
 * failure both go to the same view method, marked by a flag.
 */
package com.zenbeno.learnbai.student.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.OpenClassOrderListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SPersonModel
import com.zenbeno.learnbai.student.view.person.OpenClassOrderFragment

class OpenClassOrderPresenter : BasePresenter<OpenClassOrderFragment, SPersonModel>() {
    override fun initModel(): Class<SPersonModel> {
        return SPersonModel::class.java
    }

    /**
     * The type and pageNumber values are converted to strings for the request map. loadType is
     * kept only to hand back in either callback.
     */
    fun getOpenClassOrderList(type: Int, pageNumber: Int, loadType: Int) {
        model.getOpenClassOrderList(
            mapOf(
                Pair("type", type.toString()),
                Pair("pageNumber", pageNumber.toString())
            ), view!!.lifeSubject, object : NetObserver<OpenClassOrderListBean>() {
                override fun onNext(code: Int, message: String?, bean: OpenClassOrderListBean) {
                    view?.getOpenClassOrderList(bean, loadType, true)
                }

                // The failure path calls NetObserver's handling first, then reports null and
                // false. getOpenClassOrderList must therefore accept a null bean.
                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.getOpenClassOrderList(null, loadType, false)
                }
            })
    }
}
