/*
 * Presenter for OpenClassListFragment that turns list and collect requests into SHomeModel calls
 * with string-valued parameter maps and hands the results back to the view. Each request is tied
 * to the view's lifeSubject, so the view must be attached when a method is called. Callbacks use
 * view?., so a result that arrives after the view is gone is dropped.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.OpenClassListBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.OpenClassListFragment
import org.greenrobot.eventbus.EventBus

class OpenClassListFragmentPresenter : BasePresenter<OpenClassListFragment, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> {
        return SHomeModel::class.java
    }

    /**
     * id -1 or -2 becomes an empty subject_id, and any other id is sent as text, e.g. id 7 gives
     * "7". video_type is always "1". loadType is not sent; it is only passed back to the view so
     * it can tell which kind of load finished.
     */
    fun openClassList(id: Int, loadType: Int, pageNumber: Int, searchContent: String) {
        model.openClassList(
            mapOf(
                "subject_id" to if (id == -1 || id == -2) "" else "$id",
                "pageNumber" to "$pageNumber",
                "video_type" to "1",
                "name" to searchContent
            ),
            view!!.lifeSubject,
            object : NetObserver<OpenClassListBean>() {
                override fun onNext(code: Int, message: String?, bean: OpenClassListBean) {
                    view?.openClassList(bean, loadType, true)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    // After the base observer's own error handling, the view still gets a call
                    // with a null bean and false, so it can leave its loading state.
                    view?.openClassList(null, loadType, false)
                }
            })
    }

    fun collectVideo(id: Int) {
        model.collectVideo(
            mapOf(
                "id" to "$id"
            ),
            view!!.lifeSubject,
            object : NetObserver<GoodsCollectBean>(isProgress = true) {
                override fun onNext(
                    code: Int,
                    message: String?,
                    bean: GoodsCollectBean
                ) {
                    // The event is posted before the view update, with tag 2, the same tag
                    // SHomeFragmentPresenter.collectVideo posts, so any EventBus subscriber sees
                    // the new collect state from bean.data.
                    EventBus.getDefault().post(
                        ArticleCollectEvent(
                            id,
                            bean.data,
                            2
                        )
                    )
                    view?.openClassCollect(bean.data, id)
                }
            }
        )
    }
}
