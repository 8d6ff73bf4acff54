/*
 * Fetches the liked and collected video list and likes a single video, both through CPersonModel
 * requests. List results go back to FollowVideoFragment with the caller's loadType and a success
 * flag. A like result is posted on the default EventBus rather than handed to the fragment.
 * getModel() and getView() are dereferenced with !! when a method is called.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.VideoCollectListBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.FollowVideoFragment
import com.zenbeno.learnbai.net.NetObserver
import org.greenrobot.eventbus.EventBus

class FollowVideoPresenter : BasePresenter<FollowVideoFragment, CPersonModel>() {
    override fun initModel() = CPersonModel::class.java

    /**
     *点赞文章收藏视频列表
     * @param type 类型
     */
    fun getVideoCollectList(type: String, pageNumber: String, loadType: Int) {
        // The request carries only pageNumber and type. loadType stays local for the callbacks.
        getModel()!!.getVideoCollectList(
                mapOf(
                        "pageNumber" to pageNumber,
                        "type" to type

                ),
                getView()!!.lifeSubject,
                object : NetObserver<VideoCollectListBean>() {
                    override fun onNext(code: Int, message: String?, bean: VideoCollectListBean) {
                        getView()?.getVideoCollectList(bean, loadType, true)
                    }

                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        // A failure hands the view a null bean and false, so it can tell a failed
                        // load from an empty page.
                        getView()?.getVideoCollectList(null, loadType, false)
                    }
                })
    }


    /**
     * 点赞该视频
     *
     * @param id   视频id
     */
    fun collectVideo(id: Int) {
        getModel()!!.collectVideo(
                mapOf(
                        "id" to "$id"
                ),
                getView()!!.lifeSubject,
                object : NetObserver<GoodsCollectBean>(isShowLoading = true) {
                    override fun onNext(code: Int, message: String?, bean: GoodsCollectBean) {
                        // ArticleCollectEvent carries the video id, bean.data and the fixed value
                        // 2.
                        EventBus.getDefault().post(ArticleCollectEvent(id, bean.data, 2))
                    }
                })
    }
}
