/*
 * Loads pages of collected articles into FollowInforFragment and toggles an article's collected
 * state. It follows the same shape as the goods presenter: the list goes to the fragment, and the
 * collect result goes out as an ArticleCollectEvent on the default EventBus.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.FollowInforFragment
import com.zenbeno.learnbai.net.NetObserver

import org.greenrobot.eventbus.EventBus

class FollowInforPresenter : BasePresenter<FollowInforFragment, CPersonModel>() {
    override fun initModel(): Class<CPersonModel> = CPersonModel::class.java

    fun getInfoCollectList(type: String, pageNumber: String, loadType: Int) {
        // "pageNumber" and "type" are sent as the given strings. loadType stays local and comes
        // back with the result.
        model.getInfoCollectList(mapOf("pageNumber" to pageNumber, "type" to type), view!!.lifeSubject, object : NetObserver<EduCounseBean>() {
            override fun onNext(code: Int, message: String?, bean: EduCounseBean) {
                view?.getInfoCollectList(bean, loadType, true)
            }

            // On error, the view gets a null bean with `false`, and the same loadType it asked
            // with.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.getInfoCollectList(null, loadType, false)
            }
        })
    }

    fun collectArticle(id: Int) {
        model.collectArticle(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<GoodsCollectBean>(isShowDialog = true) {
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                // The event carries the article id, bean.data, and the fixed value 1.
                EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 1))
            }
        })
    }
}
