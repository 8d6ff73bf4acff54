/*
 * Shows a paged list of saved videos for one category and keeps each row's saved state in step
 * with events posted elsewhere. The category comes from getInstance's arguments and is sent to the
 * presenter on every refresh or load-more, together with the page number and load type. Results
 * return through getVideoCollectList into formatList. EventBus registration in initView is paired
 * with unregistration in onDestroy, so the subscriber lasts for the fragment's lifetime.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle
import com.sylario.frame.base.fragment.BaseRefreshFragment
import com.zenbeno.learnbai.bean.VideoCollectListBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.com.adapter.FollowVideoAdapter
import com.zenbeno.learnbai.com.presenter.person.FollowVideoPresenter
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.student.view.home.OpenClassDetailActivity
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowVideoFragment : BaseRefreshFragment<FollowVideoPresenter, VideoCollectListBean.DataBean.ListBean>() {

    companion object {
        /**
         * Stores the category under the "type" key, which is the key typeId reads. A fragment
         * created any other way has no arguments and fails on the first use of typeId.
         */
        fun getInstance(type: Int): FollowVideoFragment {
            val followCourseFragment = FollowVideoFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            followCourseFragment.arguments = bundle
            return followCourseFragment
        }
    }

    private val followCourseAdapter: FollowVideoAdapter by lazy { FollowVideoAdapter() }

    /**
     * Read once on first access and cached, so changing the arguments later has no effect.
     */
    private val typeId: Int by lazy { arguments!!.getInt("type") }

    override fun initAdapter() = followCourseAdapter

    override fun initPresenter(): Class<FollowVideoPresenter> = FollowVideoPresenter::class.java

    /**
     * Refresh and load-more send identical requests and differ only in the loadType and pageNumber
     * the base class hands in. loadType travels back unchanged to formatList.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.getVideoCollectList(typeId.toString(), pageNumber.toString(), loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.getVideoCollectList(typeId.toString(), pageNumber.toString(), loadType)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        followCourseAdapter.setOnItemClickListener { _, _, i ->
            startIntent(if (typeId == 6) HotProductionDetailActivity::class.java else OpenClassDetailActivity::class.java, mapOf("id" to followCourseAdapter.data[i].id))
        }
        followCourseAdapter.setOnItemChildClickListener { _, _, i ->
            mvpPresenter.collectVideo(followCourseAdapter.data[i].id)
        }
    }

    fun getVideoCollectList(bean: VideoCollectListBean?, loadType: Int, succeed: Boolean) {
        // If bean is null, formatList receives a null list and a null page number, along with the
        // succeed flag.
        formatList(bean?.data?.list, loadType, succeed, bean?.data?.pageNumber)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent) {
        // Only events with type 2 apply. The return leaves the whole handler, so only the first
        // row whose id matches is updated and redrawn.
        if (articleCollectEvent.type == 2) {
            followCourseAdapter.data.forEachIndexed { index, listBean ->
                if (listBean.id == articleCollectEvent.id) {
                    listBean.collect = articleCollectEvent.collect
                    followCourseAdapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
