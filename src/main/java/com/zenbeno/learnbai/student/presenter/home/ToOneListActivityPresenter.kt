/*
 * Fetches pages of the one-to-one list from SHomeModel and sends each result back to
 * ToOneListActivity, passing loadType through unchanged so the view can match a response to the
 * request that made it. The collect request works differently: its result is not given to the view
 * but posted on the default EventBus as a ToOneCollectEvent, so any registered subscriber can
 * react.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.ToOneListBean
import com.zenbeno.learnbai.bean.event.ToOneCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.ToOneListActivity
import org.greenrobot.eventbus.EventBus

class ToOneListActivityPresenter : BasePresenter<ToOneListActivity, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }

    /**
     * The request map holds only strings, and "type" is always "1". The view!! here throws if no
     * view is attached when the call starts.
     */
    fun oneToOneList(loadType: Int, pageNumber: Int) {
        model.oneToOneList(
            mapOf(
                Pair("pageNumber", pageNumber.toString()),
                Pair("type", "1")
            ), view!!.lifeSubject, object : NetObserver<ToOneListBean>() {
                // On success, the bean goes to the view with true. The view?. call is skipped if
                // the view is gone by then.
                override fun onNext(code: Int, message: String?, bean: ToOneListBean) {
                    view?.toOneList(bean, loadType, true)
                }

                // The base error handling runs first. The view then gets a null bean and false, so
                // toOneList must accept null.
                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    view?.toOneList(null, loadType, false)
                }
            })
    }

    /**
     * There is no onError override, so a failed collect is handled only by NetObserver's own code
     * and no event is posted.
     */
    fun oneToOneCollect(id: Int) {
        model.oneToOneCollect(
            mapOf(
                Pair("id", id.toString())
            ), view!!.lifeSubject, object : NetObserver<GoodsCollectBean>(showLoading = true) {
                override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                    // The event carries the requested id together with bean.data, so subscribers
                    // can tell which item changed.
                    EventBus.getDefault().post(ToOneCollectEvent(id, bean.data))
                }
            })
    }

}
