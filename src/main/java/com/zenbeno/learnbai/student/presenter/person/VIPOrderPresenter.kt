/*
 * Fetches one page of VIP orders through SPersonModel and returns it to VIPOrderFragment, echoing
 * loadType back in both outcomes.
 */
package com.zenbeno.learnbai.student.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.VIPOrderListBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SPersonModel
import com.zenbeno.learnbai.student.view.person.VIPOrderFragment

class VIPOrderPresenter : BasePresenter<VIPOrderFragment, SPersonModel>() {
    override fun initModel(): Class<SPersonModel> {
        return SPersonModel::class.java
    }

    /**
     * The request map carries type and pageNumber as strings. loadType is not sent. The view!!
     * here throws if the fragment is detached when the call starts.
     */
    fun getVIPOrderList(type: Int, pageNumber: Int, loadType: Int) {
        model.getVIPOrderList(
            mapOf(
                Pair("type", type.toString()),
                Pair("pageNumber", pageNumber.toString())
            ), view!!.lifeSubject, object : NetObserver<VIPOrderListBean>() {
                override fun onNext(code: Int, message: String?, bean: VIPOrderListBean) {
                    view?.getVIPOrderList(bean, loadType, true)
                }

                // The base error handling runs, then the view gets null and false, so
                // getVIPOrderList must accept a null bean.
                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.getVIPOrderList(null, loadType, false)
                }
            })
    }
}
