/*
 * Drives ArticleActivity by paging through the article list and toggling an article's collected
 * state, both through SHomeModel. List results go straight to the view with a success flag.
 * Collect results are broadcast over EventBus instead of being handed to this view.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.EduCounseBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.ArticleActivity
import org.greenrobot.eventbus.EventBus

class ArticleActivityPresenter : BasePresenter<ArticleActivity, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> = SHomeModel::class.java

    /**
     * loadType is not sent to the server; it is passed back to the view unchanged so the view can
     * tell which load finished. pageNumber is sent as text, so 2 becomes "2".
     */
    fun articleList(pageNumber: Int, loadType: Int) {
        getModel().articleList(mapOf("pageNumber" to pageNumber.toString()), view!!.lifeSubject, object : NetObserver<EduCounseBean>() {
            override fun onNext(code: Int, message: String?, bean: EduCounseBean) {
                view?.articleList(bean, loadType, true)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                // Failure reports a null bean and false, so the view must handle a missing list.
                view?.articleList(null, loadType, false)
            }
        })
    }

    fun collectArticle(id: Int) {
        // Only success is handled here; a failure goes through NetObserver's default onError and
        // nothing else.
        getModel().collectArticle(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<GoodsCollectBean>(isShowToast = true) {
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                // The view is not called directly: the id and bean.data reach only the subscribers
                // registered on the default EventBus.
                EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 1))
            }
        })
    }
}
