/*
 * Drives the teacher works screen: it requests pages of hot productions and marks videos as
 * collected through TOnlineModel, tying each request to the view's lifeSubject. Page results, or a
 * failure marker, go back to TeacherOpusActivity with the caller's loadType, while a collect
 * result is broadcast on EventBus instead of going to the view.
 */
package com.zenbeno.learnbai.teacher.presenter.home

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.teacher.model.TOnlineModel
import com.zenbeno.learnbai.teacher.view.home.TeacherOpusActivity
import org.greenrobot.eventbus.EventBus

class TeacherOpusActivityPresenter : BasePresenter<TeacherOpusActivity, TOnlineModel>() {
    override fun initModel(): Class<TOnlineModel> {
        return TOnlineModel::class.java
    }

    /**
     * The video_type filter is fixed at "2"; loadType is never sent, only echoed back so the view
     * can tell which load a reply answers.
     */
    fun hotProductionList(loadType: Int, pageNumber: Int) {
        model
            .hotProductionList(
                mapOf("pageNumber" to pageNumber.toString(), "video_type" to "2"),
                view!!.lifeSubject,
                object : NetObserver<HotProductionBean>() {
                    override fun onNext(code: Int, message: String?, bean: HotProductionBean) {
                        view?.hotProductionList(bean, loadType, true)
                    }

                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        // A failure still reaches the view, as a null bean with success false, so
                        // it can end its loading state.
                        view?.hotProductionList(null, loadType, false)
                    }

                })
    }
    fun collectVideo(id: Int) {
        model
            .collectVideo(
                mapOf("id" to id.toString()),
                view!!.lifeSubject,
                object : NetObserver<GoodsCollectBean>(requestingDialog = true) {
                    override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                        //收藏成功通知列表更新数据
                        EventBus.getDefault().post(
                                ArticleCollectEvent(
                                        id,
                                        bean.data,
                                        2
                                )
                        )
                    }
                })
    }
}
