/*
 * Shows a paged two-column grid of one-to-one tutoring items and keeps each item's collect flag in
 * step with events from other screens. Refresh and load-more both call the same presenter method
 * with the given load type and page number. The presenter's result comes back through toOneList,
 * which hands the list, load type, success flag and server page number to formatList. Item taps
 * open the detail screen, and child-view taps send the item id to the presenter's collect call.
 * Registering with EventBus in initView pairs with unregistering in onDestroy.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import com.sylario.frame.base.activity.BaseRefreshActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.FullyGridLayoutManager
import com.zenbeno.learnbai.bean.ToOneListBean
import com.zenbeno.learnbai.bean.event.ToOneCollectEvent
import com.zenbeno.learnbai.student.adapter.OneToOneAdapter
import com.zenbeno.learnbai.student.presenter.home.ToOneListActivityPresenter
import com.renvalor.news.utils.startIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 一对一
 */
class ToOneListActivity:BaseRefreshActivity<ToOneListActivityPresenter,ToOneListBean.DataBean.ListBean>(){

    /**
     * The same adapter instance is returned by initAdapter and used by the click handlers and
     * updateCollect.
     */
    private val oneToOneAdapter by lazy { OneToOneAdapter() }

    override fun initLayoutManager(): FullyGridLayoutManager {
        return FullyGridLayoutManager(this,2)
    }

    override fun initPresenter(): Class<ToOneListActivityPresenter> {
        return ToOneListActivityPresenter::class.java
    }

    override fun initAdapter(): OneToOneAdapter {
        return oneToOneAdapter
    }

    /**
     * Refresh and load-more share one request, so the base class's loadType is what separates
     * them.
     */
    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.oneToOneList(loadType,pageNumber)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.oneToOneList(loadType,pageNumber)
    }

    override fun initData() {

    }

    override fun titleName(): String {
        return "一对一辅导"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be matched by the unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this)
        setRecyclerBackground("#F2F2F2")
        recyclerView.setPadding(0,0,CommonUtil.dp2px(this,4.5f),0)
    }

    override fun initEvent() {
        oneToOneAdapter.setOnItemClickListener{_,_,p ->
            val bean = oneToOneAdapter.data[p]
            // The item's id is passed to the detail screen under the key "id".
            startIntent(ToOneDetailActivity::class.java,mapOf("id" to bean.id))
        }
        oneToOneAdapter.setOnItemChildClickListener { _, _, position ->
            val bean = oneToOneAdapter.data[position]
            mvpPresenter.oneToOneCollect(bean.id)
        }
    }

    fun toOneList(bean: ToOneListBean?, loadType: Int, succeed: Boolean){
        // A null bean or data passes nulls through, leaving formatList to handle a failed or empty
        // page.
        formatList(bean?.data?.list,loadType,succeed,bean?.data?.pageNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes adapter data and calls notifyItemChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCollect(toOneCollectEvent: ToOneCollectEvent){
        oneToOneAdapter.data.forEachIndexed { index, listBean ->
            if(listBean.id == toOneCollectEvent.id){
                listBean.collect = toOneCollectEvent.collect
                oneToOneAdapter.notifyItemChanged(index)
                // This return leaves updateCollect itself, so only the first item with a matching
                // id is updated and redrawn.
                return
            }
        }
    }
}
