/*
 * Backs ArticleDetailActivity by loading article details, requesting rich text with a fixed type
 * of "3", and toggling the collected state, all through SHomeModel. Details go to articleDetails,
 * or to articleDetailsError after the base error handling. A collect result is both posted as
 * ArticleCollectEvent and passed to the view, so EventBus subscribers and this view both see it.
 */
package com.zenbeno.learnbai.student.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.ArticleDetailsBean
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.RichTextBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.student.model.SHomeModel
import com.zenbeno.learnbai.student.view.home.ArticleDetailActivity
import org.greenrobot.eventbus.EventBus

class ArticleDetailActivityPresenter : BasePresenter<ArticleDetailActivity, SHomeModel>() {
    override fun initModel(): Class<SHomeModel> = SHomeModel::class.java
    fun richText(id: Int) {
        getModel().richText(mapOf("id" to id.toString(), "type" to "3"), view!!.lifeSubject, object : NetObserver<RichTextBean>() {
            override fun onNext(code: Int, message: String?, bean: RichTextBean) {
                // The result is not passed on to the view
            }

        })
    }

    fun collectArticle(id: Int) {
        // Only success is overridden, so a failed collect gets just NetObserver's default onError
        // and the view hears nothing.
        getModel().collectArticle(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<GoodsCollectBean>(isShowToast = true) {
            override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                // The event is posted before the view call, so it still goes out when the view has
                // been detached and view?. skips the update.
                EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 1))
                view?.collectArticle(bean.data)
            }
        })
    }

    /**
     * Requires an attached view at call time because of view!!. The id is sent as text, so 15
     * becomes "15".
     */
    fun getArticleDetails(id: Int) {
        getModel().getArticleDetails(mapOf("id" to id.toString()), view!!.lifeSubject, object : NetObserver<ArticleDetailsBean>() {
            override fun onNext(code: Int, message: String?, bean: ArticleDetailsBean) {
                view?.articleDetails(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.articleDetailsError()
            }

        })

    }

}
