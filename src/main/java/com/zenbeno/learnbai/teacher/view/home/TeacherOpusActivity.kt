/*
 * Lists teacher works in a two-column grid, loading pages through the presenter and passing the
 * results to the base class's formatList. Tapping the like icon asks the presenter to collect that
 * item, and tapping an item opens its detail screen by id. The screen registers on the default
 * EventBus in initView and unregisters in onDestroy. While registered, collect events on the main
 * thread update the matching item's collect value.
 */
package com.zenbeno.learnbai.teacher.view.home

import android.os.Bundle

import com.sylario.frame.base.activity.BaseRefreshActivity
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.HotProductionBean
import com.zenbeno.learnbai.bean.event.ArticleCollectEvent
import com.zenbeno.learnbai.student.view.home.HotProductionDetailActivity
import com.zenbeno.learnbai.teacher.adapter.TeacherListAdapter
import com.zenbeno.learnbai.teacher.presenter.home.TeacherOpusActivityPresenter
import com.renvalor.news.utils.startIntent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Desc：老师作品列表
 */
class TeacherOpusActivity : BaseRefreshActivity<TeacherOpusActivityPresenter, HotProductionBean.DataBean.ListBean>() {

    override fun initLayoutManager() = FullyGridLayoutManager(this, 2)
    override fun initPresenter() = TeacherOpusActivityPresenter::class.java
    override fun titleName() = "老师作品"

    /**
     * A single lazy adapter is returned by initAdapter and read by the click handlers and the
     * event handler.
     */
    private val teacherListAdapter by lazy {
        TeacherListAdapter()
    }

    override fun initAdapter() = teacherListAdapter

    override fun initData() {
    }

    /**
     * Refresh and load-more make the same call, and the presenter tells them apart by loadType and
     * pageNumber.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.hotProductionList(loadType,pageNumber)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.hotProductionList(loadType,pageNumber)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration here is paired with the unregister in onDestroy, so events reach the screen
        // only while it exists.
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        teacherListAdapter.setOnItemChildClickListener { _, view, position ->
            if(view.id==R.id.ivLike){
                mvpPresenter.collectVideo(teacherListAdapter.data[position].id)
            }
        }
        teacherListAdapter.setOnItemClickListener {
            _,_,position->
            val item=teacherListAdapter.data[position]
            this@TeacherOpusActivity.startIntent(HotProductionDetailActivity::class.java, mapOf("id" to item.id))
        }
    }

    /**
     * A null bean or data passes null values to formatList together with the succeed flag.
     */
    fun hotProductionList(bean: HotProductionBean?, loadType: Int, succeed: Boolean) {
        val data = bean?.data
        val list = data?.list
        val number = data?.pageNumber
        formatList(list, loadType, succeed, number)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectArticleEvent(articleCollectEvent: ArticleCollectEvent) {
        // Only events with type 2 are handled, and the return leaves the handler after the first
        // item whose id matches.
        if (articleCollectEvent.type == 2) {
            teacherListAdapter.data.forEachIndexed { i, bean ->
                    if(bean.id==articleCollectEvent.id){
                        bean.collect=articleCollectEvent.collect
                        teacherListAdapter.notifyItemChanged(i)
                        return
                    }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
