/*
 * Loads pages of followed live items into FollowLiveFragment and toggles a one-to-one collect. The
 * list goes to the fragment, and the toggle result is broadcast as a ToOneCollectEvent on the
 * default EventBus.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.FollowLiveBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.event.ToOneCollectEvent
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.FollowLiveFragment
import com.zenbeno.learnbai.net.NetObserver

import org.greenrobot.eventbus.EventBus

class FollowLivePresenter : BasePresenter<FollowLiveFragment, CPersonModel>() {
    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java

    /**
     * Unlike the other follow presenters, `type` arrives as an Int and is sent as its string form,
     * so 2 becomes "2".
     */
    fun followLive(type: Int, pageNumber: String, loadType: Int) {
        model.followLive(mapOf("type" to type.toString(), "pageNumber" to pageNumber), view!!.lifeSubject, object : NetObserver<FollowLiveBean>() {
            override fun onNext(code: Int, message: String?, bean: FollowLiveBean) {
                view?.followLive(bean, loadType, true)
            }

            // On error, the view gets a null bean with `false` and the original loadType.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.followLive(null, loadType, false)
            }
        })
    }

    fun oneToOneCollect(id: Int) {
        // The id is sent as a string, and on success ToOneCollectEvent carries the id and
        // bean.data.
        model.oneToOneCollect(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<GoodsCollectBean>(isShowDialog = true) {
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                EventBus.getDefault().post(ToOneCollectEvent(id, bean.data))
            }
        })
    }
}
