/*
 * Loads pages of collected goods into FollowGoodsFragment and toggles whether a goods item is
 * collected. List results go straight to the fragment. A collect result goes out as a
 * GoodsCollectEvent on the default EventBus, so any subscriber can react, including screens other
 * than this fragment.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.GoodsCollectListBean
import com.zenbeno.learnbai.bean.event.GoodsCollectEvent
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.FollowGoodsFragment
import com.zenbeno.learnbai.net.NetObserver

import org.greenrobot.eventbus.EventBus

class FollowGoodsPresenter : BasePresenter<FollowGoodsFragment, CPersonModel>() {
    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java

    /**
     * The page number is already a string and is sent as given. loadType is not sent to the server
     * and is passed back unchanged with each result.
     */
    fun getGoodsCollectList(type: String, pageNumber: String, loadType: Int) {
        model.getGoodsCollectList(mapOf("pageNumber" to pageNumber, "type" to type), view!!.lifeSubject, object : NetObserver<GoodsCollectListBean>() {
            override fun onNext(code: Int, message: String?, bean: GoodsCollectListBean) {
                view?.getGoodsCollectList(bean, loadType, true)
            }

            // Failure reuses the success callback with a null bean and `false`. The view must
            // therefore accept null when the flag is false.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.getGoodsCollectList(null, loadType, false)
            }
        })
    }

    fun goodsCollect(id: Int) {
        // The id is sent as a string under "id".
        model.goodsCollect(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<GoodsCollectBean>(isShowDialog = true) {
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                // The result is posted rather than passed to the view. The event carries the id
                // and bean.data from the reply.
                EventBus.getDefault().post(GoodsCollectEvent(id, bean.data))
            }
        })
    }
}
